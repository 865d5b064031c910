/*
 * Groups conduct id and name with app id, source id and name, user id and a long date into one
 * record, which ValueDTO in the body-fat DTO refers to. The fields are public as well as having
 * accessors, so callers can write them directly; the setters do nothing beyond assignment.
 */
package com.galrarix.platform.indicator.record.dto;

public class RCIndicatorConductDTO {

	public int app_Id;
	public int conduct_id;
	public String conduct_name;
	public long date;
	public int source_id;
	public String source_name;
	public long user_id;

	public int getApp_Id() {
		return app_Id;
	}

	public int getConduct_id() {
		return conduct_id;
	}

	public String getConduct_name() {
		return conduct_name;
	}

	public long getDate() {
		return date;
	}

	public int getSource_id() {
		return source_id;
	}

	public String getSource_name() {
		return source_name;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setApp_Id(int app_Id) {
		this.app_Id = app_Id;
	}

	public void setConduct_id(int conduct_id) {
		this.conduct_id = conduct_id;
	}

	public void setConduct_name(String conduct_name) {
		this.conduct_name = conduct_name;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

}
