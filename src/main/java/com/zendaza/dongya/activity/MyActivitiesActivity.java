/*
 * Lists the current user's activities page by page, with pull-to-refresh and load-more. Every load
 * goes through loadActivities, which sends pageIndex. onRefreshBegin resets pageIndex to 1, and
 * onLoadMore advances it only while the last reply's "pagesize" is greater. Page 1 builds a new
 * adapter, and later pages pass their data to updateData. When a page comes back empty, the screen
 * starts HangWindowService and a timer that broadcasts bubble texts; a Handler then cancels the
 * timer and hides the bubble on the main thread. onPause removes both windows and stops the
 * service.
 */
package com.zendaza.dongya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.tellatra.library.util.LogUtil;
import com.loopj.android.http.RequestParams;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.adapter.ActivityListAdapter;
import com.zendaza.dongya.hang.HangWindowHelper;
import com.zendaza.dongya.hang.HangWindowService;
import com.zendaza.dongya.util.ListLoadingHelper;
import com.zendaza.dongya.util.TitleBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivitiesActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ListLoadingHelper.OnLoadMoreListener, PtrHandler {

	/* Variables */
	private AppContext appContext;
	private Context context;
	/**
	 * A 1-based page number, sent as "pages"; a value of 1 or less makes the reply replace the
	 * list instead of being passed to the adapter's updateData.
	 */
	private int pageIndex;
	/**
	 * Holds the last successful page reply; onLoadMore reads its "pagesize" as the total page
	 * count.
	 */
	private JSONObject lastResponse;
	private ActivityListAdapter activitiesAdapter;
	private ListView listView;
	private ListLoadingHelper listLoader;
	private PtrClassicFrameLayout refreshLayout;
	private LocalBroadcastManager localBroadcastManager;// 广播

	// 状态栏bubble变量
			private Timer bubbleTimer;
			/**
			 * bubbleTimer and bubbleTask are set and cleared together, and both are null while no
			 * bubble is scheduled.
			 */
			private TimerTask bubbleTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activities);
		context = this;
		localBroadcastManager = LocalBroadcastManager.getInstance(context);// 广播
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//在离开页面的时候要干掉状态栏
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen removes the bubble and hang windows and stops the service that an
		// empty page started.
		HangWindowHelper.removeBubbleWindow(this);
		HangWindowHelper.removeWindow(this);
		Intent intent = new Intent(MyActivitiesActivity.this,
				HangWindowService.class);
		stopService(intent);
	}
	
	
	@Override
	protected void onResume() { 
		super.onResume();
		
	}
	private void initData() {
		// pageIndex and appContext must be set here, before initViews, because initViews calls
		// loadActivities straight away.
		pageIndex = 1;
		appContext = (AppContext) getApplicationContext();
	}

	private void initViews() {
		// Setup TitleBar
		TitleBarHelper.setup(this, "", getString(R.string.mine_exercise));

		listView = (ListView) findViewById(R.id.frag_list);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frag_ptr_layout);

		// ListView Refresh
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// The refresh header stays visible for at least 1000 ms, even when the reply is faster.
		refreshLayout.setLoadingMinTime(1000);
		refreshLayout.setPtrHandler(this);

		// Setup List Loading
		listLoader = new ListLoadingHelper(listView);
		listLoader.setOnLoadMoreListener(this);

		pageIndex = 1;
		loadActivities();
	}

	private void loadActivities() {
		RequestParams requestParams = appContext.createSignedRequest("http://api.service.example/action/twojson/activities.jsp", "GET")
				.addParam("action", "getActivityMy")
				.addParam("pages", pageIndex)
				.addParam("mem_userid", appContext.getUserId())
				.build();
		appContext.getHttpHelper().request("http://api.service.example/action/twojson/activities.jsp",
				requestParams, false, false,
				new HttpHelper.Callback() {

					@Override
					public void onSuccess(boolean success, JSONObject response) {
						if (!success) {
							refreshLayout.refreshComplete();
						}
						listLoader.setLoadMoreEnabled(false);
						if (response != null) {
							if (response.optBoolean("type", false)) {
								// 有内容
								JSONArray dataArray = response
										.optJSONArray("dataArray");
								// 如果是没有数据的情况
									
										if(dataArray.length() ==0 ){
											
											// An empty first or later page starts the hang window
											// service and the bubble timer.
											Intent intent = new Intent(MyActivitiesActivity.this,
													HangWindowService.class);
											startService(intent);
											startBubbleTimer();
										}
									
								

								if (pageIndex <= 1) {
									activitiesAdapter = new ActivityListAdapter(
											context, dataArray);
									listView.setAdapter(activitiesAdapter);
									listView.setOnItemClickListener(MyActivitiesActivity.this);
								} 
								
								else {
									activitiesAdapter.updateData(dataArray);
									activitiesAdapter.notifyDataSetChanged();
								}
								lastResponse = response;
								// With pagesize 3, page 2 gives 3 > 2 and enables load-more, while
								// page 3 disables it; a missing "pagesize" defaults to pageIndex,
								// and the comparison is then false.
								listLoader.setLoadMoreEnabled(lastResponse
										.optInt("pagesize", pageIndex) > pageIndex); // 如果当前页数不小于总页数则不再加载
							} else {
								ToastUtil.show(context, response.optString("msg",
										getString(R.string.hy_servers_busy)));
							}
						} else {
							ToastUtil.show(context, R.string.hy_servers_busy);
						}
					}

					@Override
					public void onFailure(boolean success, JSONObject response) {
						refreshLayout.refreshComplete();
						listLoader.setLoadMoreEnabled(false);
						ToastUtil.show(context, R.string.hy_connection_failed);
					}
				});
	}

	// 下拉刷新
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The list view itself is checked, not the content argument, to decide whether a pull down
		// may start a refresh.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		pageIndex = 1;
		loadActivities();
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		if (lastResponse != null
				&& lastResponse.optInt("pagesize", pageIndex) > pageIndex) {
			pageIndex++;
			loadActivities();
		} else {
			listLoader.setLoadMoreEnabled(false);
		}
	}

	//页面点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject item = activitiesAdapter.getItemObject(position);
		Intent intent = new Intent(this, WebpageView.class);
		intent.putExtra("extra_title", item.optString("title"));
		// The user id is appended to html_path: "a.html" becomes "a.html?mem_userid=<id>", and
		// "a.html?id=5" becomes "a.html?id=5&mem_userid=<id>".
		intent.putExtra(
				"extra_url",
				item.optString("html_path")
						+ (item.optString("html_path").contains("?") ? "&"
								: "?") + "mem_userid=" + appContext.getUserId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	// 状态栏bubble 
			/**
			 * 气泡窗口Bubble
			 * */
			
			private void startBubbleTimer() {
				// The texts are read once here and captured by the task, which runs on the timer
				// thread.
				final String[] texts = getResources().getStringArray(
						R.array.bubble_exercise_me);
				// If a timer already exists, it is cancelled and replaced, so at most one bubble
				// timer is scheduled; each timer first fires after 500 ms and then every 5000 ms.
				if (bubbleTimer == null && bubbleTask == null) {
					bubbleTimer = new Timer();
					bubbleTask = new TimerTask() {
						public void run() {
							// The broadcast is sent from the timer thread; the message with what 1
							// then moves the cancel and hide steps onto the handler's thread.
							showBubble(texts);
							// 显示后销毁
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					bubbleTimer.schedule(bubbleTask, 500, 5000);

				} else {
					bubbleTimer.cancel();
					bubbleTask.cancel();
					bubbleTimer = null;
					bubbleTask = null;
					bubbleTimer = new Timer();
					bubbleTask = new TimerTask() {
						public void run() {
							showBubble(texts);
							// 显示后销毁
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					bubbleTimer.schedule(bubbleTask, 500, 5000);
				}

			}

			// handler 发消息
			Handler handler = new Handler() {
				// Case 1 cancels and clears the timer pair, which lets startBubbleTimer create a
				// fresh one next time, and then hides the bubble.
				public void handleMessage(Message msg) {

					switch (msg.what) {
					case 1:
						bubbleTimer.cancel();
						bubbleTask.cancel();
						bubbleTimer = null;
						bubbleTask = null;
						HangWindowHelper
								.hideBubble(MyActivitiesActivity.this);
						break;

					}
					super.handleMessage(msg);
				}
			};

			// 出现气泡
			private void showBubble(String[] myBubble) {
				// The texts are sent as a local "window_bubble" broadcast, with the string array
				// under "myBubble".
				Intent intent = new Intent("window_bubble");
				intent.putExtra("myBubble", myBubble);
				localBroadcastManager.sendBroadcast(intent);
			}
	
}
