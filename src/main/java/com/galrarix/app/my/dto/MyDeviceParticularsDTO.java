/*
 * Holds the detail data for one of the user's devices: identity, display texts, bind type,
 * web-jump parameters, vendor name and address, and optional Bluetooth data. It has no logic
 * beyond getters and setters. Implementing Serializable allows a whole instance to be put into an
 * Intent extra or Bundle.
 */
package com.galrarix.app.my.dto;

import java.io.Serializable;

/**
 * 我的 - 我的设备 详情需要信息
 * 
 */
public class MyDeviceParticularsDTO implements Serializable {
	/**
	 * A plain int with no rule attached here; getStatus and setStatus only store and return it.
	 */
	private int status;
	/**
	 * 设备id
	 */
	private int device_id;
	/**
	 * 设备名称
	 */
	private String device_name;
	/**
	 * 设备logo
	 */
	private String device_logo;
	/**
	 * 设备标题(副标题)
	 */
	private String device_title;
	/**
	 * 设备描述(内容描述)
	 */
	private String device_desc;
	/**
	 * 绑定成功提示内容
	 */
	private String device_function;

	/**
	 * 绑定方式
	 */
	private int bind_type;
	// ---------------------网页类型辅助属性---------------------

	/**
	 * 参数名
	 */
	private String param_name;

	/**
	 * 跳转网页地址
	 */
	private String device_jump_url;

	/**
	 * 厂商地址
	 */
	private String app_addr;
	/**
	 * 厂商名称
	 */
	private String app_name;

	/**
	 * 蓝牙 设备必备数据
	 */
	public MyDeviceBlueToothDTO blueTooth;
	
	/**
	 * 跳转网页地址
	 */
	private String redirect_url;

	/**
	 * redirect_url and device_jump_url are separate fields with separate accessors. Nothing here
	 * copies one into the other, so callers must read whichever one was filled.
	 */
	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_logo() {
		return device_logo;
	}

	public void setDevice_logo(String device_logo) {
		this.device_logo = device_logo;
	}

	public String getDevice_title() {
		return device_title;
	}

	public void setDevice_title(String device_title) {
		this.device_title = device_title;
	}

	public String getDevice_desc() {
		return device_desc;
	}

	public void setDevice_desc(String device_desc) {
		this.device_desc = device_desc;
	}

	public String getDevice_function() {
		return device_function;
	}

	public void setDevice_function(String device_function) {
		this.device_function = device_function;
	}

	public int getBind_type() {
		return bind_type;
	}

	public void setBind_type(int bind_type) {
		this.bind_type = bind_type;
	}

	public String getParam_name() {
		return param_name;
	}

	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}

	public String getDevice_jump_url() {
		return device_jump_url;
	}

	public void setDevice_jump_url(String device_jump_url) {
		this.device_jump_url = device_jump_url;
	}

	public String getApp_addr() {
		return app_addr;
	}

	public void setApp_addr(String app_addr) {
		this.app_addr = app_addr;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the same object as the public blueTooth field, so a change made through either is
	 * seen by both, and the value is null unless set. Serializing an instance also serializes a
	 * non-null blueTooth, which requires its class to be Serializable.
	 */
	public MyDeviceBlueToothDTO getBlueTooth() {
		return blueTooth;
	}

	public void setBlueTooth(MyDeviceBlueToothDTO blueTooth) {
		this.blueTooth = blueTooth;
	}

}
