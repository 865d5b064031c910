/*
 * Builds the request body for a manually entered weight and height: defaults fill the device,
 * indicator and conduct ids and the current time, setters override them, and getJSON assembles
 * everything into a JSONObject. The date default is taken when the object is created, so a DTO
 * built early and sent later carries its creation time unless setDate is called.
 */
package com.galrarix.platform.indicator.record.dto;

import com.galrarix.lib.base.unit.RCDateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动录入体重、身高DTO
 */
public class RCIndicatorWeightEnteringDTO {

	private int conductId = -1;
	/**
	 * Formatted as yyyyMMddHHmmss, fourteen digits with no separators, matching the string sent
	 * under "date".
	 */
	private String date = RCDateUtil.getFormatNow("yyyyMMddHHmmss");
	private String height;
	private int deviceId = 1000000;
	private int indicatorId = 4014;
	private String weight;

	public int getConductId() {
		return conductId;
	}

	public String getDate() {
		return date;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getHeight() {
		return height;
	}

	public int getIndicatorId() {
		return indicatorId;
	}

	/**
	 * 获取DTO格式化后的JSON数据
	 */
	public JSONObject getJSON() {
		try {
			JSONObject all = new JSONObject();
			all.put("device_id", deviceId);
			all.put("indicator_id", indicatorId);
			all.put("conduct_id", conductId);
			all.put("date", date);
			JSONObject value = new JSONObject();
			// Weight and height are added only when non-null and non-empty, so with neither set
			// the value object still holds the fixed "4014" entry.
			if (weight != null && !weight.equals("")) {
				value.put("4043", weight);
			}
			if (height != null && !height.equals("")) {
				value.put("4042", height);
			}
			// Added with "-1" on every call, whatever weight and height hold.
			value.put("4014", "-1");
			all.put("value", value);
			return all;
		} catch (JSONException e) {
			// A JSONException is printed and swallowed, after which the method returns null, so
			// callers must handle a null result.
			e.printStackTrace();
		}
		return null;
	}

	public String getWeight() {
		return weight;
	}

	public void setConductId(int conductId) {
		this.conductId = conductId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIndicatorId(int indicatorId) {
		this.indicatorId = indicatorId;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

}
