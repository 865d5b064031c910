/*
 * Packages one diet record (a message, an image and up to four meal times) into a JSON object with
 * fixed device, indicator and conduct ids. Each time setter also parses its string into date, so
 * the last time set decides the date. getJSON returns null when the image is empty or building the
 * JSON throws.
 */
package com.galrarix.deviceplatform.dto.device;

import org.json.JSONException;
import org.json.JSONObject;

public class RCDeviceDiteDataDTO {

	private int conductId = 2021;//接口号
	private int indicatorId=-1;//指标号
	private int deviceId=1000000;//设备型号 ID

	private String msg="";//文字描述
	private String image="";//照片地址/base64
	private String bTime=null;//早餐采集时间
	private String lTime=null;//午餐采集时间
	private String dTime=null;//晚餐采集时间
	private String sTime=null;//加餐采集时间

	/**
	 * Stays 0 until a time setter runs.
	 */
	private long date;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getbTime() {
		return bTime;
	}

	public void setbTime(String bTime) {
		this.bTime = bTime;
		// A null or non-numeric string throws NumberFormatException here, after bTime is already
		// assigned. For example, setbTime("100") then setlTime("200") leaves date at 200.
		date = Long.parseLong(bTime);
	}

	public String getlTime() {
		return lTime;
	}

	public void setlTime(String lTime) {
		this.lTime = lTime;
		date = Long.parseLong(lTime);
	}

	public String getdTime() {
		return dTime;
	}

	public void setdTime(String dTime) {
		this.dTime = dTime;
		date = Long.parseLong(dTime);
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
		date = Long.parseLong(sTime);
	}

	public RCDeviceDiteDataDTO() {
		super();
	}

	public JSONObject getJSON() {
		JSONObject json = null;
		// With an empty image the method skips building and returns null.
		if(!image.equals("")){

			try {
				// only returned once every field has been written
				JSONObject data = new JSONObject();
				data.put("device_id", deviceId);
				data.put("indicator_id", indicatorId);
				data.put("conduct_id", conductId);
				data.put("date", date);
				JSONObject value = new JSONObject();
				value.put("4117", msg);
				value.put("4118", image);
				// Only meal times that were set go into value; unset ones stay null and are left
				// out.
				if (bTime!=null) {
					value.put("4056",bTime);
				}
				if (lTime!=null) {
					value.put("4057",lTime);
				}
				if (dTime!=null) {
					value.put("4058",dTime);
				}
				if (sTime!=null) {
					value.put("4116",sTime);
				}
				data.put("value", value);
				json = data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
