/*
 * Lets the user pick one target from a task's target list in a bottom-anchored dialog and hands
 * the chosen TaskLibraryTargetDTO to a TargetChooseListener when the confirm button is tapped. The
 * constructor stores the list, reset flag, period and the target id to preselect; initView builds
 * the header title, marks the preselected row and wires the clicks. Selection lives in mChoose,
 * which is passed to the adapter and only grows: its last entry is the current choice, and a
 * negative last entry means nothing is chosen.
 */
package com.galrarix.app.tasklibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.tasklibrary.adapter.TaskDetailTargetAdapter;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTargetDTO;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 目标选择类
 */
public class TaskDetailTarget extends BaseDialog {
	private ListView mListView;
	TaskDetailTargetAdapter mTargetAdapter;
	List<TaskLibraryTargetDTO> mOneTargetList=new ArrayList<>();
	/**
	 * Seeded with -1 in initView; each tap appends an index, so mChoose.get(size-1) is the active
	 * selection.
	 */
	List<Integer> mChoose=new ArrayList<>();
	private TextView headTitle;
	private TextView buttonSure;

	private boolean isReset;

	private int choose;
	private int periodType;//任务重置周期

	public TaskDetailTarget(Context context, List<TaskLibraryTargetDTO> targetList,boolean isReset,int period_type,int choose) {
		super(context,R.style.Dialog_Fullscreen,Gravity.BOTTOM);
		this.mOneTargetList = targetList;
		this.isReset=isReset;
        this.periodType=period_type;
		this.choose=choose;
	}



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_target);
		initView();
	}

	private void initView() {
		// The sleep note is shown only when the list is non-empty and its first target has task id
		// SleepTaskID; the size check keeps get(0) from being called on an empty list.
		if (mOneTargetList.size()>0&&mOneTargetList.get(0).getTask_id()==TaskAndDeviceUtils.SleepTaskID){
			findViewById(R.id.dialog_task_target_sleep_info).setVisibility(View.VISIBLE);
		}
		mListView = (ListView) findViewById(R.id.dialog_task_target_listview);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_target_head, null);
		mListView.addHeaderView(headView);
		findViewById(R.id.dialog_task_target_head_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		headTitle= (TextView) headView.findViewById(R.id.dialog_task_target_head_text);
		// No template id is checked here; with reset off the header keeps its layout text.
		if (isReset) {
			String time="";
			if (periodType==TaskAndDeviceUtils.TASK_PERIOD_DAY){
				time=mContext.getString(R.string.next_day);

			}else if (periodType==TaskAndDeviceUtils.TASK_PERIOD_WEEK){
				time=mContext.getString(R.string.next_week);
			}else {
				time=mContext.getString(R.string.next_day);
			}
			headTitle.setText(mContext.getString(R.string.main_step_frame_task_reset_target) + String.format(mContext.getString(R.string.main_step_frame_task_reset_target_info), time));
			
		}
		mChoose.add(-1);
		// Every target whose id equals choose is appended, so with duplicate ids the last match is
		// preselected; with no match the -1 sentinel stays last.
		for (int i=0;i<mOneTargetList.size();i++){
			if (mOneTargetList.get(i).getTarget_id()==choose){
				mChoose.add(i);
			}
		}

		mTargetAdapter=new TaskDetailTargetAdapter(mContext,mOneTargetList,mChoose);
		mListView.setAdapter(mTargetAdapter);
		mTargetAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header sits at position 0, so tapping the first target (position 1) appends
				// index 0.
				if (position>0){
					mChoose.add(position-1);
					mTargetAdapter.notifyDataSetChanged();
				}

			}
		});
		buttonSure= (TextView) findViewById(R.id.dialog_task_target_sure);
		buttonSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A negative last entry means no target was chosen, so a toast is shown instead;
				// the dialog is not dismissed here on either path.
				if (mChoose.size()<=0||mChoose.get(mChoose.size()-1)<0){
					DYUtilToast.Center(mContext,mContext.getString(R.string.activity_task_setting_remind_no_choose_week),false);
					return;
				}
				if (targetChooseListener!=null){
					targetChooseListener.ChooseTarget(mOneTargetList.get(mChoose.get(mChoose.size()-1)));
				}
			}
		});
	}

	TargetChooseListener targetChooseListener;
	public void setTargetChooseListener(TargetChooseListener targetChooseListener){
		this.targetChooseListener=targetChooseListener;
	}
	
	public interface TargetChooseListener{
		public void ChooseTarget(TaskLibraryTargetDTO choose);
	}
}
