/* Stand-in for the consult SDK's LoginParam (com.welvidex.ftchat.message). */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login details of the mobile client, sent as the JSON value of the login message.
 */
public class LoginParam implements JsonSerializable{
	private String tokenId;
	private String account;
	private String deviceId;
	private String channel;
	private String version;
	private String appId;
	private String deviceType;
	private String osVersion;
	private String originId;
	private int originType;
	private long id;

	@Override
	public void deserialize(JSONObject param) {
		tokenId    = param.optString("tokenId", "");
		account    = param.optString("account", "");
		deviceId   = param.optString("deviceId", "");
		channel    = param.optString("channel", "");
		version    = param.optString("version", "");
		appId      = param.optString("appId", "");
		deviceType = param.optString("deviceType", "");
		osVersion  = param.optString("osVersion", "");
		originId   = param.optString("originId", "");
		originType = param.optInt("originType", 0);
		id         = param.optLong("id", 0L);
	}

	@Override
	public void serialize(JSONObject param) {
		try {
			param.put("tokenId", tokenId);
			param.put("account", account);
			param.put("deviceId", deviceId);
			param.put("channel", channel);
			param.put("version", version);
			param.put("appId", appId);
			param.put("deviceType", deviceType);
			param.put("osVersion", osVersion);
			param.put("originId", originId);
			param.put("originType", originType);
			param.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAccount() {
		return account;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setOriginId(String originId) {
		this.originId = originId;
	}

	public void setOriginType(int originType) {
		this.originType = originType;
	}

	public void setId(long id) {
		this.id = id;
	}
}
