/*
 * Builds the task tab of a user's dynamic page. It inflates a ListView whose adapter shares mList,
 * then requests task/mine/ for the user. Each result entry is copied into a UserTaskInfoDTO, and
 * the list is shown; with no tasks, an empty state is shown instead. For the logged-in user (or an
 * unknown id) the empty state offers a link to TaskLibraryActivity; for another user it shows a
 * fixed message. MyHandler is told START before each request and GETDATA_OK when it answers, and
 * refreshData clears the list and requests again.
 */
package com.galrarix.app.my;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.my.adapter.MyDynamicTaskAdapter;
import com.galrarix.app.tasklibrary.ITaskTemplate;
import com.galrarix.app.tasklibrary.TaskLibraryActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.my.BeanGetMyDynamic;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态中的任务页
 */
public class MyDynamicTaskPager implements ITaskTemplate {
	/**
	 * The host activity is kept as its concrete type so that the task library is opened through it
	 * and its result returns there.
	 */
	MyDynamicActivity mContext;
	ListView mListview;
	MyDynamicTaskAdapter mAdapter;
    /**
     * -1 until loadView sets it; 0 and negative ids count as the logged-in user in the empty-state
     * check.
     */
    long userId = -1;
	MyHandler myHandler;
	/**
	 * Shared with the adapter by reference, so entries are added in place and then
	 * notifyDataSetChanged redraws the list.
	 */
	List<UserTaskInfoDTO> mList = new ArrayList<UserTaskInfoDTO>();
	LinearLayout dont_have_data;

	TextView my_task_pager_not_task_click,my_task_pager_not_task_tv;
	/**
	 * Request code the host activity receives in onActivityResult after the task library closes.
	 */
	public static final int MyDynamicTask_Library = 10000;	// 打开任务库的请求码
	public static final int MyDynamicTask_Detail = 10001;

	/**
	 * initData sends the request before initView creates the adapter; the callback that uses
	 * mAdapter runs only when the response arrives.
	 */
	public View loadView(MyDynamicActivity activity,long userId) {
		mContext = activity;
        this.userId = userId;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_my_dynamic_task_pager, null);
		myHandler = new MyHandler(mContext);

		mListview = (ListView) view.findViewById(R.id.my_task_pager_listview);
		dont_have_data = (LinearLayout) view.findViewById(R.id.my_task_pager_not_task_ll);
		my_task_pager_not_task_click = (TextView) view.findViewById(R.id.my_task_pager_not_task_click);
		my_task_pager_not_task_tv = (TextView) view.findViewById(R.id.my_task_pager_not_task_tv);

		initData();
		initView();
		return view;
	}

	private void initView() {
		mAdapter = new MyDynamicTaskAdapter(mContext, mList);
		mListview.setAdapter(mAdapter);

		my_task_pager_not_task_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					Intent intent = new Intent(mContext,TaskLibraryActivity.class);
					intent.putExtra("my_dynamic_task", "my_dynamic_task");
					// Started through the host activity, so the result comes back there under
					// MyDynamicTask_Library rather than to this pager.
					mContext.startActivityForResult(intent,MyDynamicTask_Library);
			}
		});
	}

	private void initData() {
		// START and GETDATA_OK are paired on every path so the loading state set here is always
		// cleared.
		myHandler.sendMessage(MyHandler.START);
		BeanGetMyDynamic beanGetMyDynamic = new BeanGetMyDynamic();
		beanGetMyDynamic.setActionName("task/mine/");
		beanGetMyDynamic.setToken(PreferncesBasicInfo.getAppLastToken());
		beanGetMyDynamic.setUser_id(userId + "");
		RCRequestNetwork.NetWorkGetData(mContext, beanGetMyDynamic, Request.Method.GET, "rest/3.0/", new IResponseData() {
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONArray jsonArray = json.optJSONArray("result");
				myHandler.sendMessage(MyHandler.GETDATA_OK);
				// Any task switches to the list view; an empty array switches to the empty-state
				// layout.
				if(jsonArray.length() >0) {
					mListview.setVisibility(View.VISIBLE);
					dont_have_data.setVisibility(View.GONE);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        UserTaskInfoDTO userTaskInfoDTO = new UserTaskInfoDTO();
                        userTaskInfoDTO.setTask_id(jsonObject.optInt("task_id"));
                        userTaskInfoDTO.setTarget_id(jsonObject.optInt("target_id"));
                        userTaskInfoDTO.setTarget_desc(jsonObject.optString("target_desc"));
                        userTaskInfoDTO.setTarget_days(jsonObject.optInt("target_days"));
                        userTaskInfoDTO.setTarget_value(jsonObject.optString("target_value"));
                        userTaskInfoDTO.setTarget_unit(jsonObject.optString("target_unit"));
                        userTaskInfoDTO.setTemplate_id(jsonObject.optInt("template_id"));
                        userTaskInfoDTO.setTarget_type_id(jsonObject.optInt("target_type_id"));
                        userTaskInfoDTO.setCoin(jsonObject.optInt("coin"));
                        userTaskInfoDTO.setLast_days(jsonObject.optInt("last_days"));
                        userTaskInfoDTO.setTask_name(jsonObject.optString("task_name"));
                        userTaskInfoDTO.setTask_icon(jsonObject.optString("task_icon"));
                        // The DTO's status field comes from the "remind_status" key, not from a
                        // key named "status".
                        userTaskInfoDTO.setStatus(jsonObject.optInt("remind_status"));
                        userTaskInfoDTO.setCircle_id(jsonObject.optInt("circle_id"));
                        userTaskInfoDTO.setTitle(jsonObject.optString("title"));
                        userTaskInfoDTO.setTarget_group_id(jsonObject.optInt("target_group_id"));
                        userTaskInfoDTO.setPeriod_id(jsonObject.optInt("period_id"));
                        userTaskInfoDTO.setRemindMsg(jsonObject.optString("remind_msg"));
                        userTaskInfoDTO.setLimit(jsonObject.optInt("limit"));
                        userTaskInfoDTO.setTime(jsonObject.optString("time"));
                        userTaskInfoDTO.setDays(jsonObject.optString("days"));
                        userTaskInfoDTO.setCount(jsonObject.optInt("count"));
                        mList.add(userTaskInfoDTO);
                    }
					mAdapter.notifyDataSetChanged();
				} else {
					mListview.setVisibility(View.GONE);
					dont_have_data.setVisibility(View.VISIBLE);

                    // The empty state counts as the viewer's own when userId equals the stored
                    // user id or is 0 or less. For example, the default -1 gets the library link,
                    // while another user's positive id gets only the text.
                    if(userId == PreferncesBasicInfo.getLastUserId() || userId <= 0){
                        my_task_pager_not_task_click.setVisibility(View.VISIBLE);
                        my_task_pager_not_task_tv.setText(mContext.getString(R.string.main_task_not_task_text));
                    } else {
                        my_task_pager_not_task_click.setVisibility(View.GONE);
                        my_task_pager_not_task_tv.setText("TA还未领取任务哦");
                    }
				}
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}

			@Override
			public void getDataErrorListener(String message, int note) {
				// On error only the loading state is cleared; the list keeps whatever it already
				// held.
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}
		});
	}

	public void refreshData() {
		// Clearing first matters because the success path appends to mList; without it a refresh
		// would duplicate every task.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		initData();
	}
}
