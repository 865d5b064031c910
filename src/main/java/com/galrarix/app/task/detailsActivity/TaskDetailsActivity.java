package com.galrarix.app.task.detailsActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.galrarix.db.task.DBTaskData;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.task.util.TaskOperation;
import com.galrarix.app.tasklibrary.ITaskTemplate;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.shared.step.PreferncesDeviceData;

/**
 *Fragment task details
 */
public class TaskDetailsActivity extends BaseActivity implements ITaskTemplate {


	/**
	 * The receiver matches only this action, and only the data type carries a TaskDataDTO
	 * extra.
	 */
	public static final String BroadcastACTION = "com.galrarix.task.details";
	public static final String Broadcast_Key_Type = "type";
	public static final String Broadcast_Type_Value_Data = "data";
	public TaskOperation taskOperation;
	/*
	 *Use for interface communication and data transfer LocalBroadcastManager
	 */
	public LocalBroadcastManager localBroadcastManager;
	public DBTaskReMind dbTaskReMind;
	public DBTaskData dbTaskData;
	public UserTaskInfoDTO taskDTO;
	/*
	 *Handler for the loading display
	 */
	public MyHandler myHandler;
	/*
	 *Data listening interface, refreshes the step counting data
	 */
	DataChangeListener dataChangeListener;
	/*
	 * Broadcast receiver
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			DYUtilLog.i("TaskDetailsActivity-用来接收服务传来数据的广播", "type＝" + mIntent.getStringExtra(Broadcast_Key_Type));
			String type = mIntent.getStringExtra(Broadcast_Key_Type);
			// A broadcast without a type extra throws here; the constant is not called first.
			if (type.equals(Broadcast_Type_Value_Data)) {
				TaskDataDTO stepTaskInfoDTO = (TaskDataDTO) mIntent.getSerializableExtra(Broadcast_Type_Value_Data);
				//Save equipment data
				PreferncesDeviceData.saveDeviceData(stepTaskInfoDTO.getTask_id(), stepTaskInfoDTO.getTask_data(), stepTaskInfoDTO.getTask_cal(), stepTaskInfoDTO.getTask_distance());
				//Refresh the interface
				dataChangeListener.refreshTodayThird(stepTaskInfoDTO);

			}

		}

	};

	/**
	 * Activity of the interface of
	 *
	 * @param dataChangeListener
	 */
	public void setDataChangeListener(DataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	/**
	 *
	 * @return Parent activity interface, used to get refresh data in the Fragment
	 */
	public DataChangeListener getDataChangeListener() {
		return dataChangeListener;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Get task details
		taskDTO = (UserTaskInfoDTO) getIntent().getSerializableExtra(
				"task_data");
		//If the data is empty, then close the interface
		if (taskDTO == null) {
			// Execution goes on after this call, so the taskOperation below and onStart's checks
			// still see a null taskDTO.
			finishActivity();
		}
		//Interface communication and data transfer
		localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		//Loading
		myHandler = new MyHandler(mContext);
		dbTaskData = new DBTaskData(mContext);
		dbTaskReMind=new DBTaskReMind(mContext);
		taskOperation = new TaskOperation(TaskDetailsActivity.this, taskDTO, dbTaskData);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastACTION);
		//Broadcast receivers registration
		localBroadcastManager.registerReceiver(myReceiver, intentFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		//Register the task that receives device data
		if (checkHasDeviceUseInTask()) {
			// The task is the current target for device data only between onStart and onStop, and
			// only for a non-manual source.
			ApplicationController.setCurrentTask(taskDTO);
		}
	}

	/**
	 * Check whether the task has a data source that is not manual entry
	 *
	 * @return
	 */
	private boolean checkHasDeviceUseInTask() {
		// 1000000 marks the non-device source; a task with no source is excluded first.
		return PreferncesStepDevice.hasUserDeviceID(taskDTO.getTask_id()) && PreferncesStepDevice.getUserDeviceID(taskDTO.getTask_id()) != TaskAndDeviceUtils.Device_ID_Phone;
	}

	@Override
	protected void onStop() {
		super.onStop();
		ApplicationController.setCurrentTask(null);
	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 *Fragment and interaction between activity interface
	 */
	public interface DataChangeListener {
		/**
		 * Pull out the past data to be collected in a day call
		 */
		void getOldDataOver(int tmpDays);

		/**
		 * Bluetooth and manual entry, the step counting data refresh
		 */
		void refreshTodayThird(TaskDataDTO stepTaskInfoDTO);
	}

}
