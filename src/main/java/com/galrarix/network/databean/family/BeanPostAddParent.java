/*
 * Holds the fields for setting a family relationship: the related user ID, the relation type ID, a
 * name note, phone, type_ids and the self flag. Each has a plain getter and setter, and the
 * numeric fields are 0 until set.
 */
package com.galrarix.network.databean.family;

import com.galrarix.bean.Bean;

/**
 * 
 * 家庭成员设置关系  接口
 */

public class BeanPostAddParent  extends Bean {

	/**
	 * 被设置关系人ID
	 */
	public long related_user;

	/**
	 * 亲属关系 ID
	 */
	public int type_id;

	/**
	 * 名字备注修改
	 */
	public String relation_name;

	public String phone;

	/**
	 * 
	 * 二的bit组合值判断 <br>
	 * 
	 * 1:双方互为亲属<br>
	 * 
	 * 2:互为亲属后，是否需要查看亲属关注的项目
	 */
	public String type_ids;
	/**
	 * 是否创建双方关系
	 */
	public int self;

	public String getRelation_name() {
		return relation_name;
	}

	public void setRelation_name(String relation_name) {
		this.relation_name = relation_name;
	}

	public String getType_ids() {
		return type_ids;
	}

	/**
	 * The combined flag is kept as a String, so a caller must turn the number into text first;
	 * both flags together give 1 | 2 = 3, stored as "3".
	 */
	public void setType_ids(String type_ids) {
		this.type_ids = type_ids;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	public long getRelated_user() {
		return related_user;
	}

	public void setRelated_user(long related_user) {
		this.related_user = related_user;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
