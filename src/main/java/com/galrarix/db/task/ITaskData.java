/*
 * Names of the TaskData table and its columns, used to build every SQL string in DBTaskData, plus
 * the values stored in the arrived column.
 */
package com.galrarix.db.task;

public interface ITaskData {


	/**
	 * DBTaskData implements this interface so it can use these constants without qualification.
	 */
	static final String TB_NAME_TASK_DATA = "TaskData";
	static final String TASK_DATA_ID = "_id";
	static final String TASK_DATA_TASK_ID = "task_id";
	static final String TASK_DATA_TARGETID = "target_id";
	static final String TASK_DATA_TARGETVALUE = "target_value";
	static final String TASK_DATA = "data";
	static final String TASK_DATA_USERID = "userid";
	static final String TASK_DATA_DATE = "record_date";
	static final String TASK_DATA_ARRIVED = "arrived";
	static final String TASK_DATA_DISTANCE = "distance";
	static final String TASK_DATA_CAL = "cal";
	
	
	static final int Task_Arrived_No = 0;// 没达成
	static final int Task_Arrived_Over = 1;//达成
}
