/*
 * Holds one string field, rhr, with a getter and setter, on top of BasePlatformBean.
 */
package com.galrarix.platform.indicator.record.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

public class BeanPostSaveRHR extends BasePlatformBean {
	public String rhr;

	public String getRhr() {
		return rhr;
	}

	public void setRhr(String rhr) {
		this.rhr = rhr;
	}
}
