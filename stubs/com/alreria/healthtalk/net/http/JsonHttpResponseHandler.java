/* Stand-in for the doctor chat SDK's JsonHttpResponseHandler (com.alreria.healthtalk.net.http). */
package com.alreria.healthtalk.net.http;

import android.os.Message;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat SDK's JSON reply handler, in the older form its callers override: onSuccess(status,
 * object) for a JSON object reply, onFailure(error, body) for any failure; onFinish after either
 * (android-async-http parses the reply apart and may hand on its end first: the end waits).
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	private boolean replied;
	private Message heldFinish;

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == FINISH_MESSAGE && !replied) {
			heldFinish = Message.obtain(msg);
			return;
		}
		super.handleMessage(msg);
	}

	private void replied() {
		replied = true;
		if (heldFinish != null) {
			Message finish = heldFinish;
			heldFinish = null;
			super.handleMessage(finish);
		}
	}

	public void onSuccess(int statusCode, JSONObject response) {
	}

	public void onFailure(Throwable error, String errorResponse) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		onSuccess(statusCode, response);
		replied();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		replied();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		replied();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(throwable, errorResponse == null ? null : errorResponse.toString());
		replied();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		onFailure(throwable, errorResponse == null ? null : errorResponse.toString());
		replied();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(throwable, responseString);
		replied();
	}
}
