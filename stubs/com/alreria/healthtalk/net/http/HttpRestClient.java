/* Stand-in for the doctor chat SDK's HttpRestClient (com.alreria.healthtalk.net.http). */
package com.alreria.healthtalk.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The doctor chat service's requests: a chat message goes as JSON to {address}/doctorchat, and
 * its reply comes back to the handler; a link report goes as a form to {address}/hoplink. Sent with
 * android-async-http.
 */
public class HttpRestClient {

	static String address = "http://chat.service.example/healthtalk";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** The chat service's address. */
	public static void setAddress(String address) {
		HttpRestClient.address = address;
	}

	/** The host app's code, sent with every request. */
	public static void setAppCode(Context context, String appCode) {
		if (appCode != null) {
			client.addHeader("app_code", appCode);
		}
	}

	public static void sendDoctorChat(JSONObject message, AsyncHttpResponseHandler handler) {
		client.post(null, address + "/doctorchat", new ByteArrayEntity(message.toString().getBytes(Charset.forName("UTF-8"))),
				"application/json; charset=UTF-8", handler);
	}

	/** A null handler: the reply isn't read. */
	public static void reportHopLink(RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(address + "/hoplink", params, handler != null ? handler : new JsonHttpResponseHandler());
	}
}
