/* Stand-in for the consult SDK's ConsultApi (com.welvidex.ftconsult.api). */
package com.welvidex.ftconsult.api;

import com.welvidex.ftconsult.data.DoctorInfo;
import com.welvidex.ftconsult.data.ServerInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the consult SDK service at the address ConsultSDK holds. Every answer is a JSON object
 * with "code" (0 for success), "message" and, on success, "data".
 */
public class ConsultApi {
    private static ConsultApi instance;

    private String address;
    private String phoneNum;
    private String tokenId;
    private String account;

    public static synchronized ConsultApi getInstance() {
        if (instance == null) {
            instance = new ConsultApi();
        }
        return instance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Signs the user in and returns the answer's data object as text, for setLoginResult.
     */
    public String login(String phoneNum, String appKey, String userId, String appId) throws IOException, JSONException {
        String body = "phoneNum=" + encode(phoneNum) + "&appKey=" + encode(appKey)
                + "&userId=" + encode(userId) + "&appId=" + encode(appId);
        return request("/login", body).toString();
    }

    /**
     * Keeps the token and consult account from the login answer.
     */
    public void setLoginResult(String result) {
        try {
            JSONObject data = new JSONObject(result);
            tokenId = data.optString("tokenId", "");
            account = data.optString("account", "");
        } catch (JSONException e) {
            tokenId = "";
            account = "";
        }
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAccount() {
        return account;
    }

    /**
     * The command server the client is to connect to.
     */
    public ServerInfo getServerInfo(String platformKey) throws IOException, JSONException {
        ServerInfo info = new ServerInfo();
        info.parseJson(request("/server", "platformKey=" + encode(platformKey) + "&tokenId=" + encode(tokenId)));
        return info;
    }

    public DoctorInfo getDoctorInfo(String account, String platformKey) throws IOException, JSONException {
        DoctorInfo info = new DoctorInfo();
        info.parseJson(request("/doctor", "account=" + encode(account) + "&platformKey=" + encode(platformKey)));
        return info;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private JSONObject request(String path, String form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address + path).openConnection();
        try {
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("服务器错误:" + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(text.toString("UTF-8"));
            if (answer.optInt("code", -1) != 0) {
                throw new IOException(answer.optString("message", "请求失败"));
            }
            return answer.getJSONObject("data");
        } finally {
            connection.disconnect();
        }
    }
}
