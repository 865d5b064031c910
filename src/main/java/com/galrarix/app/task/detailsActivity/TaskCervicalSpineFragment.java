/*
 * Runs a count-type punch-card task: each tap on the circle posts one completion, up to a target
 * count parsed from the task DTO, with a cooldown between punches kept in task preferences. On
 * creation it registers as the host FirstTaskActivity's data listener, and when history arrives
 * through getOldDataOver it reads today's count keyed by firstDataTime, picks a display state and
 * rebuilds the count chart through TaskChats. A successful POST bumps both the local counter and
 * the chart's stored row, then shows the display state again. task_ok_number against task_number
 * is the state that every click and display method compares.
 */
package com.galrarix.app.task.detailsActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPostUpdataPunchCard;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Task - 颈椎按摩
 */

public class TaskCervicalSpineFragment extends TaskDetailsBaseFragment
		implements FirstTaskActivity.FirstTaskActivityDataListener {

	private LinearLayout cervical_spine_ll;
	private TextView cervical_spine_success;
	private TextView cervical_spine_text;
	private TextView afternoon_comeback;
	private TextView next_time;
	private FrameLayout cervical_spine_frame;
	/**
	 * History keyed by day timestamp; it is set only when the activity calls getOldDataOver.
	 */
	private Map<Long, StepTaskInfoDTO> mInfoDTOMap;

	MyHandler myHandler;

	TaskChats taskChats;

	/**
	 * Target count; task_ok_number stays 0 until history for today arrives or a punch succeeds.
	 */
	int task_number;
	int task_ok_number = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(this);

		View view = inflater.inflate(R.layout.fragment_cervical_spine_main, container, false);
		((FirstTaskActivity) getActivity()).showFunction(false, true, true);

		myHandler = new MyHandler(mActivity);

		taskChats = new TaskChats(this, dbTaskData, taskDTO);

		// Target value must be an integer string, or parseInt throws NumberFormatException here
		// and the view is never created.
		task_number = Integer.parseInt(taskDTO.getTarget_value());

		initView(view);
		return view;
	}

	private void initView(View view) {
		cervical_spine_ll = (LinearLayout) view.findViewById(R.id.cervical_spine_ll);
		cervical_spine_success = (TextView) view.findViewById(R.id.cervical_spine_success);
		cervical_spine_text = (TextView) view.findViewById(R.id.cervical_spine_text);
		afternoon_comeback = (TextView) view.findViewById(R.id.cervical_spine_afternoon_comeback);
		next_time = (TextView) view.findViewById(R.id.cervical_spine_next_time);
		cervical_spine_frame = (FrameLayout) view.findViewById(R.id.cervical_spine_frame);

		cervical_spine_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Example with target 3: at 0 done the punch is sent at once, at 1 or 2 it is sent
				// only after the cooldown saved by getDate has passed, and at 3 no request is
				// made.
				if (task_ok_number == task_number) {
					DYUtilToast.Center(mActivity, "", false);
				} else if (task_ok_number == 0) {
					PunchCard();
				} else {
					if (punchCardSure()) {
						PunchCard();
					} else {
						DYUtilToast.Center(mActivity, getString(R.string.not_punch_card), false);
					}
				}
			}
		});
		view.findViewById(R.id.go_to_cervical_spine).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpActivityUtil.gotoTaskHowToDoActivity(mActivity, TaskHowToDoActivity.CervicalSpine);
			}
		});

		// Drawn with num 0 before history arrives, so TaskChats selects the last bar.
		initChats(0);

	}

	private void initChats(int num) {
		cervical_spine_frame.removeAllViews();
		cervical_spine_frame.addView(taskChats.initCountChartViewView(num));
	}


	@Override
	public void getOldDataOver(Map<Long, StepTaskInfoDTO> array, int num) {
		mInfoDTOMap = array;
		// Without an entry for today the counters and labels are left as they are and only the
		// chart is rebuilt.
		if (mInfoDTOMap.containsKey(firstDataTime)) {
			task_ok_number = mInfoDTOMap.get(firstDataTime).getData();
			DYUtilLog.d(task_ok_number + "");
			DYUtilLog.d("需要完成 次数-----" + task_number);
			if (task_ok_number == task_number)
				taskOKShow();

			if (task_ok_number < task_number && task_ok_number > 0)
				dontShootTaskShow();

			if (task_ok_number == 0) {
				dontShootTaskShow();
			} else {
				// The next-allowed time is shown only while punches remain and the cooldown has
				// not passed; it is read back from preferences as saved by getDate.
				if (punchCardSure() || task_ok_number == task_number) {
					next_time.setVisibility(View.GONE);
				} else {
					next_time.setVisibility(View.VISIBLE);
					next_time.setText(String.format(getString(R.string.cervical_spine_punch_card),
							DYJavaUtil.formatSevierTime(String.valueOf(PreferecncesTask.getCervicalSpone(mActivity)), "")));
				}
			}
		}
		// num is passed on so TaskChats can shift the previously chosen bar by the rows the
		// activity added.
		initChats(num);
	}

	@Override
	public void refreshTodayThird(TaskDataDTO taskDataDTO) {

	}

	@Override
	public void refreshStepNum(int stepNum) {

	}

	/**
	 * Completed state: the circle gets the disabled background and both hint labels are hidden.
	 */
	final void taskOKShow() {
		cervical_spine_success.setText(task_ok_number + "/" + task_number);
		cervical_spine_ll.setBackgroundResource(R.mipmap.ic_circle_disabled);
		cervical_spine_text.setText(getString(R.string.punch_card_ok));
		afternoon_comeback.setVisibility(View.GONE);
		next_time.setVisibility(View.GONE);
	}

	/**
	 * In-progress state after a punch; calling getDate here also saves the new cooldown, so this
	 * is what starts the wait.
	 */
	final void punchCardOK() {
		cervical_spine_text.setText(getString(R.string.cervical_spine));
		cervical_spine_success.setVisibility(View.VISIBLE);
		cervical_spine_success.setText(task_ok_number + "/" + task_number);
		afternoon_comeback.setVisibility(View.VISIBLE);
		cervical_spine_ll.setBackgroundResource(R.mipmap.ic_jingzhui_circular);

		next_time.setVisibility(View.VISIBLE);
		next_time.setText(String.format(getString(R.string.cervical_spine_punch_card), getDate()));
	}

	/**
	 * Same labels as punchCardOK, but next_time is hidden and no cooldown is saved.
	 */
	private void dontShootTaskShow() {
		cervical_spine_text.setText(getString(R.string.cervical_spine));
		cervical_spine_success.setVisibility(View.VISIBLE);
		cervical_spine_success.setText(task_ok_number + "/" + task_number);
		afternoon_comeback.setVisibility(View.VISIBLE);
		cervical_spine_ll.setBackgroundResource(R.mipmap.ic_jingzhui_circular);
		next_time.setVisibility(View.GONE);
	}

	final void PunchCard() {
		// START is paired with GETDATA_OK in both callbacks, so success and error each close it.
		myHandler.sendMessage(MyHandler.START);
		BeanPostUpdataPunchCard dto = new BeanPostUpdataPunchCard();
		dto.setActionName("task/bool/data/");
		dto.setToken(PreferncesBasicInfo.getAppLastToken());
		dto.setTask_id(taskDTO.getTask_id() + "");
		dto.setTarget_id(taskDTO.getTarget_id() + "");

		RCRequestNetwork.NetWorkGetData(mActivity, dto, Request.Method.POST, "rest/3.0/", new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject json) {
				// The reply can arrive after the fragment is detached; the guard skips the toast,
				// chart and counter updates.
				if (!isAdded()) return;
				DYUtilToast.Center(mActivity, getString(R.string.punch_card_success), false);
				// Only changes the chart row when TaskChats' first row is dated firstDataTime.
				taskChats.addOneNumber();
				task_ok_number += 1;
				// Example with target 3: 1 done becomes 2 and shows punchCardOK, then 2 becomes 3
				// and shows taskOKShow; with target 1 the first punch completes.
				if (task_number == 1)
					taskOKShow();
				else {
					if (task_ok_number == task_number)
						taskOKShow();
					else
						punchCardOK();
				}
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}

			@Override
			public void getDataErrorListener(String errorInfo, int netCode) {
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}
		});
	}

	public String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("");
		// 下次可打卡的时间为10分钟之后，并保存起来
		long time = new Date().getTime() + 10 * 60 * 1000;
		// Stored in milliseconds since the epoch; punchCardSure and getOldDataOver compare it with
		// the current time.
		PreferecncesTask.saveCervicalSpone(mActivity, time);
		return sdf.format(new Date(time));
	}

	/**
	 * 是否已到可再次打卡的时间
	 */
	final boolean punchCardSure() {
		DYUtilLog.d("PreferecncesTask.getCervicalSpone(mActivity)----" + PreferecncesTask
				.getCervicalSpone(mActivity));

		// Example: target 3, 1 done and saved time earlier than now gives true; target 1 always
		// gives false.
		return task_number > 1 && task_ok_number > 0 && task_ok_number < task_number &&
				PreferecncesTask.getCervicalSpone(mActivity) < new Date().getTime();
	}

}
