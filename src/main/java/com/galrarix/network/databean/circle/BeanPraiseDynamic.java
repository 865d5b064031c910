/*
 * Holds the circle ID and message ID strings for liking a dynamic, each as a public field with a
 * plain getter and setter.
 */
package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * 对动态点赞
 * 
 */

public class BeanPraiseDynamic  extends Bean {

	/**
	 * 家庭圈ID
	 */
	public String circle_id;
	/**
	 * 消息ID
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
