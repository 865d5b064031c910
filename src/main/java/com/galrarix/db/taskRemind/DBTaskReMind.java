/*
 * Stores and reads task reminders in one SQLite table, and every query and write is scoped to the
 * user id from PreferncesBasicInfo.getLastUserId(). A reminder is identified by its task id, user
 * id and creation time together. The add methods count rows with that key and update the row when
 * one exists, otherwise they insert a new one. Read methods map each cursor row into a
 * TaskReMindDTO, and selectTaskByRecentTime picks today's open reminders that are still ahead of
 * the current minute. Batch add, single delete and the open/close switches run on a new thread and
 * return before the write finishes, so a read issued right after may still see the old rows.
 */
package com.galrarix.db.taskRemind;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrarix.db.DBHelperStep;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 待完成任务提醒计划
 *
 */
public class DBTaskReMind implements ITaskReMind {

	/**
	 * Writable handle opened once in the constructor and used by every method; most methods do
	 * nothing, or return an empty or default result, once it is closed.
	 */
	private SQLiteDatabase db;
	private DBHelperStep helper;

	public DBTaskReMind(Context context) {
		// The helper is a single shared instance, so every DBTaskReMind works on the same
		// database.
		helper = DBHelperStep.getInstance(context);
		db = helper.getWritableDatabase();

	}

	/**
	 * 判断数据库是否打开
	 */
	public boolean isOpen() {
		return db.isOpen();
	}

	/**
	 * 添加目标提醒
	 */
	public void addTargetInfo(TaskReMindDTO Info) {
		// When the database is closed the reminder is silently dropped.
		if (db.isOpen()) {
			DYUtilLog.d("添加单条数据:" + Info.getTaskId() + "<->" + Info.getTaskRemindCreateTime());
			ContentValues values = new ContentValues();
			values.put(TASKID, Info.getTaskId());
			values.put(TASKREMINDMSG, Info.getTaskRemindMsg());
			values.put(TASKREMINDCREATETIME, Info.getTaskRemindCreateTime());
			values.put(TASKREMINDTIME, Info.getTaskRemindTime());
			values.put(TASKREMINDWEEK, Info.getTaskRemindWeek());
			values.put(TASKSTATUS, Info.getTaskStatus());
			values.put(TASKVOICEID, Info.getTaskVoiceId());
			values.put(TASKVOICEURL, Info.getTaskVoiceUrl());
			values.put(TARGETID, Info.getTargetId());
			// The owner comes from the current last user id, not from the DTO, so re-adding a DTO
			// after a user switch stores it under the new user.
			values.put(TASKUSERID, PreferncesBasicInfo.getLastUserId());

			// Existence check on the (task id, user id, creation time) key; e.g. task 12 with
			// creation time 5000 matches only a row with exactly those values for this user, so
			// one task can hold several reminders that differ in creation time.
			String Sql = "select count(*) from " + TB_NAME_TASK_TARGET + " where " + TASKID + " = " + Info.getTaskId()
					+ " and " + TASKUSERID + " = " + PreferncesBasicInfo.getLastUserId() + " and "
					+ TASKREMINDCREATETIME + " = " + Info.getTaskRemindCreateTime();
			Cursor cursor = db.rawQuery(Sql, null);
			DYUtilLog.d("查询是否存在:" + Sql);
			int temp = 0;
			if (cursor.moveToFirst()) {
				temp = cursor.getInt(0);
			}
			cursor.close();
			DYUtilLog.d("查询是否存在结果:" + temp);
			// A count above zero updates every matching row with all columns; otherwise a new row
			// is inserted and SQLite assigns its _id.
			if (temp > 0) {
				db.update(TB_NAME_TASK_TARGET, values, TASKID + " = " + Info.getTaskId() + " and " + TASKUSERID + " = "
						+ PreferncesBasicInfo.getLastUserId() + " and " + TASKREMINDCREATETIME + " = "
						+ Info.getTaskRemindCreateTime(), null);
			} else {
				db.insert(TB_NAME_TASK_TARGET, null, values);
			}
		}
	}
	

