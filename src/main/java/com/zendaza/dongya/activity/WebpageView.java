/*
 * Shows a web page in a WebView, taking the start URL, title and toolbar flag from the launching
 * intent, and loading a bundled error page instead when there is no network. A chrome client
 * records load progress in a shared field. It uses that value to switch the forward button between
 * stop and forward and to enable the toolbar buttons, and onClick reads the same field to decide
 * whether forward means stop. A WebViewClient takes over every navigation: links with the callback
 * prefix are parsed as JSON instead of loaded, and all other links are loaded again in the same
 * view. The back key walks the page history before closing the activity.
 */
package com.zendaza.dongya.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatra.library.util.LogUtil;
import com.galrarix.network.NetWorkUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * WebPageView 用 webview 打开的网页。 点返回 webview 返回上一网页。
 */
@SuppressLint("JavascriptInterface")
public class WebpageView extends BaseActivity {

	private AppContext appContext;
	private WebView webView;
	final BaseActivity activity = this;
	/**
	 * Replaced in onCreate by the intent extra, so it can be null when the extra is absent; the
	 * home button's TextUtils.isEmpty check covers both null and empty.
	 */
	private String url = "";
	private String title;
	/**
	 * Links starting with this prefix are never loaded; the decoded remainder is parsed as JSON in
	 * shouldOverrideUrlLoading.
	 */
	private static final String CALLBACK_SCHEME = "androidcallback://"; // 约定好的回调URL头
	private ProgressBar progressBar;
	/**
	 * Latest load percentage from 0 to 100; onClick treats any value below 100 as a load still
	 * running, so forward then acts as stop.
	 */
	private int progress;
	/**
	 * Used as a 0/1 flag, set to 1 by the WebViewClient after each navigation and finished page.
	 */
	private int titlePending = 0;
	/**
	 * Used as a 0/1 flag; the back key clears it when the activity closes.
	 */
	private int pollingActive = 1;
	private Handler handler = new Handler();
	private TextView titleView;
	private ImageButton backButton, forwardButton, homeButton, refreshButton;
	private LinearLayout menuLayout;
	/**
	 * Comes from extra_flag; when false the toolbar layout is GONE and takes no space.
	 */
	private boolean showMenu = false;
	private static final String PORTRAIT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/miao/Portrait/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage_view);
		appContext = (AppContext) getApplication();
		Intent intent = getIntent();
		title = intent.getStringExtra("extra_title");
		url = intent.getStringExtra("extra_url");
		showMenu = intent.getBooleanExtra("extra_flag", false);
		initViews();
	}

	private void initViews() {
		TitleBarHelper.setup(this, title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton = (ImageButton) findViewById(R.id.web_ib_back);
		forwardButton = (ImageButton) findViewById(R.id.web_ib_forward);
		homeButton = (ImageButton) findViewById(R.id.web_ib_home);
		refreshButton = (ImageButton) findViewById(R.id.web_ib_refresh);
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);

		if(showMenu){
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.GONE);
		}

		// All toolbar buttons start disabled, and the first progress callback below 100 enables
		// all four.
		backButton.setEnabled(false);
		refreshButton.setEnabled(false);
		forwardButton.setEnabled(false);
		homeButton.setEnabled(false);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webview);
		// 启用javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		// 获取数据库路径
		String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE)
				.getPath();
		// Web databases are stored under the app-private "database" directory.
		webView.getSettings().setDatabasePath(dir);
		// 添加一个对象给JavaScript脚本使用
		webView.addJavascriptInterface(new TitleBridge(), "local_obj");

		webView.setWebViewClient(new UrlWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Stored so onClick can tell whether the forward button currently shows stop.
				WebpageView.this.progress = progress;
				System.out.println(" progress = [" + progress + "]");
				progressBar.setProgress(progress);
				// At 100 the back and forward buttons follow the history. For example, a first
				// page with no history leaves both disabled.
				if (progress == 100) {
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}

					if (webView.canGoBack())
						backButton.setEnabled(true);
					else
						backButton.setEnabled(false);

					if (webView.canGoForward())
						forwardButton.setEnabled(true);
					else
						forwardButton.setEnabled(false);

					forwardButton.setImageResource(R.drawable.web_forward_selector);
					
				} else {
					// While loading, forward shows the stop image and all four buttons are
					// enabled, so the user can stop the load.
					forwardButton.setImageResource(R.drawable.web_stop_selector);
					
					backButton.setEnabled(true);
					forwardButton.setEnabled(true);
					homeButton.setEnabled(true);
					refreshButton.setEnabled(true);

				}
			}
		});

		webView.addJavascriptInterface(new Object() {
			public void handleCall(String operation, String callId) {
				final String sOperation = operation;
				handler.post(new Runnable() {
					@Override
					public void run() { // 利用handler.post方法让方法切换到主线程执行
						// 根据不同的operation作相应的处理
						if (sOperation.equals("savecookies")) {
						}
						if (sOperation.equals("clearcookies")) {
						}
					}
				});
			}
		}, "demo");

		// 判断网络状态，有网络：在线模式；无网络：离线模式
		if (NetWorkUtil.isHaveNetWork(this)) {
			// The network is checked here only at launch; later link taps check it again in
			// shouldOverrideUrlLoading.
			webView.loadUrl(url);
		} else {
			webView.loadUrl("file:///android_asset/err.html");
		}

	}

	// 调度程序
	private void scheduleTitleCheck() {
		final Handler titleHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (titlePending == 1) {
					// 通过js获取页面标题
					webView.loadUrl("javascript:window.local_obj.showSource" + "('"
							+ "'+document.getElementsByTagName('title')[0].innerHTML+'" + "');");
					titlePending = 0;
				}
				if (pollingActive == 1)
					// 循环调度
					scheduleTitleCheck();
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					sleep(1000);
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				titleHandler.sendMessage(msg);
			}
		}.start();
	}

	public void onClick(View v) {
		// The tapped button is disabled at once. onProgressChanged enables all four again below
		// 100 and sets back and forward again at 100, which blocks repeated taps during a load.
		v.setEnabled(false);

		switch (v.getId()) {
		case R.id.web_ib_back:
			if (webView != null && webView.canGoBack())
				webView.goBack();
			break;
		case R.id.web_ib_forward:
			if (webView != null) {
				// Below 100 the forward button is showing stop, so the tap stops the load and
				// restores the forward icon instead of navigating.
				if(progress != 100){
					webView.stopLoading();
					forwardButton.setImageResource(R.drawable.web_forward_selector);
				} else {
					if (webView.canGoForward())
						webView.goForward();
				}
			}
			break;
		case R.id.web_ib_home:
			// Falls back to the error page when the start URL is null or empty, or when there is
			// no network.
			if (webView != null && !TextUtils.isEmpty(url) && NetWorkUtil.isHaveNetWork(this)) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl("file:///android_asset/err.html");
			}
			break;
		case R.id.web_ib_refresh:
			if (webView != null)
				webView.reload();
			break;
		}
	}

	/**
	 * 网页能返回时返回上一页，否则关闭本页面
	 */
	public void reback() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	public void reLoad() {
		if (webView != null)
			webView.reload();
	}

	public void forward() {
		if (webView != null && webView.canGoForward())
			webView.goForward();
	}

	/**
	 * 点返回 webview 返回上一网页。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first pops the page history; only with no history left does it clear the polling
		// flag and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (webView != null && webView.canGoBack())) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pollingActive = 0;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	final class UrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The undecoded URL is kept for loading, because decoding is only used for prefix
			// matching and logging. If decoding throws, url keeps the raw value.
			final String rawUrl = url;
			try {
				url = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			LogUtil.log(url);
			if (url.startsWith(CALLBACK_SCHEME)) { // 格式正确的跨方案URL
				String json = url.substring(CALLBACK_SCHEME.length());
				JSONObject responseObj = null;
				try {
					JSONTokener jsonParser = new JSONTokener(json);
					responseObj = (JSONObject) jsonParser.nextValue();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (responseObj == null) {
					Toast.makeText(WebpageView.this, "Service Error",
							Toast.LENGTH_SHORT).show();
					return true;
				}
			} else {
				if (NetWorkUtil.isHaveNetWork(WebpageView.this)) {
					// The bar was hidden when the previous page reached 100, so it is shown again
					// for the new load.
					progressBar.setVisibility(View.VISIBLE);
					onLoadResource(view, rawUrl);
					// The view loads the URL itself, and the method returns true so the WebView
					// does not load it a second time.
					view.loadUrl(rawUrl);
				} else
					view.loadUrl("file:///android_asset/err.html");
			}
			// Both callback links and normal links reach this point, and returning true means the
			// WebView never handles a navigation on its own.
			titlePending = 1;
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Injects script that passes the innerHTML of the page's first title element to the
			// object registered as local_obj.
			titlePending = 1;
			view.loadUrl("javascript:window.local_obj.showSource" + "('"
					+ "'+document.getElementsByTagName('title')[0].innerHTML+'"
					+ "');");
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error shows the network toast and closes the whole activity, not just the
			// page.
			Toast.makeText(WebpageView.this, R.string.app_not_network,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 应用程序Bridge类 (相当于一个搬运工的角色，解耦)
	 *
	 * 调用方法： 在 js 中调用 local_obj.function名字(参数)
	 *
	 */
	final class TitleBridge {
		/**
		 * Replaces the title field that initViews read when it set up the title bar.
		 */
		public void updateTitle(String title) {
			WebpageView.this.title = title;

		}
	}
}
