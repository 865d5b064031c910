/*
 * Shows one task's detail screen: a head title, the task's HTML page in a WebView, and a bottom
 * button that picks or saves the task's target. Task data comes either serialized in the
 * "task_data" extra or fetched from "task/single/" using the "task_id" extra, and initData builds
 * the UI only after the DTO is set. TargetOperation does the choosing and saving; its completion
 * callback marks the task as doing, refreshes the button and sets isModify. On back, reBack
 * returns RESULT_OK with "taskId" when isModify is true, otherwise RESULT_CANCELED.
 */
package com.galrarix.app.tasklibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrarix.app.tasklibrary.dto.TaskLibraryTasksDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanGetTaskSingle;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 任务详情
 *
 */
public class StepTaskDetailActivity extends BaseActivity {
	
	/**
	 * Bottom button whose label and enabled state are set by setBottonButton.
	 */
	private TextView getTastNext;
	private TextView mTextView;
	/**
	 * Null until it is read from the intent or built from the fetched JSON; every method run from
	 * initData reads it.
	 */
	TaskLibraryTasksDTO mStepTaskDtatDTO;
	/**
	 * Set to true once a target is saved or chosen, and read by reBack to pick the activity
	 * result.
	 */
	boolean isModify = false ;
	TargetOperation targetOperation;
    private WebView mWebView;
    MyHandler myHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_library_detail);
		// Serialized data wins when both extras are present; with neither, no head, button or web
		// page is set up.
		if(getIntent().hasExtra(ITaskTemplate.Key_Task_data)||getIntent().hasExtra("task_id")) {
			if(getIntent().hasExtra(ITaskTemplate.Key_Task_data)) {
				mStepTaskDtatDTO = (TaskLibraryTasksDTO) getIntent().getSerializableExtra(ITaskTemplate.Key_Task_data);
				initData();
			}else if(getIntent().hasExtra("task_id")){
				getData();
			}

		}
		
		
	}
	private void getData(){
		// START is sent before the request, and GETDATA_OK follows every outcome: success, a
		// missing result, or an error.
		myHandler = new MyHandler(mContext);
		myHandler.sendMessage(MyHandler.START);
		BeanGetTaskSingle  getTaskList=new BeanGetTaskSingle();
		getTaskList.setToken(PreferncesBasicInfo.getAppLastToken());
		getTaskList.setActionName("task/single/");
		// The id defaults to 0 when the extra is not an int, and is sent as text, so 42 becomes
		// "42".
		getTaskList.setTask_id(getIntent().getIntExtra("task_id", 0)+"");

		RCRequestNetwork.NetWorkGetData(mContext, getTaskList,Request.Method.GET , "rest/3.0/", new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject arrayMaps) {

				// A missing "result" object leaves result null, so only the loading state is cleared.
				JSONObject result = arrayMaps.optJSONObject("result");
				if (result == null) {
					myHandler.sendMessage(MyHandler.GETDATA_OK);
					return;
				}

				// optInt and optString give 0 or an empty string for missing keys, so an absent
				// "is_doing" reads as not doing.
				mStepTaskDtatDTO =new TaskLibraryTasksDTO();
				mStepTaskDtatDTO.setTask_id(result.optInt("task_id"));
				mStepTaskDtatDTO.setTask_icon(result.optString("icon"));
				mStepTaskDtatDTO.setTask_html(result.optString("html"));
				mStepTaskDtatDTO.setTask_is_doing(result.optInt("is_doing"));
				mStepTaskDtatDTO.setTask_name(result.optString("task_name"));
				mStepTaskDtatDTO.setTask_title(result.optString("title"));
				mStepTaskDtatDTO.setTask_is_new(result.optInt("is_new"));
				mStepTaskDtatDTO.setTask_default(result.optInt("default"));
				mStepTaskDtatDTO.setTask_count(result.optInt("count"));
				mStepTaskDtatDTO.setStatus(result.optInt("remind_status"));
				mStepTaskDtatDTO.setRemindMsg(result.optString("remind_msg"));

				// The UI is built before GETDATA_OK is sent.
				initData();
				myHandler.sendMessage(MyHandler.GETDATA_OK);

			}

			@Override
			public void getDataErrorListener(String msg, int code) {
				// On error only GETDATA_OK is sent, so initData never runs and the screen stays
				// empty.
				myHandler.sendMessage(MyHandler.GETDATA_OK);
			}
		});
	}

	final void initData(){
		HeadUtils.initHead(StepTaskDetailActivity.this, mStepTaskDtatDTO.getTask_title());
		HeadUtils.setBackOnClickListener(mContext,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reBack();
					}
				});
		// The fourth argument is true only when is_doing equals 1.
		targetOperation = new TargetOperation(mContext,
				mStepTaskDtatDTO.getTask_id(),
				mStepTaskDtatDTO.getRemindMsg(),
				mStepTaskDtatDTO.getTask_is_doing() == 1, true ,mStepTaskDtatDTO.getLimit());
		targetOperation
				.setOnOperationOverListener(new TargetOperation.OnOperationOverListener() {
					

					@Override
					public void saveTargetOver(int coins) {
						// Only the first save flips is_doing to 1; for the step task it also
						// records the phone device and adds the coins to the stored balance, so
						// 100 stored plus 20 coins gives 120. Later saves skip this block but
						// still refresh the button and set isModify.
						if (mStepTaskDtatDTO.getTask_is_doing() != 1) {
							mStepTaskDtatDTO.setTask_is_doing(1);
							if(mStepTaskDtatDTO.getTask_id() == TaskAndDeviceUtils.StepTaskID){
								PreferncesStepDevice.saveUserDevice(TaskAndDeviceUtils.StepTaskID, "手机", TaskAndDeviceUtils.Device_ID_Phone);
								PreferncesUserInfo.saveUserCoin(PreferncesUserInfo.getUserCoin() + coins);
							}
						}

						setBottonButton();
						isModify = true;
					}
				});
		// Target data is preloaded only for tasks whose count is above 1; single-count tasks save
		// directly on click.
		if (mStepTaskDtatDTO.getTask_count() > 1){
			targetOperation.getTaskTargetData(mStepTaskDtatDTO.getPeriod_id(),mStepTaskDtatDTO.getTask_default());
		}
		// Assigned before the page load starts, so onReceivedTitle can write the page title into
		// it.
		mTextView = (TextView) findViewById(R.id.tv_head_title);
		getTastNext = (TextView) findViewById(R.id.activity_task_step_detail_get_task);
		
		setBottonButton();

		
		getTastNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // When count is above 1 the target picker opens; otherwise the default choice is
                // saved at once, and isModify is set before the save completes.
                if (mStepTaskDtatDTO.getTask_count() > 1)
                    targetOperation.showTarget(
                            mStepTaskDtatDTO.getPeriod_id(),
                            mStepTaskDtatDTO.getTask_default());
                else {
                    isModify = true;
                    targetOperation.saveTaskChoose(
                            mStepTaskDtatDTO.getTask_default(),
                            mStepTaskDtatDTO.getTask_id());
                }
			}
		});

		initWebView();
		// If the fetched JSON had no "html" key, optString leaves this URL empty.
		mWebView.loadUrl(mStepTaskDtatDTO.getTask_html());
	}

	



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event (repeat count 0) calls reBack, and returning false leaves
		// finishing to reBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	final void reBack(){
		Intent intent = new Intent();
		// RESULT_CANCELED is set first and is replaced below only when something changed.
		setResult(RESULT_CANCELED, intent);
		if (isModify) {
			intent.putExtra("taskId", mStepTaskDtatDTO.getTask_id());
			setResult(RESULT_OK, intent);
		}
		finishActivity();
	}

	final void setBottonButton() {

		// The button changes only once the task is doing: count above 1 relabels it to reset the
		// target, otherwise it is disabled and given the app_button_no background. A task not yet
		// doing keeps the layout's button.
		if (mStepTaskDtatDTO.getTask_is_doing() == 1) {
			if (mStepTaskDtatDTO.getTask_count() > 1)
				getTastNext
						.setText(getString(R.string.main_step_frame_task_reset_target));
			else {
				getTastNext.setEnabled(false);
				getTastNext
						.setBackgroundResource(R.drawable.app_button_no);
			}
		}
	}
    private void initWebView() {

        mWebView = (WebView) findViewById(R.id.activity_task_step_detail_webview);

        /** 获取WebView的配置 **/
        final WebSettings mWebSettings = mWebView.getSettings();

        /** 设置是否启用JavaScript */
        mWebSettings.setJavaScriptEnabled(true);

        /** 设置是否允许访问文件数据 */
        mWebSettings.setAllowFileAccess(false);

        /** 设置是否使用其内置的变焦API */
        mWebSettings.setBuiltInZoomControls(false);

        /**
         * 设置启用插件
         */
        mWebSettings.setPluginState(WebSettings.PluginState.ON);

        /**
         * 设置是否允许JavaScript自动打开窗口
         */
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 设置webview支持分辨率适应屏幕
         */
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setDefaultTextEncodingName("utf-8");

        mWebView.requestFocus();
        mWebView.setWebViewClient(new webViewClient());
        /** 设置标题监听 **/
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /** 网页跳转在此拦截，仍在当前WebView中加载 **/
    private class webViewClient extends WebViewClient {
        /**
         * Every link loads in this same WebView, and returning true stops the system from handing
         * it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            /** 继续加载该url **/
            view.loadUrl(url);
            return true;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only defers to the base class; progress is not shown.
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title replaces the head title that was set from the task title.
            super.onReceivedTitle(view, title);
            /** 获取title设置到mTextView中 **/
            mTextView.setText(title);
        }
    }

}