	/**
	 * 添加多条目标提醒
	 */
	public void addTargetInfos(final List<TaskReMindDTO> Infos) {
		if (db.isOpen()) {
			// The loop runs on a new thread, so the method returns before any row is written and
			// Infos must stay unchanged until the loop is done.
			new Thread() {
				public void run() {
					for (int i = 0; i < Infos.size(); i++) {
						ContentValues values = new ContentValues();
						TaskReMindDTO Info = Infos.get(i);
						DYUtilLog.d("添加多条数据:" + Info.getTaskId() + "<->" + Info.getTaskRemindCreateTime());
						values.put(TASKID, Info.getTaskId());
						values.put(TASKREMINDMSG, Info.getTaskRemindMsg());
						values.put(TASKREMINDCREATETIME, Info.getTaskRemindCreateTime());
						values.put(TASKREMINDTIME, Info.getTaskRemindTime());
						values.put(TASKREMINDWEEK, Info.getTaskRemindWeek());
						values.put(TASKSTATUS, Info.getTaskStatus());
						values.put(TASKVOICEID, Info.getTaskVoiceId());
						values.put(TASKVOICEURL, Info.getTaskVoiceUrl());
						values.put(TARGETID, Info.getTargetId());
						values.put(TASKUSERID, PreferncesBasicInfo.getLastUserId());

						// Same per-item upsert as addTargetInfo, keyed on task id, user id and
						// creation time.
						String Sql = "select count(*) from " + TB_NAME_TASK_TARGET + " where " + TASKID + " = "
								+ Info.getTaskId() + " and " + TASKUSERID + " = "
								+ PreferncesBasicInfo.getLastUserId() + " and " + TASKREMINDCREATETIME + " = "
								+ Info.getTaskRemindCreateTime();
						Cursor cursor = db.rawQuery(Sql, null);
						DYUtilLog.d("查询是否存在:" + Sql);
						int temp = 0;
						if (cursor.moveToFirst()) {
							temp = cursor.getInt(0);
						}
						cursor.close();
						DYUtilLog.d("查询是否存在结果:" + temp);
						if (temp > 0) {
							db.update(TB_NAME_TASK_TARGET, values, TASKID + " = " + Info.getTaskId() + " and "
									+ TASKUSERID + " = " + PreferncesBasicInfo.getLastUserId() + " and "
									+ TASKREMINDCREATETIME + " = " + Info.getTaskRemindCreateTime(), null);
						} else {
							db.insert(TB_NAME_TASK_TARGET, null, values);
						}
					}
				};
			}.start();
		}
	}

	/**
	 * 提供一个任务ID 返回此任务的提醒条数
	 */
	public int selectTargetNumFromTaskId(int TaskId) {
		// Returns 0 both when the database is closed and when the task has no reminders for the
		// current user.
		if (db.isOpen()) {
			int catCount = 0;
			String Sql = "select count(*) from " + TB_NAME_TASK_TARGET + " where " + TASKUSERID + " = "
					+ PreferncesBasicInfo.getLastUserId() + " and " + TASKID + " = " + TaskId;
			Cursor cursor = db.rawQuery(Sql, null);
			if (cursor.moveToFirst()) {
				catCount = cursor.getInt(0);
			}
			cursor.close();
			return catCount;
		}
		return 0;
	}

