/*
 * Callback pair: one receives the JSON result, the other an error message with its code.
 */
package com.galrarix.network;

import org.json.JSONObject;

public interface IResponseData {

	public void getDataSucceedListener( JSONObject value);

	public void getDataErrorListener(String message, int code);
}
