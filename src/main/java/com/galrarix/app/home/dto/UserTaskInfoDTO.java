/*
 * Carries one task with its target, reward and check-in progress as a Serializable bean, with a
 * getter and setter per field and no logic or validation. Because it implements Serializable, an
 * instance can be passed whole, for example through an Intent or a Bundle. For that to work every
 * field must stay serializable, which holds now because all of them are primitives or String.
 */
package com.galrarix.app.home.dto;

import java.io.Serializable;

public class UserTaskInfoDTO implements Serializable {

	/**
	 * The numeric ids are int primitives, so an id that is never set reads as 0.
	 */
	private int task_id;// 任务id
	private int target_id;// 目标id
	private int target_type_id;// 目标类型id
	private String target_desc;// 内容
	private int template_id;// 模板id
	/**
	 * The target value and its unit are strings, so a caller must parse the value before comparing
	 * it as a number.
	 */
	private String target_value;// 目标值
	private String target_unit;// 单位
	private int coin;// 金币数
	private String task_icon;
	private String task_name;

	private int target_days;// 目标天数
	private int period_id;// 模版周期id
	private int limit;// 打卡限制
	private String time;// 时间

	/**
	 * days is a String while target_days and last_days are ints. No setter converts between these
	 * types.
	 */
	private String days;
	private int count;// 打卡进度
	/**
	 * Unlike every other field, this one is public and has an initial value of 1. It can be read
	 * or written directly as well as through getStatus and setStatus, and a new instance starts at
	 * 1, not 0.
	 */
	public int status = 1;// 任务状态
	private String remindMsg;
	private int circle_id;
	private String title;

	private int yesterdayStatus;// 昨日打卡状态

	private int target_group_id;// 目标组ID

	private int last_days;

	public int getYesterdayStatus() {
		return yesterdayStatus;
	}

	public void setYesterdayStatus(int yesterdayStatus) {
		this.yesterdayStatus = yesterdayStatus;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getPeriod_id() {
		return period_id;
	}

	public void setPeriod_id(int period_id) {
		this.period_id = period_id;
	}

	public int getTarget_group_id() {
		return target_group_id;
	}

	public void setTarget_group_id(int target_group_id) {
		this.target_group_id = target_group_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(int circle_id) {
		this.circle_id = circle_id;
	}

	public String getRemindMsg() {
		return remindMsg;
	}

	public void setRemindMsg(String remindMsg) {
		this.remindMsg = remindMsg;
	}

	/**
	 * Returns the field, which is 1 if it was never set.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTask_icon() {
		return task_icon;
	}

	public void setTask_icon(String task_icon) {
		this.task_icon = task_icon;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public int getTarget_days() {
		return target_days;
	}

	public void setTarget_days(int target_days) {
		this.target_days = target_days;
	}

	public int getTask_id() {
		return task_id;
	}

	public void setTask_id(int task_id) {
		this.task_id = task_id;
	}

	public int getTarget_id() {
		return target_id;
	}

	public void setTarget_id(int target_id) {
		this.target_id = target_id;
	}

	public int getTarget_type_id() {
		return target_type_id;
	}

	public void setTarget_type_id(int target_type_id) {
		this.target_type_id = target_type_id;
	}

	public String getTarget_desc() {
		return target_desc;
	}

	public void setTarget_desc(String target_desc) {
		this.target_desc = target_desc;
	}

	public int getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(int template_id) {
		this.template_id = template_id;
	}

	public String getTarget_value() {
		return target_value;
	}

	public void setTarget_value(String target_value) {
		this.target_value = target_value;
	}

	public String getTarget_unit() {
		return target_unit;
	}

	public void setTarget_unit(String target_unit) {
		this.target_unit = target_unit;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getLast_days() {
		return last_days;
	}

	public void setLast_days(int last_days) {
		this.last_days = last_days;
	}

}
