/*
 * Holds the circle ID and dynamic ID strings used to ask for one dynamic's details; each is a
 * public field that also has a plain getter and setter.
 */
package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * 获取动态 详情接口
 * 
 */
public class BeanGetDynamicDetail  extends Bean {

	/**
	 * 家庭圈ID（详情id）
	 */
	public String circle_id;

	/**
	 * 动态ID
	 */
	public String message_id;

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	
	
}
