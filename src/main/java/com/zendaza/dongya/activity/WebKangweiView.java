/*
 * Shows one web page in a WebView, with a title bar whose extra action opens the current user's
 * patient history in WebOtherView. onCreate reads the title, start address and menu flag from the
 * launching intent, then init wires the views, the JavaScript bridges, the progress callback and
 * PageViewClient before the first load. PageViewClient intercepts every navigation: callback
 * addresses are parsed as JSON, and any other address is loaded in place, or replaced by the
 * bundled error page when offline. When a page finishes, injected script sends the document title
 * back through JsBridge into the shared title field. The back key walks the WebView history before
 * it closes the activity.
 */
package com.zendaza.dongya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class WebKangweiView extends BaseActivity {
    private TextView titleView, poweredByView;
    private ProgressBar progressBar;

    private LinearLayout menuLayout;// 底栏

    /**
     * Kept as a field so that init and the anonymous listeners can use the activity as a Context
     * without qualifying this.
     */
    final BaseActivity activity = this;// 当前activity对象
    private AppContext appContext;
    private WebView webView;
    /**
     * Start address, filled from the "extra_url" extra in onCreate and loaded once by init.
     */
    private String url = "";
    /**
     * Last value reported by the chrome client, from 0 to 100.
     */
    private int progress;
    private String title;

    /**
     * A navigation whose decoded address begins with this prefix carries a JSON payload after it,
     * not a page to load.
     */
    private static final String CALLBACK_PREFIX = "androidcallback://";
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miao/Portrait/";

    /**
     * Set to 1 when a navigation is intercepted or a page finishes, asking for the page title to
     * be read again; a polling tick resets it to 0 after it injects the title script.
     */
    private int titleFlag = 0;
    /**
     * While this is 1, each polling tick schedules the next one; the back key sets it to 0 when it
     * closes the activity, which ends the chain.
     */
    private int polling = 1;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run on
     * the main looper.
     */
    private Handler uiHandler = new Handler();

    private boolean showMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webother_view);
        appContext = (AppContext) this.getApplication();
        Intent intent = getIntent();

        // The caller must supply "extra_title", because init calls equals on it; "extra_flag"
        // defaults to false, which hides the bottom bar.
        title = intent.getStringExtra("extra_title");
        url = intent.getStringExtra("extra_url");
        showMenu = intent.getBooleanExtra("extra_flag", false);
        // init must run after setContentView, because every view it looks up comes from that
        // layout.
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        // The title bar's right-hand action starts WebOtherView on the history page, with its
        // bottom menu shown.
        TitleBarHelper.setup(this, title, getResources().getString(R.string.tool_kangwei_history), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in user's id from AppContext is appended as the mid query parameter.
                String url = "http://health.example/suggar/patientHistory.html?mid=" + appContext.getUserId();
                Intent intent = new Intent(WebKangweiView.this, WebOtherView.class);
                intent.putExtra("extra_title", getResources().getString(R.string.tool_kangwei));
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_flag", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        });
        if (title.equals(getResources().getString(R.string.tool_kangwei))) {
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        poweredByView = (TextView) findViewById(R.id.tv_power_by);
        poweredByView.setText(title);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu_other);
        // GONE removes the bottom bar from layout entirely, so the WebView can take its space.
        if (showMenu) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }

        // 设置进度条
        progressBar.setMax(100);
        webView = (WebView) activity.findViewById(R.id.webview);

        // 启用Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置数据库路径
        String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // WebView database storage goes to the app-private "database" directory that getDir
        // returns.
        webView.getSettings().setDatabasePath(dir);

        // 绑定JS
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        // 为webView对象注册一个默认的页面呈现类
        webView.setWebViewClient(new PageViewClient());

        // 设置webView回调
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only when progress reaches exactly 100;
                // shouldOverrideUrlLoading makes it visible again for the next load.
                progress = newProgress;
                System.out.println(" progress = [" + progress + "]");
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // 自定义JS插入
        webView.addJavascriptInterface(new Object() {
            // Page script reaches this as demo.handleCookieAction; the work is posted to uiHandler
            // so that it runs on the main thread rather than the bridge's calling thread.
            public void handleCookieAction(final String action, final String data) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (action.equals("savecookies")) {
                        } else if (action.equals("clearcookies")) {
                        }
                    }
                });
            }
        }, "demo");

        // When the device is offline at start, the bundled err.html is shown instead of the
        // requested address.
        if (NetWorkUtil.isHaveNetWork(activity)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("file:///android_asset/err.html");
        }
    }

    /**
     * 启动一个新的handler来获取网页的标题
     */
    private void startPolling() {
        // Each call creates a new handler and a one-shot thread, which gives a chain of ticks
        // about one second apart. On each tick the handler runs on the main thread, re-injects the
        // title script if titleFlag asks for it, and then calls startPolling again while polling
        // is 1.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (titleFlag == 1) {
                    webView.loadUrl("javascript:window.local_obj.showSource(''+document.getElementsByTagName('title')[0].innerHTML+'');");
                    titleFlag = 0;
                }
                if (polling == 1) {
                    startPolling();
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // An interrupted sleep marks the message with what = -1, but handleMessage
                    // never reads what, so the tick runs either way.
                    sleep(1000);
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 回掉功能
     */
    final class JsBridge {
        /**
         * Receives the innerHTML of the document's first title element from the injected script;
         * it only replaces the title field and does not touch the views.
         */
        public void showSource(String pageTitle) {
            title = pageTitle;
        }
    }

    /**
     * 功能:实现WebViewClient,扩展页面逻辑与功能 描述:替换默认WebViewClient的别处无法扩展的部分
     *
     */
    final class PageViewClient extends WebViewClient {
        /**
         * The method always returns true, so the WebView never follows a link on its own; every
         * navigation is handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            final String rawUrl = urlStr;
            try {
                urlStr = URLDecoder.decode(urlStr, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            LogUtil.log(urlStr);

            if (urlStr.startsWith(CALLBACK_PREFIX)) {
                String callback = urlStr.substring(CALLBACK_PREFIX.length());
                JSONObject jo = null;
                // nextValue reads the first JSON value after the prefix; a syntax error leaves jo
                // null, which shows a toast and ends the method early.
                JSONTokener jsonParser = new JSONTokener(callback);
                try {
                    jo = (JSONObject) jsonParser.nextValue();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (jo == null) {
                    Toast.makeText(WebKangweiView.this, "Service Error", Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else {
                if (NetWorkUtil.isHaveNetWork(WebKangweiView.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The raw, undecoded address is loaded so that its escapes reach the server
                    // unchanged; the bar is shown first because the last load hid it at 100.
                    onLoadResource(view, rawUrl);
                    view.loadUrl(rawUrl);
                } else {
                    view.loadUrl("file:///android_asset/err.html");
                }
            }
            // Requests a title refresh on the next polling tick.
            titleFlag = 1;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            titleFlag = 1;
            // Reads the finished page's title through the local_obj bridge into the title field.
            view.loadUrl("javascript:window.local_obj.showSource(''+document.getElementsByTagName('title')[0].innerHTML+'');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error reported here shows a network toast and closes the screen.
            Toast.makeText(WebKangweiView.this, R.string.app_not_network, Toast.LENGTH_SHORT).show();
            WebKangweiView.this.finish();
        }
    }

    /**
     * 实现keyDown事件处理
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        // Back with history goes back one page and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
            // 返回上一页面
            webView.goBack();
            returnValue = true;
        } else {
            // With no history, back stops polling and finishes; the key, like every other key,
            // still goes on to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 结束页面轮询
                polling = 0;
                finish();
            }
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
}
