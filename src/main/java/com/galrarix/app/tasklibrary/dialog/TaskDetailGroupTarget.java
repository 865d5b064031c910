/*
 * Presents a bottom-anchored list of target groups for a task and reports the tapped group's index
 * to the item listener given at construction. The constructor only stores its arguments; onCreate
 * inflates the layout and initView builds the list with a header row whose title depends on the
 * reset flag, the reset period and the template id. Because the header occupies list position 0,
 * every tap is shifted down by one before it is reported.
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

import com.galrarix.app.tasklibrary.adapter.TaskDetailGroupTargetAdapter;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTargetGroupsDTO;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件目标选择类
 */
public class TaskDetailGroupTarget extends BaseDialog {
	private ListView mListView;
	private TaskDetailGroupTargetAdapter mTargetAdapter;
	private TextView headTitle;
    private int template_id;
    private int periodType;//任务重置周期

	private List<TaskLibraryTargetGroupsDTO> mTargetGroupList =new ArrayList<>();

	private boolean isReset;

	/**
	 * targetList replaces the empty default list by reference, and the adapter is later built on
	 * this same list.
	 */
	public TaskDetailGroupTarget(Context context, List<TaskLibraryTargetGroupsDTO> targetList, ItemClickListener goalItemChooseListener, boolean isReset, int period_type,int template_id) {
		super(context,R.style.Dialog_Fullscreen,Gravity.BOTTOM);
		this.setOnDialogItemChooseListener(goalItemChooseListener);
		this.mTargetGroupList = targetList;
		this.isReset=isReset;
        this.periodType=period_type;
        this.template_id=template_id;

	}



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_group_target);
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.dialog_task_group_target_listview);
		View headView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_target_head, null);
		mListView.addHeaderView(headView);
		findViewById(R.id.dialog_task_target_head_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		headTitle= (TextView) headView.findViewById(R.id.dialog_task_target_head_text);
		// With reset on and template 3008 the group title is used; with reset on otherwise the
		// title is the reset text followed by the period sentence; with reset off only template
		// 3008 changes the title, and every other case keeps the header layout's own text.
		if (isReset) {
            if (template_id==3008){
                headTitle.setText(mContext.getString(R.string.main_step_frame_task_reset_target_group_1004));

            }else {
                String time="";
                // Daily gives next_day and weekly gives next_week; any other period value falls
                // back to next_day.
                if (periodType==TaskAndDeviceUtils.TASK_PERIOD_DAY){
                    time=mContext.getString(R.string.next_day);

                }else if (periodType==TaskAndDeviceUtils.TASK_PERIOD_WEEK){
                    time=mContext.getString(R.string.next_week);
                }else {
                    time=mContext.getString(R.string.next_day);
                }
                headTitle.setText(mContext.getString(R.string.main_step_frame_task_reset_target) + String.format(mContext.getString(R.string.main_step_frame_task_reset_target_info), time));

            }
        }else {
            if (template_id==3008) {
                headTitle.setText(mContext.getString(R.string.main_step_frame_task_reset_target_group_1004));
            }
        }


		mTargetAdapter=new TaskDetailGroupTargetAdapter(mContext,mTargetGroupList);
		mListView.setAdapter(mTargetAdapter);
		mTargetAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so taps on it are ignored; tapping the third group
				// arrives as position 3 and is reported as index 2 of mTargetGroupList.
				if (position>0){
					onDialogItemChooseListener.onItemClick(position-1);
				}

			}
		});
	}


	
}