	/**
	 * 提供一个任务ID 返回此任务的提醒
	 */
	public List<TaskReMindDTO> selectTargetFromTaskId(int TaskId) {
		List<TaskReMindDTO> templist = new ArrayList<TaskReMindDTO>();
		if (db.isOpen()) {
			// An unknown task gives an empty list, never null; rows come back in no set order.
			String Sql = "select * from " + TB_NAME_TASK_TARGET + " where " + TASKUSERID + " = "
					+ PreferncesBasicInfo.getLastUserId() + " and " + TASKID + " = " + TaskId;
			DYUtilLog.d("根据任务ID查询提醒记录:" + Sql);
			Cursor cursor = db.rawQuery(Sql, null);
			while (cursor.moveToNext()) {
				TaskReMindDTO dto = new TaskReMindDTO();
				// Columns are looked up by name through getColumnIndex, so the column order of
				// select * does not matter.
				dto.setId(cursor.getInt(cursor.getColumnIndex(TASKTARGETID)));
				dto.setTaskId(cursor.getInt(cursor.getColumnIndex(TASKID)));
				dto.setTaskRemindCreateTime(cursor.getLong(cursor.getColumnIndex(TASKREMINDCREATETIME)));
				dto.setTaskRemindMsg(cursor.getString(cursor.getColumnIndex(TASKREMINDMSG)));
				dto.setTaskRemindTime(cursor.getString(cursor.getColumnIndex(TASKREMINDTIME)));
				dto.setTaskRemindWeek(cursor.getString(cursor.getColumnIndex(TASKREMINDWEEK)));
				dto.setTaskStatus(cursor.getInt(cursor.getColumnIndex(TASKSTATUS)));
				dto.setTaskVoiceId(cursor.getInt(cursor.getColumnIndex(TASKVOICEID)));
				dto.setTaskVoiceUrl(cursor.getString(cursor.getColumnIndex(TASKVOICEURL)));
				dto.setTargetId(cursor.getInt(cursor.getColumnIndex(TARGETID)));
				templist.add(dto);
			}
			cursor.close();
		}
		return templist;
	}

	/**
	 * 查询所有记录,按任务ID倒序
	 */
	public List<TaskReMindDTO> selectAll() {
		List<TaskReMindDTO> templist = new ArrayList<TaskReMindDTO>();
		if (db.isOpen()) {

			// Sorted by task id, highest first; reminders of the same task have no set order among
			// themselves.
			String Sql = "select * from " + TB_NAME_TASK_TARGET + " where " + TASKUSERID + " = "
					+ PreferncesBasicInfo.getLastUserId() + " order by " + TASKID + " desc";
			DYUtilLog.d("根据任务ID查询提醒记录:" + Sql);
			Cursor cursor = db.rawQuery(Sql, null);
			while (cursor.moveToNext()) {
				TaskReMindDTO dto = new TaskReMindDTO();
				dto.setId(cursor.getInt(cursor.getColumnIndex(TASKTARGETID)));
				dto.setTaskId(cursor.getInt(cursor.getColumnIndex(TASKID)));
				dto.setTaskRemindCreateTime(cursor.getLong(cursor.getColumnIndex(TASKREMINDCREATETIME)));
				dto.setTaskRemindMsg(cursor.getString(cursor.getColumnIndex(TASKREMINDMSG)));
				dto.setTaskRemindTime(cursor.getString(cursor.getColumnIndex(TASKREMINDTIME)));
				dto.setTaskRemindWeek(cursor.getString(cursor.getColumnIndex(TASKREMINDWEEK)));
				dto.setTaskStatus(cursor.getInt(cursor.getColumnIndex(TASKSTATUS)));
				dto.setTaskVoiceId(cursor.getInt(cursor.getColumnIndex(TASKVOICEID)));
				dto.setTaskVoiceUrl(cursor.getString(cursor.getColumnIndex(TASKVOICEURL)));
				dto.setTargetId(cursor.getInt(cursor.getColumnIndex(TARGETID)));
				templist.add(dto);
			}
			cursor.close();
		}
		return templist;
	}

