/*
 * Wraps one public int device type for the device purchase guide request, with a plain getter and
 * setter.
 */
package com.galrarix.network.databean.index;

import com.galrarix.bean.Bean;

/**
 * 获取设备购买指引信息（包含手表）接口
 * 
 */
public class BeanGetDeviceDetails   extends Bean {

	/**
	 * 设备类型：1-（健康储蓄罐）手表.国内版 2-（健康储蓄罐）体脂称.国内
	 */
	public int device_id;

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}
	

}
