/*
 * Wraps one public long user ID, which is 0 until set, for requesting a family member's health
 * data.
 */
package com.galrarix.network.databean.family;

import com.galrarix.network.databean.Bean;

/**
 * 
 * 得到家庭内成员的健康数据
 */
public class BeanGetFamilyHealthData  extends Bean {

	public long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
}
