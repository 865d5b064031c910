/*
 * Wraps one public string, wid, with a plain getter and setter.
 */
package com.galrarix.network.databean.huodong;

import com.galrarix.bean.Bean;

public class BeanGetWeelyDetail  extends Bean {

	/**
	 * 周报活动ID
	 */
	public String wid;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

}
