/*
 * Holds a weight summary: current weight, target and target weight with their descriptions, a
 * value and top, a status code, a target date, the weight date, the source name and a suggestion.
 * Weight quantities are Strings, so parsing and unit handling stay with callers. The class only
 * assigns and returns fields.
 */
package com.galrarix.platform.indicator.record.dto;

public class RCIndicatorWeightDTO {
	private String target;
	private String target_desc;
	private String weight;
	private String weight_desc;
	/**
	 * weight_date is a long while target_date is an int, so the two dates are held in different
	 * types and a caller comparing them must convert one.
	 */
	private long weight_date;
	private String value;
	private String top;
	/**
	 * status is a primitive int with no range enforced here; an unset status reads as 0.
	 */
	private int status;
	private int target_date;
	private String target_weight;
	private String source_name;
	private String suggest;

	public String getSource_name() {
		return source_name;
	}

	public int getStatus() {
		return status;
	}

	public String getSuggest() {
		return suggest;
	}

	public String getTarget() {
		return target;
	}

	public int getTarget_date() {
		return target_date;
	}

	public String getTarget_desc() {
		return target_desc;
	}

	public String getTarget_weight() {
		return target_weight;
	}

	public String getTop() {
		return top;
	}

	public String getValue() {
		return value;
	}

	public String getWeight() {
		return weight;
	}

	public long getWeight_date() {
		return weight_date;
	}

	public String getWeight_desc() {
		return weight_desc;
	}

	public void setSource_name(String source_name) {
		this.source_name = source_name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTarget_date(int target_date) {
		this.target_date = target_date;
	}

	public void setTarget_desc(String target_desc) {
		this.target_desc = target_desc;
	}

	public void setTarget_weight(String target_weight) {
		this.target_weight = target_weight;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setWeight_date(long weight_date) {
		this.weight_date = weight_date;
	}

	public void setWeight_desc(String weight_desc) {
		this.weight_desc = weight_desc;
	}

}
