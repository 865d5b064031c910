/*
 * Holds one reminder row as DBTaskReMind moves it between cursors and ContentValues through plain
 * getters and setters.
 */
package com.galrarix.db.taskRemind;

/**
 * Defaults match the formats DBTaskReMind checks: time "0000" has four characters and week
 * "1111111" has seven, one flag per weekday read by position, with every day set. Status 1 equals
 * TASK_REMIND_STATUS_OPEN, so a new DTO saved unchanged is an open reminder. Voice id starts at
 * -1, while id and targetId start at 0.
 */
public class TaskReMindDTO {

	/**
	 * 任务提醒自增id
	 */
	private int id;
	/**
	 * 任务id
	 */
	private int taskId;
	/**
	 * 任务提醒信息
	 */
	private String taskRemindMsg = "";
	/**
	 * 任务提醒创建时间
	 */
	private long taskRemindCreateTime = 0;
	/**
	 * 提醒时间
	 */
	private String taskRemindTime = "0000";
	/**
	 * 提醒周期
	 */
	private String taskRemindWeek = "1111111";
	/**
	 * 任务提醒开关
	 */
	private int taskStatus = 1;
	/**
	 * 任务提醒语音ID
	 */
	private int taskVoiceId = -1;
	/**
	 * 任务提醒语音地址
	 */
	private String taskVoiceUrl = "";
	/**
	 * 目标ID
	 */
	private int targetId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskRemindMsg() {
		return taskRemindMsg;
	}

	public void setTaskRemindMsg(String taskRemindMsg) {
		this.taskRemindMsg = taskRemindMsg;
	}

	/**
	 * Creation time forms the row key together with task id and user id, so two DTOs with the same
	 * task and creation time overwrite one row when saved.
	 */
	public long getTaskRemindCreateTime() {
		return taskRemindCreateTime;
	}

	public void setTaskRemindCreateTime(long taskRemindCreateTime) {
		this.taskRemindCreateTime = taskRemindCreateTime;
	}

	public String getTaskRemindTime() {
		return taskRemindTime;
	}

	public void setTaskRemindTime(String taskRemindTime) {
		this.taskRemindTime = taskRemindTime;
	}

	public String getTaskRemindWeek() {
		return taskRemindWeek;
	}

	public void setTaskRemindWeek(String taskRemindWeek) {
		this.taskRemindWeek = taskRemindWeek;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getTaskVoiceId() {
		return taskVoiceId;
	}

	public void setTaskVoiceId(int taskVoiceId) {
		this.taskVoiceId = taskVoiceId;
	}

	public String getTaskVoiceUrl() {
		return taskVoiceUrl;
	}

	public void setTaskVoiceUrl(String taskVoiceUrl) {
		this.taskVoiceUrl = taskVoiceUrl;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
}
