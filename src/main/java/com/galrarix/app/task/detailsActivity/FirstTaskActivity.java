/*
 * Runs the detail screen for one task whose data sits in the inherited taskDTO, and picks a child
 * fragment for it by template id. onCreate works out the current and previous period keys, builds
 * the header and side buttons, registers a local step receiver, and starts the history load
 * through getOldData before it adds the fragment. The base class reports the finished load through
 * the DataChangeListener callbacks. They fill in the previous-period row here and pass the data on
 * to the FirstTaskActivityDataListener, if one is registered. Claiming the previous-period coins
 * reads that same day record and sends a network request.
 */
package com.galrarix.app.task.detailsActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.app.circle.CircleListActivity;
import com.galrarix.app.task.dialog.ShareDialog;
import com.galrarix.app.task.dialog.ShareDialogSnacks;
import com.galrarix.app.home.dialog.TaskAccomplishDialog;
import com.galrarix.app.task.dto.StepTaskInfoDTO;
import com.galrarix.app.tasklibrary.StepTaskDetailActivity;
import com.galrarix.app.tasklibrary.TargetOperation;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.db.task.ITaskData;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanGetTaskCoin;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.util.Map;

//用来设置与计划、任务相关的基本信息
public class FirstTaskActivity extends TaskDetailsActivity implements TaskDetailsActivity.DataChangeListener {

	//-------------- 以下是用来记录时间的---------//
	/**
	 * 界面刚刚打开记录的日期（今天）
	 */
	public long firstDataTime;
	/**
	 * 界面刚刚打开记录的日期（昨天）
	 */
	public long secondDataTime;


	/**
	 * Null until setFirstTaskActivityDataListener is called. Every forwarding site checks for
	 * null, so events that arrive before registration are dropped.
	 */
	FirstTaskActivityDataListener firstTaskActivityDataListener;

	//-------------- 以下是用来处理计步相关信息---------//

	/**
	 * 计步广播里面的type类型
	 */
	public static final String Broad_Key_Type = "type";
	/**
	 * 计步广播的action
	 */
	public static final String GoACTION = "com.dongya.step_go";
	/**
	 * 计步_广播内容
	 */
	public static final String Broad_Type_Value_Step = "stepNum";
	public static final String Broad_Type_Value_Step_Other = "stepNumAll";


	//-------------- 以下是上部计时 基本信息---------//
	TextView yesterdayGetCoin, taskProgress;
	private TextView yesterdayIsOver, yesterdayAddCoin, step_set_remind;
	/**
	 * 目标重置按钮
	 */
	TextView buttonReSetTarget;
	/**
	 * 当前任务信息Map（任务的每一天）
	 */
	private Map<Long, StepTaskInfoDTO> taskInfoDayMap;

	//-------------- 以下是弹窗部份---------//
	PopupWindow mPopu;
	/**
	 * Built only the first time showPopuWindow runs and reused after that.
	 */
	private TextView terminated_task, change_device;
	/**
	 * 设备变更，是否启用
	 */
	private boolean hasHardware = false;

	//-------------- 以下是右侧按钮部份---------//
	private ImageView share, circle, pk, yesterdayOverTag;

	//-------------- 以下是子类部份---------//

	TaskDetailsBaseFragment childFragment = null;

	/**
	 * Shows the target description text from taskDTO.
	 */
	private TextView taskTarget;


	/**
	 * 分享弹窗
	 */
	ShareDialog shareDialog;
	/**
	 * Created each time the share button is pressed for template 1005.
	 */
	ShareDialogSnacks shareDialogSnacks;
	/**
	 * Shown only after a successful coin claim in getTaskOverCoin.
	 */
	TaskAccomplishDialog mAccomplishDialog;
	/**
	 * Created at the end of initView. The reset-target button asks it for target data when
	 * clicked.
	 */
	TargetOperation targetOperation;

