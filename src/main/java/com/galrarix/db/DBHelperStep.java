/*
 * Provides the single SQLite helper behind the step store and creates its tables. getInstance
 * builds the helper lazily from the application context. When the file name recorded by the last
 * constructor differs from the one computed now, it closes the old helper through closeDB and
 * builds a new one. onCreate runs the three CREATE TABLE statements when the file is first made,
 * and the version passed to the base class is DB_VERSION.
 */
package com.galrarix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrarix.db.step.IStepInfo;
import com.galrarix.db.task.ITaskData;
import com.galrarix.db.taskRemind.ITaskReMind;
import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.util.DYUtilLog;

public class DBHelperStep extends SQLiteOpenHelper implements ITaskReMind,
		IStepInfo, ITaskData {
	private static int DB_VERSION = 1;
	/**
	 * Empty until the first constructor runs; getInstance treats an empty value as no mismatch.
	 */
	private static String useDBName = "";

	private static String getUserDatabaseName() {
		return RCUtilEncode.getMd5StrUpper16("step") + ".db";
	}

	public DBHelperStep(Context context) {
		super(context, getUserDatabaseName(), null, DB_VERSION);
		// Recorded so that later getInstance calls can compare it with a freshly computed name.
		useDBName = getUserDatabaseName();
	}

	/**
	 * DBDataStep.addStepInfo merges writes that share a times value into the existing row instead
	 * of inserting another.
	 */
	private static final String INITIALIZE_SPORT_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME_STEP
			+ " ("
			+ STEPINFOID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ TIMES
			+ " LONG, "
			+ STEP
			+ " LONG, "
			+ ISUPLOAD
			+ " INTEGER, "
			+ FROMTYPE + " INTEGER, " + DATE + " VARCHAR, " + OTHERONE + " VARCHAR ); ";

	private static final String INITIALIZE_TASK_TARGET_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS TaskTarget "
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, task_remind_msg VARCHAR, "
			+ "task_remind_ct LONG, task_remind_time VARCHAR, task_remind_week VARCHAR, "
			+ "task_status INTEGER, task_voice_id INTEGER, task_voice_url VARCHAR, "
			+ "target_id INTEGER, userid LONG ); ";

	private static final String INITIALIZE_TASK_DATA_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS TaskData "
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, target_id INTEGER, "
			+ "target_value INTEGER, data INTEGER, record_date LONG, arrived INTEGER, "
			+ "distance REAL, cal REAL, userid LONG ); ";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS in each statement keeps any table that is already present.
		db.execSQL(INITIALIZE_SPORT_TABLE_CREATE);
		db.execSQL(INITIALIZE_TASK_TARGET_TABLE_CREATE);
		db.execSQL(INITIALIZE_TASK_DATA_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private static DBHelperStep instance = null;

	/**
	 * 获取数据库实例，数据库名与当前应使用的不符时重新初始化
	 */
	public static DBHelperStep getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the long-lived singleton from holding on to an
			// Activity.
			instance = new DBHelperStep(context.getApplicationContext());
			DYUtilLog.i("DONGYA_DB", "初始化数据库－当前使用的数据库是：" + useDBName);
		} else {
			DYUtilLog.i("DONGYA_DB", "使用数据库－当前使用的数据库是：" + useDBName);
			DYUtilLog.i("DONGYA_DB", "使用数据库－需要使用的数据库是：" + getUserDatabaseName());
			if (!useDBName.equals("") && !useDBName.equals(getUserDatabaseName())) {
				closeDB();
				DYUtilLog.i("DONGYA_DB", "数据库不符,重新初始化");
				instance = new DBHelperStep(context.getApplicationContext());
				DYUtilLog.i("DONGYA_DB", "重新初始化数据库－当前使用的数据库是：" + useDBName);
			}
		}
		return instance;
	}

	public static void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db =  instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if closing threw, so the next getInstance builds a new helper.
			instance = null;
		}
	}

}
