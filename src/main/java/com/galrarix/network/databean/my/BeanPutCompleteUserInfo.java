/*
 * Holds a real name string and an int married flag for completing user info; each is public with a
 * plain getter and setter, and married is 0 until set.
 */
package com.galrarix.network.databean.my;

import com.galrarix.bean.Bean;

/**
 * 
 * 完善用户信息
 */

public class BeanPutCompleteUserInfo extends Bean {

	/**
	 * 真实姓名
	 */
	public String true_name;
	/**
	 * 是否已婚 1已婚0未婚
	 */
	public int married;

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public int getMarried() {
		return married;
	}

	public void setMarried(int married) {
		this.married = married;
	}

}
