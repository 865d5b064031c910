/*
 * Serializable holder for one TaskData row. DBTaskData fills it from a cursor in
 * selectTargetFromTaskId and reads it field by field when adding rows. It has no user id, because
 * DBTaskData always supplies that from preferences.
 */
package com.galrarix.db.task;

import java.io.Serializable;

public class TaskDataDTO implements Serializable{
	
	/**
	 * Set only when a row is read back; the add methods never put it into ContentValues.
	 */
	public int _id;
	public int task_id;
	public int target_id;
	public int target_value = 0;
	public int task_data = 0;
	/**
	 * Matched exactly against record_date, so two DTOs with the same task id and task_date update
	 * the same row for a user.
	 */
	public long task_date;
	public int task_arrived = 0;
	public float task_distance = 0.0f;
	public float task_cal = 0.0f;

	

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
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

	public int getTarget_value() {
		return target_value;
	}

	public void setTarget_value(int target_value) {
		this.target_value = target_value;
	}

	public int getTask_data() {
		return task_data;
	}

	public void setTask_data(int task_data) {
		this.task_data = task_data;
	}

	public long getTask_date() {
		return task_date;
	}

	public void setTask_date(long task_date) {
		this.task_date = task_date;
	}

	public int getTask_arrived() {
		return task_arrived;
	}

	public void setTask_arrived(int task_arrived) {
		this.task_arrived = task_arrived;
	}

	public float getTask_distance() {
		return task_distance;
	}

	public void setTask_distance(float task_distance) {
		this.task_distance = task_distance;
	}

	public float getTask_cal() {
		return task_cal;
	}

	public void setTask_cal(float task_cal) {
		this.task_cal = task_cal;
	}
	
	
	
}
