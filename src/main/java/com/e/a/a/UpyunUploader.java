/*
 * Sends one file to the given bucket URL as a multipart form POST. The form carries the file, the
 * policy and an authorization value built from operator and sign. A single OkHttp client,
 * configured from UploadConfig timeouts, handles all requests. A non-2xx response throws
 * UpyunException with the status code and body text; otherwise the body text is returned.
 */
package com.e.a.a;

import com.e.a.b.UpyunException;
import com.e.a.c.ProgressListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class UpyunUploader {
    private OkHttpClient client;

    /**
     * Timeouts are read once, at construction. Later UploadConfig changes do not affect this
     * client.
     */
    public UpyunUploader() {
        client = new OkHttpClient.Builder()
                .connectTimeout(UploadConfig.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(UploadConfig.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(UploadConfig.readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public String upload(File file, String bucketHost, String policy, String operator, String sign, ProgressListener listener) throws UpyunException, IOException {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create((MediaType) null, file))
                .addFormDataPart("policy", policy)
                .addFormDataPart("authorization", "UPYUN " + operator + ":" + sign)
                .build();
        // The progress wrapper goes around the whole multipart body. Reported totals therefore
        // include the boundaries and the policy fields, not just the file bytes.
        if (listener != null) {
            requestBody = ProgressRequestBodyFactory.create(requestBody, listener);
        }

        Request request = new Request.Builder()
                .addHeader("x-upyun-api-version", "2")
                .url(bucketHost)
                .post(requestBody)
                .build();

        // Blocks the calling thread until a response arrives or an IOException is thrown, such as
        // on a timeout.
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            throw new UpyunException(response.code(), response.body().string());
        }

        return response.body().string();
    }
}
