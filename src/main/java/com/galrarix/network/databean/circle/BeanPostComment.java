/*
 * Holds four strings for posting a comment: circle ID, message ID, comment text and replier ID.
 * Each is a public field with a plain getter and setter, so callers may use either form.
 */
package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * 发表评论
 * 
 */

public class BeanPostComment  extends Bean {

	/**
	 * 家庭圈ID
	 */
	public String circle_id;
	/**
	 * 消息ID
	 */
	public String message_id;
	/**
	 * 评论内容
	 */
	public String comment;
	
	/**
	 * 评论者
	 */
	public String replier_id;

	/**
	 * No value is checked or trimmed here; a field that is never set stays null.
	 */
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getReplier_id() {
		return replier_id;
	}

	public void setReplier_id(String replier_id) {
		this.replier_id = replier_id;
	}
	
	
}
