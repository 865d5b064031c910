/*
 * Names the reminder table, its columns and the two status values; DBTaskReMind implements this
 * interface so it can use these constants without qualifying them.
 */
package com.galrarix.db.taskRemind;

/**
 * Status 1 (open) and 0 (closed) are the values the open/close methods write and the value
 * selectTaskByRecentTime filters on.
 */
public interface ITaskReMind {
	/**
	 * 数据表
	 */
	public static final String TB_NAME_TASK_TARGET = "TaskTarget";
	/**
	 * _id
	 */
	public static final String TASKTARGETID = "_id";
	/**
	 * 任务ID
	 */
	public static final String TASKID = "task_id";
	/**
	 * 提醒信息
	 */
	public static final String TASKREMINDMSG = "task_remind_msg";
	/**
	 * 提醒时间
	 */
	public static final String TASKREMINDTIME = "task_remind_time";
	/**
	 * 重复周期
	 */
	public static final String TASKREMINDWEEK = "task_remind_week";
	/**
	 * 提醒状态
	 */
	public static final String TASKSTATUS = "task_status";
	/**
	 * 提醒语音ID
	 */
	public static final String TASKVOICEID = "task_voice_id";
	/**
	 * 提醒语音地址
	 */
	public static final String TASKVOICEURL = "task_voice_url";
	/**
	 * 提醒创建时间
	 */
	public static final String TASKREMINDCREATETIME = "task_remind_ct";
	/**
	 * TargetId
	 */
	public static final String TARGETID = "target_id";
	/**
	 * 任务用户ID
	 */
	public static final String TASKUSERID = "userid";
	/**
	 * 提醒状态:打开
	 */
	public static final int TASK_REMIND_STATUS_OPEN = 1;
	/**
	 * 提醒状态:关闭
	 */
	public static final int TASK_REMIND_STATUS_CLOSE = 0;
}