	/**
	 * 接受广播
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DYUtilLog.d("用来接收服务传来数据的广播", "type＝" + intent.getStringExtra(Broad_Key_Type));
			// Only the plain step type is forwarded, and only when this is the step task. The
			// count comes from an int extra stored under the same key string, with 0 when it is
			// absent.
			if (intent.getStringExtra(Broad_Key_Type).equals(Broad_Type_Value_Step) && taskDTO.getTask_id() == TaskAndDeviceUtils.StepTaskID) {
				if (firstTaskActivityDataListener != null)
					firstTaskActivityDataListener.refreshStepNum(intent.getIntExtra(Broad_Type_Value_Step, 0));
			}
		}
	};


	/**
	 * Passed when the device-selection screen is launched. onActivityResult matches it and
	 * rebuilds the fragment.
	 */
	public static final int RequestCode_TaskDetails_SelectData = 2002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_main);
		// The header title is the task name. The point icon opens the popup menu anchored to the
		// clicked view.
		HeadUtils.initHead(this, taskDTO.getTask_name(), R.mipmap.ic_point, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopuWindow(arg0);
			}
		});
		// Period 1001 is weekly. Both keys then come from DYJavaUtil.getWeekMondayByToday, for this week and
		// last week. Otherwise they are today and yesterday as yyyyMMdd numbers, for example
		// 20240102 and 20240101. secondDataTime is the map and database key used for the
		// "yesterday" row.
		if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK) {
			firstDataTime = Long.parseLong(DYJavaUtil.getWeekMondayByToday(0));
			secondDataTime = Long.parseLong(DYJavaUtil.getWeekMondayByToday(-1));
		} else {
			firstDataTime = Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd"));
			secondDataTime = Long.parseLong(DYJavaUtil.getLastDate("yyyyMMdd", 1));
		}
		// The back arrow goes through reBack so the result code is set before the activity
		// finishes.
		HeadUtils.setBackOnClickListener(mContext, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reBack();
			}
		});
		// The activity registers itself with the base class before getOldData so that the finished
		// load reaches getOldDataOver and refreshTodayThird.
		setDataChangeListener(this);
		// initView must run before the history load, because the callbacks write into the header
		// views it looks up.
		initView();

		//---------接收数据广播---------//
		IntentFilter filter = new IntentFilter();
		filter.addAction(FirstTaskActivity.GoACTION);
		// Paired with the unregister call in onDestroy.
		localBroadcastManager.registerReceiver(myReceiver, filter);

		// Zero selects the default range, worked out from stored data and the registration date.
		getOldData(0);
		//---------  通知计步服务开始计算数据  ---------//
		Intent intent = new Intent("com.dongya.dongYaStep.Service");
		intent.putExtra("type", "open");
		// Tells the step service, through a local broadcast with type "open", to start sending
		// counts to myReceiver.
		localBroadcastManager.sendBroadcast(intent);
		// Runs last. If no fragment matches the template, the activity shows an error toast and
		// finishes.
		initFragment();

	}

	/**
	 * Maps the template id to a fragment and hands it taskDTO as a Serializable under the key
	 * "taskDTO". It is called again after a device change to rebuild the content.
	 */
	private void initFragment() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("taskDTO", taskDTO);
		DYUtilLog.d("taskDTO.getTemplate_id()" + taskDTO.getTemplate_id());
		switch (taskDTO.getTemplate_id()) {
			case 1000://计步
				childFragment = new TaskCountingFragment();
				break;

			case 1001://按时三餐
				childFragment = new TaskThreeMealsFragment();
				break;

			case 1002://每天水果
				childFragment = new TaskEatFruitFragment();
				break;

			case 1003://准时睡觉
				childFragment = new TaskSleepOnTimeFragment();
				break;

			case 1004://晚睡晚归
				childFragment = new TaskStayUpLateFragment();
				break;

			case 1005://少吃零食
				childFragment = new TaskDontEatSnacksFragment();
				break;

			case 1006://护眼操
				childFragment = new TaskEyesExercisesFragment();
				break;
			case 1007://颈椎操
				childFragment = new TaskCervicalSpineFragment();
				break;
			default:


				break;
		}

		// On the first call this is null only when the template id matched none of the cases.
		if (childFragment == null) {
			DYUtilLog.d("childFragment为空");
			DYUtilToast.Center(mContext, getString(R.string.task_open_error_2), false);
			finishActivity();
		} else {
			/**
			 * 此处区分任务类型
			 */
			showContent(R.id.container, childFragment, bundle);
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops step broadcasts from reaching a destroyed activity.
		localBroadcastManager.unregisterReceiver(myReceiver);
	}

	private void initView() {
		step_set_remind = (TextView) findViewById(R.id.step_set_remind);
		step_set_remind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the reminder screen with this task's reminder message, target, limit, days
				// and time.
				JumpActivityUtil.gotoReMind(mContext, taskDTO.getTask_id(), taskDTO.getRemindMsg(), taskDTO.getTarget_id(),
						taskDTO.getLimit(), taskDTO.getDays(), taskDTO.getTime());
			}
		});
		setResetTargetButton();
		initTopView();
		initFunction();
		// Built with the same task settings as the reminder jump above, plus two fixed flags.
		targetOperation = new TargetOperation(mContext, taskDTO.getTask_id(), taskDTO.getRemindMsg(), true, false,
				taskDTO.getLimit(), taskDTO.getDays(), taskDTO.getTime());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the reminder count, so the label updates after returning from the reminder
		// screen.
		setResetTargetButton();
	}

	/**
	 * 初始化所有右侧按钮
	 */
	private void initFunction() {
		share = (ImageView) findViewById(R.id.activity_step_task_main_share);
		circle = (ImageView) findViewById(R.id.activity_step_task_main_circle);
		pk = (ImageView) findViewById(R.id.activity_step_task_main_pk);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sharing opens a dialog only for template 1000 with a TaskCountingFragment, which
				// supplies today's record, and for template 1005. Other templates ignore the tap.
				switch (taskDTO.getTemplate_id()) {
					case 1000:
						if (childFragment instanceof TaskCountingFragment) {
							shareDialog = new ShareDialog(childFragment.getActivity(), taskDTO,
									((TaskCountingFragment) childFragment).getTodayInfoDTO());
							shareDialog.show();
						}
						break;
					case 1005:
						shareDialogSnacks = new ShareDialogSnacks(mContext, taskDTO);
						shareDialogSnacks.show();
						break;
					default://其他模板暂不开放分享
						break;
				}
			}
		});
		circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the circle list for the task's circle id.
				startActivity(CircleListActivity.getGoActivtiyIntent(mContext, taskDTO.getCircle_id()));
			}
		});
		pk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Takes today's date number from the child fragment, which initFragment assigns
				// during onCreate.
				JumpActivityUtil.gotoPkActivity(mContext, taskDTO.getTask_id(), childFragment.getmTaskTodayDateNumber(),
						taskDTO.getTitle(), taskDTO.getTarget_unit());
			}
		});
	}

	/**
	 * 是否显示分享，圈子，PK按钮
	 *
	 * @param isShowShare  是否分享
	 * @param isShowCircle 是否显示圈子
	 * @param isShowPk     是否显示PK
	 */
	public void showFunction(boolean isShowShare, boolean isShowCircle, boolean isShowPk) {
		// GONE removes the buttons from the layout, so the remaining buttons close the gap.
		share.setVisibility(isShowShare ? View.VISIBLE : View.GONE);//分享
		circle.setVisibility(isShowCircle ? View.VISIBLE : View.GONE);//圈子
		pk.setVisibility(isShowPk ? View.VISIBLE : View.GONE);//PK
	}

	/**
	 * Read only while the popup is first built. A later call does not change the menu row of a
	 * popup that already exists.
	 */
	public void hasHardware(boolean hasHardware) {
		this.hasHardware = hasHardware;
	}

	/**
	 * 初始化头部数据
	 */
	private void initTopView() {
		taskProgress = (TextView) findViewById(R.id.main_step_frame_task_tv);
		taskTarget = (TextView) findViewById(R.id.activity_step_task_main_target);
		buttonReSetTarget = (TextView) findViewById(R.id.step_frame_task_reset_target);
		yesterdayIsOver = (TextView) findViewById(R.id.step_frame_task_yesterday_isover);
		yesterdayAddCoin = (TextView) findViewById(R.id.step_frame_task_yesterday_addcoin);
		yesterdayGetCoin = (TextView) findViewById(R.id.step_frame_task_yesterday_getcoin);
		yesterdayOverTag = (ImageView) findViewById(R.id.activity_task_main_get_over_icon);
		// The views must be found first, because inSetTopInfo writes into them.
		inSetTopInfo();
	}

	/**
	 * 初始化上部数据
	 */
	private void inSetTopInfo() {
		// Period ids other than day and week leave this unit empty, so the progress text shows no
		// period word.
		String period = "";//周期单位字符
		if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_DAY) {
			period = getString(R.string.day_);
		} else if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK) {
			period = getString(R.string.week);
		}
		// Fills the progress template with the task name, the last-days count, the period unit and
		// the coin value.
		taskProgress.setText(String.format(getString(R.string.task_schedule_for_details),
				taskDTO.getTask_name(), taskDTO.getLast_days(), period, taskDTO.getCoin()));
		taskProgress.setOnClickListener(topClick);
		taskTarget.setText(taskDTO.getTarget_desc());
		buttonReSetTarget.setOnClickListener(topClick);

		//次数为1时，不可重置目标
		if (taskDTO.getCount() == 1) {
			// Nothing in this activity enables the button again once it is disabled.
			buttonReSetTarget.setEnabled(false);
			buttonReSetTarget.setBackgroundResource(R.drawable.app_button_no);
		}
	}


	/**
	 * 设置提醒按钮文字
	 */
	private void setResetTargetButton() {
		// The label changes only when the reminder database is open and the view exists. A count
		// above zero selects the alternate reminder text.
		if (dbTaskReMind != null && dbTaskReMind.isOpen()) {
			if (step_set_remind != null) {
				if (dbTaskReMind.selectTargetNumFromTaskId(taskDTO.getTask_id()) > 0) {
					step_set_remind.setText(getString(R.string.main_step_frame_task_set_remind_mo));
				} else {
					step_set_remind.setText(getString(R.string.main_step_frame_task_set_remind));
				}
			}
		}
	}

	/**
	 * One listener serves three views and dispatches on view identity. yesterdayGetCoin gets it
	 * only from showYesterdayInfo, when a reward is still unclaimed.
	 */
	private OnClickListener topClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (arg0 == taskProgress) {
				//任务进度
				Intent intent = new Intent(mContext, StepTaskDetailActivity.class);
				intent.putExtra("task_id", taskDTO.getTask_id());
				startActivity(intent);
			} else if (arg0 == buttonReSetTarget) {
				//目标设置按钮
				targetOperation.getTaskTargetData(taskDTO.getPeriod_id(), taskDTO.getTarget_id());
			} else if (arg0 == yesterdayGetCoin) {
				//获取昨日金币
				getTaskOverCoin();
			}
		}
	};

	/**
	 * 显示顶部昨日数据
	 */
	private void showYesterdayInfo() {
		StepTaskInfoDTO yesterdayStepTaskInfoDTO;
		// Refreshes the field from taskOperation. getOldDataOver and getTaskOverCoin then reuse
		// this same map.
		taskInfoDayMap = taskOperation.getInfoDTOMap();
		if (taskInfoDayMap != null && taskInfoDayMap.containsKey(secondDataTime))
			//如果有内存缓存，取内存缓存
			yesterdayStepTaskInfoDTO = taskInfoDayMap.get(secondDataTime);
		else
			//如果没有内存缓存，取数据库里面的
			yesterdayStepTaskInfoDTO = dbTaskData.selectTargetFromTaskIdAndDate(taskDTO.getTask_id(), secondDataTime);
		// With no record the coin text shows the querying message and the claim button stays
		// disabled.
		if (yesterdayStepTaskInfoDTO == null) {
			//昨日信息为空时，领取按钮不可点击
			yesterdayAddCoin.setText(getString(R.string.in_the_query));
			yesterdayGetCoin.setText(getString(R.string.main_task_get_task_text));
			yesterdayGetCoin.setEnabled(false);
		} else {

			String yesterday = "";//昨天 或上周
			if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_DAY)
				yesterday = getString(R.string.yesterday);
			else if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK)
				yesterday = getString(R.string.last_week);

			// These task ids show the raw value plus its unit, for example the yesterday label
			// followed by 8000 and the unit. All other tasks show only a done or not-done word.
			if (taskDTO.getTask_id() == TaskAndDeviceUtils.StepTaskID || taskDTO.getTask_id() == TaskAndDeviceUtils.RunTaskID || taskDTO.getTask_id() == TaskAndDeviceUtils.CyclingTaskID || taskDTO.getTask_id() == TaskAndDeviceUtils.CervicalSpineTaskID || taskDTO.getTask_id() == TaskAndDeviceUtils.EyesExercisesTaskID || taskDTO.getTask_id() == TaskAndDeviceUtils.EatFruitTaskID) {//显示具体数据
				yesterdayIsOver.setText(yesterday + yesterdayStepTaskInfoDTO.getData() + taskDTO.getTarget_unit());
			} else {
				yesterdayIsOver.setText(
						yesterday + (yesterdayStepTaskInfoDTO.getArrived() == ITaskData.Task_Arrived_Over ?
								getString(R.string.task_done) :
								getString(R.string.task_not_done))
				);
			}

			// A finished period shows the tag and the reward, for example "+5" plus the coin word
			// when coin_num is 5.
			if (yesterdayStepTaskInfoDTO.getArrived() == ITaskData.Task_Arrived_Over) {
				yesterdayOverTag.setVisibility(View.VISIBLE);
				yesterdayAddCoin.setText("+" + yesterdayStepTaskInfoDTO.getCoin_num() + getString(R.string.coin));

				// A coin_get of 0 means the reward is unclaimed, so the button turns yellow,
				// becomes enabled and is wired to topClick.
				if (yesterdayStepTaskInfoDTO.getCoin_get() == 0) {
					yesterdayGetCoin.setBackgroundResource(R.drawable.btn_yellow_radius);
					yesterdayGetCoin.setEnabled(true);
					yesterdayGetCoin.setOnClickListener(topClick);
				} else {
					yesterdayGetCoin.setBackgroundResource(R.drawable.btn_not_select_bg_small);
					yesterdayGetCoin.setText(getString(R.string.task_get_coin));
					yesterdayGetCoin.setEnabled(false);
				}

			} else {
				// Unfinished periods always get a disabled button that reads not done.
				yesterdayGetCoin.setBackgroundResource(R.drawable.btn_not_select_bg_small);
				yesterdayGetCoin.setText(getString(R.string.task_not_done));
				yesterdayGetCoin.setEnabled(false);
			}

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case FirstTaskActivity.RequestCode_TaskDetails_SelectData:
					//换设备后刷新界面
					initFragment();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 处理领取昨日金币
	 */
	final void getTaskOverCoin() {
		// The in-memory map is read first, with the same database fallback used in
		// showYesterdayInfo.
		StepTaskInfoDTO yesterdayDTO = (taskInfoDayMap != null && taskInfoDayMap.containsKey(secondDataTime))
				? taskInfoDayMap.get(secondDataTime)
				: dbTaskData.selectTargetFromTaskIdAndDate(taskDTO.getTask_id(), secondDataTime);
		// Nothing happens when no record exists for secondDataTime.
		if (yesterdayDTO != null) {
			// The final copy lets the anonymous callback read the record's coin amount.
			final StepTaskInfoDTO taskInfoDTO = yesterdayDTO;
			BeanGetTaskCoin mBeanGetTaskCoin = new BeanGetTaskCoin();
			// The ids are sent as strings built from the record, not from taskDTO.
			mBeanGetTaskCoin.setTask_id(taskInfoDTO.getTask_id() + "");
			mBeanGetTaskCoin.setTarget_id(taskInfoDTO.getTarget_id() + "");
			mBeanGetTaskCoin.setToken(PreferncesBasicInfo.getAppLastToken());
			mBeanGetTaskCoin.setActionName("task/coin/");
			RCRequestNetwork.NetWorkGetData(mContext,
					mBeanGetTaskCoin,
					Request.Method.GET, "rest/3.0/", new IResponseData() {
						@Override
						public void getDataSucceedListener(JSONObject dataJSON) {
							// Adds the record's coin_num to the locally stored balance, for
							// example 120 + 5 = 125. It then locks the button with the claimed
							// text and shows the reward dialog.
							PreferncesUserInfo.saveUserCoin(PreferncesUserInfo.getUserCoin() + taskInfoDTO.getCoin_num());
							yesterdayGetCoin.setBackgroundResource(R.drawable.btn_not_select_bg_small);
							yesterdayGetCoin.setEnabled(false);
							yesterdayGetCoin.setText(R.string.task_get_coin);
							mAccomplishDialog = new TaskAccomplishDialog(mContext, getString(R.string.task_done) + "+" + taskInfoDTO.getCoin_num() + getString(R.string.coin));
							mAccomplishDialog.show();
						}

						@Override
						public void getDataErrorListener(String message, int type) {

						}
					});
		}
	}

	/**
	 * 显示弹窗
	 *
	 * @param parent
	 */
	final void showPopuWindow(View parent) {
		// The layout and click handlers are built only once. The change-device row is shown or
		// hidden here, based on hasHardware at that moment.
		if (mPopu == null) {
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			View view = mLayoutInflater.inflate(
					R.layout.popu_step_task_detail, null);
			terminated_task = (TextView) view.findViewById(R.id.terminated_task);
			change_device = (TextView) view.findViewById(R.id.change_device);
			if (hasHardware) {
				change_device.setVisibility(View.VISIBLE);
			} else {
				change_device.setVisibility(View.GONE);
			}
			//宽度为112dp，高度自适应
			mPopu = new PopupWindow(view,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112,
							mContext.getResources().getDisplayMetrics()),
					ViewGroup.LayoutParams.WRAP_CONTENT);

			terminated_task.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each menu action first dismisses the popup and then runs its work.
					mPopu.dismiss();
					taskOperation.doStopTask();
				}
			});

			change_device.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mPopu.dismiss();
					gotoSelectDataFromActivity();
				}
			});
		}
		// Focusable, with outside touches enabled and a background drawable set, lets a tap
		// outside dismiss the popup.
		mPopu.setFocusable(true);
		mPopu.setOutsideTouchable(true);
		mPopu.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Half the screen width minus half the popup width. For example, 1080 px and 112 dp at
		// density 3 (336 px) gives 540 - 168 = 372 px.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - mPopu.getWidth() / 2;
		// A negative 15 dp offset moves the popup up over its anchor, for example -30 px at
		// density 2.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15,
				mContext.getResources().getDisplayMetrics());
		mPopu.showAsDropDown(parent, xPos, margin);
	}

	/**
	 * 设备变更
	 */
	public void gotoSelectDataFromActivity() {
		// Launched for a result. A RESULT_OK reply triggers initFragment in onActivityResult.
		JumpActivityUtil.gotoSelectDataFromActivity(this, taskDTO.getTask_id(), RequestCode_TaskDetails_SelectData);
	}

	@Override
	public void getOldDataOver(int updateDays) {
		// Runs before forwarding because showYesterdayInfo reloads taskInfoDayMap, and that map is
		// what gets passed on.
		showYesterdayInfo();
		if (firstTaskActivityDataListener != null)
			firstTaskActivityDataListener.getOldDataOver(taskInfoDayMap, updateDays);
	}

	@Override
	public void refreshTodayThird(TaskDataDTO mRecord) {
		// Forwards the record unchanged. It is dropped if no listener is registered.
		if (firstTaskActivityDataListener != null)
			firstTaskActivityDataListener.refreshTodayThird(mRecord);
	}

	public void setFirstTaskActivityDataListener(FirstTaskActivityDataListener firstTaskActivityDataListener) {
		this.firstTaskActivityDataListener = firstTaskActivityDataListener;
	}

	/**
	 * Works out how many periods of history to request and passes them to
	 * taskOperation.getTaskInfo. When the register time is empty or cannot be parsed, registerTime
	 * stays 0. The 50-period cap applies only in the branch where a start time is given.
	 */
	public void getOldData(long time) {
		/**
		 * 找到计划和用户注册时间的较晚时间，并与今天相减得到天数，如果天数小于50天，取该天数，如果大于50天，给50天
		 */
		DYUtilLog.i("getOldData：" + time);
		int days = 2;
		String strRegister = DYJavaUtil.formatSevierTime("" + PreferncesUserInfo.getUserInfo().getRegister_time(), "yyyyMMdd");
		long registerTime = 0;

		if (!strRegister.equals(""))
			try {
				registerTime = Long.parseLong(strRegister);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// A given start time on or before the registration date requests nothing, so no
		// load-finished callback follows from this call.
		if (time > 0 && time <= registerTime) {
			//传过来的时间不晚于注册时间，不做查询
		} else {
			if (time == 0) {
				//默认取数据库中最晚任务时间与注册时间的较晚者
				long firstInput = dbTaskData.selectFirstDateFromTaskId(taskDTO.getTask_id());
				if (registerTime > firstInput)
					firstInput = registerTime;

				if (firstInput > 0) {
					//如果有数据，取对应时间差，包含断签
					if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK)
						days = DYJavaUtil.weeksBetween(firstInput + "", firstDataTime + "");
					else
						days = DYJavaUtil.daysBetween(firstInput + "", firstDataTime + "");
					// A distance of 0 or 1 becomes 2, so at least two periods are requested, for
					// example today and yesterday.
					if (days == 0 || days == 1)
						days = 2;
				} else {
					//没有数据，取注册时间
					if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK)
						days = DYJavaUtil.weeksBetween(registerTime + "", firstDataTime + "");
					else
						days = DYJavaUtil.daysBetween(registerTime + "", firstDataTime + "") + 1;
					// With no stored data the daily count adds 1. A result of 0 becomes 1, and a
					// result of 1 becomes 2.
					if (days == 0)
						days = 1;
					else if (days == 1)
						days = 2;
				}
			} else {
				//指定了起始时间
				if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK)
					days = DYJavaUtil.weeksBetween(registerTime + "", time + "");
				else
					days = DYJavaUtil.daysBetween(registerTime + "", time + "") + 1;
				// Example: a range of 80 days from registration is cut down to 50.
				if (days >= 50)
					days = 50;
			}
			// Passes the period count, the original time (0 for the default range) and the period
			// id.
			taskOperation.getTaskInfo(days, time, taskDTO.getPeriod_id());
		}

	}

	/**
	 * 返回前操作
	 */
	final void reBack() {
		Intent intent = new Intent();
		// The default result is cancelled. It changes to RESULT_OK only when the launching intent
		// carries "from_mydynamic", so that screen can refresh.
		setResult(RESULT_CANCELED, intent);
		/**
		 * 从我的动态进入时，返回结果通知其刷新
		 */
		if (getIntent().hasExtra("from_mydynamic"))
			setResult(RESULT_OK, intent);
		finishActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 按返回键操作
		// Only the first back press, with repeat count 0, goes through reBack. Held repeats and
		// other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Receives the events this activity forwards: the loaded history map with its update count,
	 * live step counts from myReceiver, and new records from refreshTodayThird.
	 */
	public interface FirstTaskActivityDataListener {

		void getOldDataOver(Map<Long, StepTaskInfoDTO> taskInfoDayMap, int updateDays);

		void refreshStepNum(int stepNum);

		/**
		 * 刷新第三个表的数据
		 *
		 * @param padData
		 */
		void refreshTodayThird(TaskDataDTO padData);
	}

}
