/*
 * Holds one diet record as a plain mutable bean with twelve private fields. Each field has a
 * getter and a setter that read or write it unchanged, with no validation. Fields never set stay 0
 * or null. DietRecordDayListAdapter reads update_time, indicator_id and diet_images to build each
 * row.
 */
package com.galrarix.platform.conduct.record.dto;

public class RCConductRecordDietDTO {

	private int conduct_id;
	private int counts;
	private String data_time;
	private int device_id;
	private String device_name;
	/**
	 * The adapter splits this on commas and displays the first item, so records shown there need a
	 * non-null value.
	 */
	private String diet_images;
	private String diet_message;
	/**
	 * The adapter chooses a meal label from this: 4056, 4057, 4058 and 4116 have labels, and other
	 * values leave the name text unset.
	 */
	private int indicator_id;
	private String need;
	/**
	 * The adapter turns this long into a decimal string and formats it with the HH:mm pattern.
	 */
	private long update_time;
	private long user_id;
	private String yet;

	public int getConduct_id() {
		return conduct_id;
	}

	public int getCounts() {
		return counts;
	}

	public String getData_time() {
		return data_time;
	}

	public int getDevice_id() {
		return device_id;
	}

	public String getDevice_name() {
		return device_name;
	}

	public String getDiet_images() {
		return diet_images;
	}

	public String getDiet_message() {
		return diet_message;
	}

	public int getIndicator_id() {
		return indicator_id;
	}

	public String getNeed() {
		return need;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public long getUser_id() {
		return user_id;
	}

	public String getYet() {
		return yet;
	}

	public void setConduct_id(int conduct_id) {
		this.conduct_id = conduct_id;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public void setData_time(String data_time) {
		this.data_time = data_time;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setDiet_images(String diet_images) {
		this.diet_images = diet_images;
	}

	public void setDiet_message(String diet_message) {
		this.diet_message = diet_message;
	}

	public void setIndicator_id(int indicator_id) {
		this.indicator_id = indicator_id;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public void setYet(String yet) {
		this.yet = yet;
	}
}
