/*
 * Stores and reads per-task progress rows in the TaskData SQLite table, always limited to the user
 * id from PreferncesBasicInfo.getLastUserId(). The constructor takes the writable database from
 * the DBHelperStep singleton and keeps it for the object's life. Every method first checks
 * db.isOpen(), so after close() writes are skipped with no error and reads return an empty list,
 * null or -1. The two add methods insert or update a row keyed on task id, date and user id, using
 * a count query to choose between update and insert. The readers map rows back into TaskDataDTO or
 * StepTaskInfoDTO by the column names from ITaskData.
 */
package com.galrarix.db.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.db.DBHelperStep;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.util.DYUtilLog;

import java.util.ArrayList;
import java.util.List;

public class DBTaskData implements ITaskData {

	private DBHelperStep helper;
	/**
	 * Opened once in the constructor and closed by close(); no method reopens it.
	 */
	private SQLiteDatabase db;

	public DBTaskData(Context context) {
		helper = DBHelperStep.getInstance(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// After this, isOpen() is false and every other method of this object does nothing but
		// return its default.
		db.close();
	}


	/**
	 * 从数据集增加多条记录
	 */
	public void addTaskDataInfos(List<TaskDataDTO> taskDatas) {
		// With a closed database the whole list is dropped without any error.
		if (db.isOpen()) {
			for (int j = 0; j < taskDatas.size(); j++) {
				TaskDataDTO temp = taskDatas.get(j);

				DYUtilLog.d("添加多条数据:"+
						temp.getTask_id()+"<->"+temp.getTask_date());
				ContentValues values = new ContentValues();
				values.put(TASK_DATA_TASK_ID, temp.getTask_id());
				values.put(TASK_DATA, temp.getTask_data());
				values.put(TASK_DATA_ARRIVED, temp.getTask_arrived());
				values.put(TASK_DATA_CAL, temp.getTask_cal());
				values.put(TASK_DATA_DATE, temp.getTask_date());
				values.put(TASK_DATA_DISTANCE, temp.getTask_distance());
				values.put(TASK_DATA_TARGETID,temp.getTarget_id());
				values.put(TASK_DATA_TARGETVALUE,temp.getTarget_value());
				// The user id is written into the row because every read in this class filters on
				// it.
				values.put(TASK_DATA_USERID,PreferncesBasicInfo.getLastUserId());
				// The existence check matches task id, date and user id. A row saved for another
				// user on the same task and date is left alone and a new row is inserted for the
				// current user.
				String Sql = "select count(*) from "+TB_NAME_TASK_DATA+" where "+TASK_DATA_TASK_ID+" = "+temp.getTask_id()
						+" and "+TASK_DATA_DATE+" = "+temp.getTask_date()+" and "+TASK_DATA_USERID+" = ?";
				// Only the user id is bound as a parameter; task id and date are concatenated into
				// the SQL text as numbers, e.g. task 3 and date 1500000000000 give "task_id = 3
				// and record_date = 1500000000000 and userid = ?".
				Cursor cursor = db.rawQuery(Sql, new String[]{PreferncesBasicInfo.getLastUserId() + ""});
				DYUtilLog.d("查询是否存在:" + Sql);
				int temi = 0;
				if (cursor.moveToFirst()) {
					temi = cursor.getInt(0);
				}
				cursor.close();
				DYUtilLog.d("查询是否存在结果:" + temi);
				// A count above zero means the row exists, and the update overwrites every column
				// with the new values rather than adding to them; zero falls through to insert.
				if(temi>0){
					db.update(TB_NAME_TASK_DATA, values,TASK_DATA_TASK_ID+" = "
							+temp.getTask_id() +" and "+TASK_DATA_USERID+" = ? and "+TASK_DATA_TASK_ID+" = "
							+temp.getTask_id() +" and "+TASK_DATA_DATE+" = "
							+temp.getTask_date(), new String[]{PreferncesBasicInfo.getLastUserId() + ""});
				}else{
					db.insert(TB_NAME_TASK_DATA, null, values);
				}

			}
		}
	}

	/**
	 * 从数据集增加单条记录
	 */
	public void addTaskDataInfo(TaskDataDTO taskData) {
		// Same insert-or-update as addTaskDataInfos for one record, so a change to the key or the
		// column mapping has to be made in both methods.
		if (db.isOpen()) {

			DYUtilLog.d("添加多条数据:"+
					taskData.getTask_id()+"<->"+taskData.getTask_date());
			ContentValues values = new ContentValues();
			values.put(TASK_DATA_TASK_ID, taskData.getTask_id());
			values.put(TASK_DATA, taskData.getTask_data());
			values.put(TASK_DATA_ARRIVED, taskData.getTask_arrived());
			values.put(TASK_DATA_CAL, taskData.getTask_cal());
			values.put(TASK_DATA_DATE, taskData.getTask_date());
			values.put(TASK_DATA_DISTANCE, taskData.getTask_distance());
			values.put(TASK_DATA_TARGETID,taskData.getTarget_id());
			values.put(TASK_DATA_TARGETVALUE,taskData.getTarget_value());
			values.put(TASK_DATA_USERID,PreferncesBasicInfo.getLastUserId());
			String Sql = "select count(*) from "+TB_NAME_TASK_DATA+" where "+TASK_DATA_TASK_ID+" = "+taskData.getTask_id()
					+" and "+TASK_DATA_DATE+" = "+taskData.getTask_date()+" and "+TASK_DATA_USERID+" = ?";
			Cursor cursor = db.rawQuery(Sql, new String[]{PreferncesBasicInfo.getLastUserId() + ""});
			DYUtilLog.d("查询是否存在:" + Sql);
			int temi = 0;
			if (cursor.moveToFirst()) {
				temi = cursor.getInt(0);
			}
			cursor.close();
			DYUtilLog.d("查询是否存在结果:" + temi);
			if(temi>0){
				db.update(TB_NAME_TASK_DATA, values,TASK_DATA_TASK_ID+" = "
						+taskData.getTask_id() +" and "+TASK_DATA_USERID+" = ? and "+TASK_DATA_TASK_ID+" = "
						+taskData.getTask_id() +" and "+TASK_DATA_DATE+" = "
						+taskData.getTask_date(), new String[]{PreferncesBasicInfo.getLastUserId() + ""});
			}else{
				db.insert(TB_NAME_TASK_DATA, null, values);
			}

		}
	}

	/**
	 * 通过任务id查询所有此任务的所有数据
	 */
	public List<TaskDataDTO> selectTargetFromTaskId(int taskDataId) {

		// Returned even when the database is closed or nothing matches, so callers get an empty
		// list and never null.
		List<TaskDataDTO> templist = new ArrayList<TaskDataDTO>();
		if (db.isOpen()) {

			// The ascending sort on record_date returns rows oldest first.
			String Sql = "select * from " + TB_NAME_TASK_DATA + " where "
					+ TASK_DATA_TASK_ID + " = " + taskDataId
					+" and "+TASK_DATA_USERID+" = "+PreferncesBasicInfo.getLastUserId()+" order by "+TASK_DATA_DATE+" asc";

			Cursor cursor = db.rawQuery(Sql, null);

			while (cursor.moveToNext()) {
				TaskDataDTO temp = new TaskDataDTO();
				// Columns are looked up by name, so their order in the table does not matter; the
				// user id column is not copied into the DTO.
				temp.set_id(cursor.getInt(cursor.getColumnIndex(TASK_DATA_ID)));
				temp.setTask_id(cursor.getInt(cursor.getColumnIndex(TASK_DATA_TASK_ID)));
				temp.setTarget_id(cursor.getInt(cursor.getColumnIndex(TASK_DATA_TARGETID)));
				temp.setTarget_value(cursor.getInt(cursor.getColumnIndex(TASK_DATA_TARGETVALUE)));
				temp.setTask_arrived(cursor.getInt(cursor.getColumnIndex(TASK_DATA_ARRIVED)));
				temp.setTask_data(cursor.getInt(cursor.getColumnIndex(TASK_DATA)));
				temp.setTask_cal(cursor.getFloat(cursor.getColumnIndex(TASK_DATA_CAL)));
				temp.setTask_distance(cursor.getFloat(cursor.getColumnIndex(TASK_DATA_DISTANCE)));
				temp.setTask_date(cursor.getLong(cursor.getColumnIndex(TASK_DATA_DATE)));
				templist.add(temp);
			}
			cursor.close();
		}
		return templist;
	}

	/**
	 * 通过任务id与日期查询一条数据
	 */
	public StepTaskInfoDTO selectTargetFromTaskIdAndDate(int taskId, long date) {
		// Stays null when no row matches or the database is closed, so callers must check for
		// null.
		StepTaskInfoDTO temp = null;
		if (db.isOpen()) {

			String Sql = "select * from " + TB_NAME_TASK_DATA + " where "
					+ TASK_DATA_TASK_ID + " = " + taskId
					+ " and " + TASK_DATA_DATE	+ " = " + date+" and "+TASK_DATA_USERID+" = "+PreferncesBasicInfo.getLastUserId()
					+" order by "+TASK_DATA_DATE+" asc";

			Cursor cursor = db.rawQuery(Sql, null);

			// Only the first row is read; any other rows with the same task, date and user are
			// ignored, and _id is not copied.
			if (cursor.moveToFirst()) {
				temp = new StepTaskInfoDTO();
				temp.setTask_id(cursor.getInt(cursor.getColumnIndex(TASK_DATA_TASK_ID)));
				temp.setTarget_id(cursor.getInt(cursor.getColumnIndex(TASK_DATA_TARGETID)));
				temp.setTarget_value(cursor.getInt(cursor.getColumnIndex(TASK_DATA_TARGETVALUE)));
				temp.setArrived(cursor.getInt(cursor.getColumnIndex(TASK_DATA_ARRIVED)));
				temp.setData(cursor.getInt(cursor.getColumnIndex(TASK_DATA)));
				temp.setCal(cursor.getFloat(cursor.getColumnIndex(TASK_DATA_CAL)));
				temp.setDistance(cursor.getFloat(cursor.getColumnIndex(TASK_DATA_DISTANCE)));
				temp.setRecord_date(cursor.getLong(cursor.getColumnIndex(TASK_DATA_DATE)));
			}
			cursor.close();
		}
		return temp;
	}


	/**
	 * 通过任务id查询最近数据的日期，无数据时返回-1
	 */
	public long selectFirstDateFromTaskId(int taskId) {
		// -1 marks no data, returned both for a closed database and for a task with no rows for
		// this user.
		long first = -1;
		if (db.isOpen()) {

			// The descending order puts the largest record_date first, so the top row holds the
			// newest date.
			String Sql = "select " + TASK_DATA_DATE + " from "
					+ TB_NAME_TASK_DATA + " where " + TASK_DATA_TASK_ID + " = "
					+ taskId+" and "+TASK_DATA_USERID+" = "+PreferncesBasicInfo.getLastUserId()+" order by "
					+ TASK_DATA_DATE + " desc";

			Cursor cursor = db.rawQuery(Sql, null);

			if (cursor.moveToFirst()) {
				first = cursor.getInt(0);
			}
			cursor.close();
		}
		return first;
	}

}
