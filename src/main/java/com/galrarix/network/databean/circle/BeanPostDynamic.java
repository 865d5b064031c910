/*
 * Holds the strings for publishing a dynamic: message text, images, task info, source type, circle
 * ID and image properties. Every field is public and has a plain getter and setter with no checks,
 * so unset values stay null.
 */
package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * 
 * 发布动态
 */
public class BeanPostDynamic extends Bean{

	/**
	 * 消息内容
	 */
	public String message;
	/**
	 * 图片
	 */
	public String images;
	/**
	 * 标签
	 */
	public String task_info;
	/**
	 * 来自（类型）
	 */
	public String from;
	/**
	 * 家庭圈ID
	 */
	public String circle_id;
	/**
	 * 上传的图片的信息。
	 */
	public String images_properties;
	
	public String getImages_properties() {
		return images_properties;
	}
	public void setImages_properties(String images_properties) {
		this.images_properties = images_properties;
	}
	public String getCircle_id() {
		return circle_id;
	}
	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}
	public String getTask_info() {
		return task_info;
	}
	public void setTask_info(String task_info) {
		this.task_info = task_info;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * The images accessors are split, with the setter placed after the from accessors, but they
	 * still read and write the same images field.
	 */
	public String getImages() {
		return images;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setImages(String images) {
		this.images = images;
	}
	
	
}
