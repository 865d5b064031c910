/* Stand-in for the consult SDK's CoordinateInfo (com.welvidex.ftchat.message). */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the client is, sent with the GPS message (28).
 */
public class CoordinateInfo implements JsonSerializable{
	private double longitude;
	private double latitude;
	private String address;
	private String storeId;

	@Override
	public void deserialize(JSONObject param) {
		longitude = param.optDouble("longitude", 0);
		latitude  = param.optDouble("latitude", 0);
		address   = param.optString("address", "");
		storeId   = param.optString("storeId", "");
	}

	@Override
	public void serialize(JSONObject param) {
		try {
			param.put("longitude", longitude);
			param.put("latitude", latitude);
			param.put("address", address);
			param.put("storeId", storeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
