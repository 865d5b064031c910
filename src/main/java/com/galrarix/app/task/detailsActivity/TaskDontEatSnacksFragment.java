/*
 * Shows a daily punch button for a no-snacks task above a chart drawn by TaskChats. A click sends
 * a punch to the server only while task_ok_number is zero or less. On success the chart gains one
 * count and the button switches to its done state. The parent FirstTaskActivity passes per-day
 * records to getOldDataOver; today's record, keyed by firstDataTime, sets task_ok_number and the
 * button state and redraws the chart. task_ok_number is written only by taskOKShow, taskNotShow
 * and getOldDataOver, and the click handler reads it.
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

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanPostUpdataPunchCard;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * Task details fragment for not eating snacks
 */
public class TaskDontEatSnacksFragment extends TaskDetailsBaseFragment implements FirstTaskActivity.FirstTaskActivityDataListener {

	private TextView dont_eat_snacks_sure;
	private TextView dont_eat_snacks_text;
	private TextView afternoon_comeback;
	private LinearLayout dont_eat_snacks_ll;
	private FrameLayout eyes_task_chats;
	private Map<Long, StepTaskInfoDTO> mInfoDTOMap;
	//Today attendance status
	int task_ok_number = 0;
	MyHandler myHandler;
	TaskChats taskChats;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((FirstTaskActivity) getActivity()).setFirstTaskActivityDataListener(TaskDontEatSnacksFragment.this);
		View view = inflater.inflate(R.layout.fragment_task_dont_eat_snacks_main, container, false);
		((FirstTaskActivity)getActivity()).showFunction(true,true,true);
		myHandler = new MyHandler(mActivity);
		// It must exist before initView runs, because initView draws the first chart through it.
		taskChats=new TaskChats(TaskDontEatSnacksFragment.this,dbTaskData,taskDTO);
		initView(view);
		return view;
	}


	private void initView(View view) {
		dont_eat_snacks_ll = (LinearLayout) view.findViewById(R.id.dont_eat_snacks_ll);
		eyes_task_chats = (FrameLayout) view.findViewById(R.id.dont_eat_snacks_chats);
		dont_eat_snacks_sure = (TextView) view.findViewById(R.id.dont_eat_snacks_sure);
		dont_eat_snacks_text = (TextView) view.findViewById(R.id.dont_eat_snacks_text);
		afternoon_comeback = (TextView) view.findViewById(R.id.dont_eat_snacks_afternoon_comeback);

		//Click on this action, to make a punch clock
		dont_eat_snacks_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero or less means today has no punch; any positive count shows a toast instead,
				// so a second punch on the same day is never sent.
				if (task_ok_number <= 0) {
					PunchCard();
				} else {
					DYUtilToast.Center(mActivity, "今日已打卡", false);
				}
			}
		});
		// Draws a chart at position 0 at once; getOldDataOver redraws it with temp_days when the
		// records arrive.
		initChats(0);
	}

	private void initChats(int position) {
		// Clearing the container first keeps a single chart view in it on every redraw.
		eyes_task_chats.removeAllViews();
		eyes_task_chats.addView(taskChats.initOverChartView(position));
	}

	/**
	 * Display already clock
	 */
	final void taskOKShow() {
		task_ok_number = 1;
		dont_eat_snacks_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_disabled);
		dont_eat_snacks_sure.setText(getString(R.string.today));
		dont_eat_snacks_text.setText(getString(R.string.morning_punch_card_ok));
		afternoon_comeback.setVisibility(View.GONE);
	}

	/**
	 *Display is not punched
	 */
	private void taskNotShow() {
		task_ok_number = 0;
		dont_eat_snacks_ll.setBackgroundResource(R.mipmap.ic_snacks_circle_default);
		dont_eat_snacks_sure.setText(getString(R.string.now));
		dont_eat_snacks_text.setText(getString(R.string.dont_eat_snacks));
		afternoon_comeback.setVisibility(View.VISIBLE);
	}

	/**
	 * Gets the data set
	 *
	 * @param stepInfoDTOMap
	 * @param temp_days
	 */
	@Override
	public void getOldDataOver(Map<Long, StepTaskInfoDTO> stepInfoDTOMap, int temp_days) {
		mInfoDTOMap = stepInfoDTOMap;
		// Only a record for today changes the button and the chart; without one, both stay as
		// initView left them.
		if(mInfoDTOMap.containsKey(firstDataTime)) {
			// The record's data count doubles as the punch state: for example, 1 leads to
			// taskOKShow and 0 leads to taskNotShow.
			task_ok_number=mInfoDTOMap.get(firstDataTime).getData();
			if (task_ok_number<=0) {
				taskNotShow();
			} else {
				taskOKShow();
			}
			initChats(temp_days);
		}
	}

	/**
	 * Device and step updates from the parent have no effect on a punch task, so this callback and
	 * refreshStepNum do nothing.
	 */
	@Override
	public void refreshTodayThird(TaskDataDTO mDeviceData) {

	}

	@Override
	public void refreshStepNum(int stepNum) {

	}
	/**
	 * Punch the card for today
	 */
	final void PunchCard() {
		// START shows the loading display, and GETDATA_OK is sent on both success and error, so
		// loading ends either way.
		myHandler.sendMessage(MyHandler.START);
		BeanPostUpdataPunchCard beanPostUpdataPunchCard = new BeanPostUpdataPunchCard();
		beanPostUpdataPunchCard.setActionName("task/bool/data/");
		beanPostUpdataPunchCard.setToken(PreferncesBasicInfo.getAppLastToken());
		beanPostUpdataPunchCard.setTask_id(taskDTO.getTask_id() + "");
		beanPostUpdataPunchCard.setTarget_id(taskDTO.getTarget_id() + "");
		RCRequestNetwork.NetWorkGetData(mActivity, beanPostUpdataPunchCard,
				Request.Method.POST, "rest/3.0/",
				new IResponseData() {
					@Override
					public void getDataSucceedListener(JSONObject object) {
						myHandler.sendMessage(MyHandler.GETDATA_OK);
						// The loading message goes out before this check so loading ends even
						// after the fragment is detached; the toast and the view changes need an
						// attached fragment.
						if (!isAdded()) return;
						DYUtilToast.Center(mActivity,getString(R.string.punch_card_success),false);
						// Adds the new punch to the chart locally instead of reloading the
						// records.
						taskChats.addOneNumber();
						taskOKShow();
					}

					@Override
					public void getDataErrorListener(String errorString, int status) {
						// task_ok_number and the button stay as they were, so the user can tap
						// again to retry.
						myHandler.sendMessage(MyHandler.GETDATA_OK);
					}
				});
	}


}
