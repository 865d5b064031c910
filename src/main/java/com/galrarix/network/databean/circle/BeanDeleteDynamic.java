/*
 * Carries four string identifiers (circle, publisher, message sequence and message) with a plain
 * getter and setter for each. The fields are also public, so direct field access and the accessors
 * read and write the same value.
 */
package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

public class BeanDeleteDynamic extends Bean {

	/**
	 * 家庭圈ID
	 */
	public String circle_id;
	/**
	 * 发布者ID
	 */
	public String publisher_id;
	/**
	 * 消息序号
	 */
	public String message_sequence;
	
	

	/**
	 * 消息id
	 */
	public String message_id;
	
	/**
	 * No field has an initializer, so any value not set stays null.
	 */
	public String getCircle_id() {
		return circle_id;
	}
	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}
	public String getPublisher_id() {
		return publisher_id;
	}
	public void setPublisher_id(String publisher_id) {
		this.publisher_id = publisher_id;
	}
	public String getMessage_sequence() {
		return message_sequence;
	}
	public void setMessage_sequence(String message_sequence) {
		this.message_sequence = message_sequence;
	}
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	
	
	
}
