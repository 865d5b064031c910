/*
 * Wraps a single public string, pn, with a plain getter and setter.
 */
package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * 获取未读通知 接口 
 * 
 */
public class BeanGetDynamicNotification  extends Bean {

	/**
	 * 推送标识
	 */
	public String pn;

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}
	
	
}