	/**
	 * 查询某一个任务的某一提醒
	 */
	public TaskReMindDTO selectTargetFromTaskIdAndCt(int TaskId, long Ct, TaskReMindDTO Info) {
		// Overwrites fields of the caller's Info in place and returns that same object; when no
		// row matches or the database is closed, Info comes back untouched.
		if (db.isOpen()) {
			String Sql = "select * from " + TB_NAME_TASK_TARGET + " where " + TASKUSERID + " = "
					+ PreferncesBasicInfo.getLastUserId() + " and " + TASKID + " = " + TaskId + " and "
					+ TASKREMINDCREATETIME + " = " + Ct;
			DYUtilLog.d("根据任务ID查询提醒记录:" + Sql);
			Cursor cursor = db.rawQuery(Sql, null);
			TaskReMindDTO dto = Info;
			// Only the first matching row is used.
			if (cursor.moveToFirst()) {
				dto.setId(cursor.getInt(cursor.getColumnIndex(TASKTARGETID)));
				dto.setTaskId(cursor.getInt(cursor.getColumnIndex(TASKID)));
				dto.setTaskRemindCreateTime(cursor.getLong(cursor.getColumnIndex(TASKREMINDCREATETIME)));
				// Message, time and week are copied only when they look usable; otherwise Info
				// keeps its own value. A stored time must have four characters and a week seven: a
				// stored time "0830" replaces Info's, while "" leaves whatever Info held, such as
				// the DTO default "0000".
				if (!cursor.getString(cursor.getColumnIndex(TASKREMINDMSG)).equals("")) {
					dto.setTaskRemindMsg(cursor.getString(cursor.getColumnIndex(TASKREMINDMSG)));
				}
				if (cursor.getString(cursor.getColumnIndex(TASKREMINDTIME)).length() == 4) {
					dto.setTaskRemindTime(cursor.getString(cursor.getColumnIndex(TASKREMINDTIME)));
				}
				if (cursor.getString(cursor.getColumnIndex(TASKREMINDWEEK)).length() == 7) {
					dto.setTaskRemindWeek(cursor.getString(cursor.getColumnIndex(TASKREMINDWEEK)));
				}
				dto.setTaskStatus(cursor.getInt(cursor.getColumnIndex(TASKSTATUS)));
				dto.setTaskVoiceId(cursor.getInt(cursor.getColumnIndex(TASKVOICEID)));
				dto.setTaskVoiceUrl(cursor.getString(cursor.getColumnIndex(TASKVOICEURL)));
				dto.setTargetId(cursor.getInt(cursor.getColumnIndex(TARGETID)));
			}
			cursor.close();
			return Info;
		}
		return Info;
	}

	/**
	 * 删除某一个任务的这个时间的提醒
	 */
	public void deleteTargetFromTaskIdAndCt(final int TaskId, final long ct) {
		if (db.isOpen()) {
			// Deletes on a new thread; the task id is passed as a bound argument, while the user
			// id and creation time are written into the clause.
			new Thread() {
				public void run() {
					db.delete(TB_NAME_TASK_TARGET, TASKID + " = ? and " + TASKUSERID + " = "
							+ PreferncesBasicInfo.getLastUserId() + " and " + TASKREMINDCREATETIME + " = " + ct,
							new String[] { TaskId + "" });
				};
			}.start();
		}
	}

	/**
	 * 删除所有任务提醒
	 */
	public void deleteRemindAllFromUserId() {
		if (db.isOpen()) {
			// Removes every reminder of the current user across all tasks.
			db.delete(TB_NAME_TASK_TARGET, TASKUSERID + " = " + PreferncesBasicInfo.getLastUserId(), null);
		}
	}

	/**
	 * 删除某个任务的所有提醒
	 */
	public void deleteRemindAllFromUserIdAndTaskId(int TaskId) {
		if (db.isOpen()) {
			// Removes all of the task's reminders for the current user whatever their creation
			// time, and unlike the single-reminder delete it runs on the calling thread.
			db.delete(TB_NAME_TASK_TARGET, TASKID + " = ? and " + TASKUSERID + " = "
					+ PreferncesBasicInfo.getLastUserId(), new String[] { TaskId + "" });
		}
	}

