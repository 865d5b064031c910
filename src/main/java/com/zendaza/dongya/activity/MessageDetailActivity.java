/*
 * Shows the detail of one message. The message id and title come from the launching intent, and
 * the title is shown in the title bar. A signed GET to the user-data endpoint then fetches the
 * message, and its title, push time and HTML content fill the screen. initViews must run before
 * loadMessageDetail, because the request reads messageId and appContext, and the callback writes
 * into the views that initViews looks up.
 */
package com.zendaza.dongya.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.tellatra.library.util.LogUtil;
import com.loopj.android.http.RequestParams;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

	private AppContext appContext;
	private TextView titleView;
	private TextView timeView;
	private WebView webView;
	private int messageId = 0;
	private String messageTitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initViews();
		loadMessageDetail();
	}
	
	private void initViews() {
		appContext = (AppContext) getApplication();
		// A missing "extra_id" leaves the id at 0, and that 0 is still sent as "mid".
		messageId = getIntent().getIntExtra("extra_id", 0);
		messageTitle = getIntent().getStringExtra("extra_title");
		TitleBarHelper.setup(this, messageTitle);
		
		titleView = (TextView) findViewById(R.id.tv_message_title);
		timeView = (TextView) findViewById(R.id.tv_message_time);
		webView = (WebView) findViewById(R.id.web_message);
	}

	private void loadMessageDetail() {
		// The builder collects the action, the message id and the user id and signs them for this
		// URL and method, and build() turns them into the RequestParams sent below.
		RequestParams requestParams = appContext.createSignedRequest("http://api.service.example/action/twojson/userdata.jsp", "GET")
				.addParam("action", "getMessageDetail")
				.addParam("mid", messageId)
				.addParam("userid", appContext.getUserId())
				.build();
		appContext.getHttpHelper().request("http://api.service.example/action/twojson/userdata.jsp", requestParams,
				true, false, new HttpHelper.Callback() {

					@Override
					public void onSuccess(boolean success, JSONObject response) {
						if (response != null) {
							// A "type" of true means the message was found; otherwise the server's
							// "msg" is shown, or the busy text if it has none.
							if (response.optBoolean("type", false)) {
								titleView.setText(response.optString("title"));
								timeView.setText(response.optString("pushTime"));
								
								// Setup WebSettings
								WebSettings settings = webView.getSettings();
								settings.setJavaScriptEnabled(true);
								// A missing "content" falls back to an empty string, so the page
								// renders blank rather than the text "null"; the base and history
								// URLs are both null.
								webView.loadDataWithBaseURL(null, response.optString("content", ""),
										"text/html", "utf-8", null);
							}
							else {
								ToastUtil.show(appContext, response.optString("msg", getString(R.string.app_system_busy)));
							}
						}
						else {
							// A null response body gets only the generic unknown-error toast.
							ToastUtil.show(appContext, R.string.app_unknow);
						}
					}

					// A failed request does nothing, so the views keep their layout defaults and
					// no toast is shown.
					@Override
					public void onFailure(boolean success, JSONObject response) {}
				});
	}
	
}