	/**
	 * 关闭某个任务的提醒
	 */
	public void closeTaskTarget(final int TaskId, final long ct) {
		if (db.isOpen()) {
			// Writes TASK_REMIND_STATUS_CLOSE on a new thread, so the change may not be visible
			// yet when the method returns; only the reminder with this creation time is touched.
			new Thread() {
				public void run() {
					ContentValues values = new ContentValues();
					values.put(TASKSTATUS, TASK_REMIND_STATUS_CLOSE);
					db.update(TB_NAME_TASK_TARGET, values, TASKID + " = ? " + " and " + TASKUSERID + " = "
							+ PreferncesBasicInfo.getLastUserId() + " and " + TASKREMINDCREATETIME + " = " + ct,
							new String[] { TaskId + "" });
				};
			}.start();
		}
	}

	/**
	 * 打开某个任务的提醒
	 */
	public void OpenTaskTarget(final int TaskId, final long ct) {
		if (db.isOpen()) {
			// Mirror of closeTaskTarget that writes TASK_REMIND_STATUS_OPEN for the reminder with
			// this task id and creation time.
			new Thread() {

				public void run() {
					ContentValues values = new ContentValues();
					values.put(TASKSTATUS, TASK_REMIND_STATUS_OPEN);
					db.update(TB_NAME_TASK_TARGET, values, TASKID + " = ? and " + TASKUSERID + " = "
							+ PreferncesBasicInfo.getLastUserId() + " and " + TASKREMINDCREATETIME + " = " + ct,
							new String[] { TaskId + "" });
				};
			}.start();
		}
	}

	/**
	 * 查询今天之后时间的已打开提醒,按提醒时间排序
	 */
	public List<TaskReMindDTO> selectTaskByRecentTime() {
		// substr takes one character of the seven-character week string, at the 1-based position
		// given by DYJavaUtil.getWeekOfDate(); SQLite reads '1' as true and '0' as false, so only
		// reminders flagged for that weekday pass.
		String Sql = "select * from " + TB_NAME_TASK_TARGET + " where substr(" + TASKREMINDWEEK + " , "
				+ DYJavaUtil.getWeekOfDate() + ",1) and " + TASKUSERID + " = " + PreferncesBasicInfo.getLastUserId()
				+ " and " + TASKSTATUS + " = " + TASK_REMIND_STATUS_OPEN + " and " + TASKREMINDTIME + " > ?"
				+ " order by " + TASKREMINDTIME + " asc";
		// Times are compared as "HHmm" strings, which sort in clock order when both sides are four
		// zero-padded digits: at 0915, reminders at 0900 and 0915 are left out, and 0930 and 1200
		// are returned in that order.
		Cursor cursor = db.rawQuery(Sql, new String[]{DYJavaUtil.getNowDate("HHmm")});
		List<TaskReMindDTO> dtos = new ArrayList<TaskReMindDTO>();
		while (cursor.moveToNext()) {
			TaskReMindDTO dto = new TaskReMindDTO();
			dto.setId(cursor.getInt(cursor.getColumnIndex(TASKTARGETID)));
			dto.setTaskId(cursor.getInt(cursor.getColumnIndex(TASKID)));
			dto.setTaskRemindCreateTime(cursor.getLong(cursor.getColumnIndex(TASKREMINDCREATETIME)));
			dto.setTaskRemindMsg(cursor.getString(cursor.getColumnIndex(TASKREMINDMSG)));
			dto.setTaskRemindTime(cursor.getString(cursor.getColumnIndex(TASKREMINDTIME)));
			dto.setTaskRemindWeek(cursor.getString(cursor.getColumnIndex(TASKREMINDWEEK)));
			dto.setTaskStatus(cursor.getInt(cursor.getColumnIndex(TASKSTATUS)));
			dto.setTaskVoiceId(cursor.getInt(cursor.getColumnIndex(TASKVOICEID)));
			dto.setTaskVoiceUrl(cursor.getString(cursor.getColumnIndex(TASKVOICEURL)));
			dto.setTargetId(cursor.getInt(cursor.getColumnIndex(TARGETID)));
			dtos.add(dto);
		}
		cursor.close();
		return dtos;
	}

}
