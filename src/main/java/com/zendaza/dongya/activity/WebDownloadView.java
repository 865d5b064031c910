package com.zendaza.dongya.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebDownloadView extends BaseActivity {
    final BaseActivity activity = WebDownloadView.this;
    private WebView webView;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/miao/Portrait/";
    private static String WEB_DIR = "/sdcard/dongYa/Web/";
    private String url = "";
    private String pageTitle;
    private TextView titleView;
    private int needsSourceFetch = 0;
    private int keepPolling = 1;
    private Handler mhandler = new Handler();
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton homeButton;
    private ImageButton refreshButton;
    private LinearLayout menuLayout;
    private boolean showMenu = false;
    private AppContext appContext;
    private String downloadUrl = null;

    private static final String CALLBACK_PREFIX = "androidcallback://";
    private int loadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webpage_view);
        appContext = (AppContext)getApplication();
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("extra_title");
        url = intent.getStringExtra("extra_url");
        showMenu = intent.getBooleanExtra("extra_flag", false);
        initWebView();
        if(!(new File(WEB_DIR).exists())){
            new File(WEB_DIR).mkdir();
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        TitleBarHelper.setup(this, pageTitle);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        backButton = ((ImageButton) findViewById(R.id.web_ib_back));
        forwardButton = ((ImageButton) findViewById(R.id.web_ib_forward));
        homeButton = ((ImageButton) findViewById(R.id.web_ib_home));
        refreshButton = ((ImageButton) findViewById(R.id.web_ib_refresh));
        menuLayout = ((LinearLayout) findViewById(R.id.ll_menu));
        if (showMenu)
            menuLayout.setVisibility(View.VISIBLE);
        else
            menuLayout.setVisibility(View.GONE);
        backButton.setEnabled(false);
        refreshButton.setEnabled(false);
        forwardButton.setEnabled(false);
        homeButton.setEnabled(false);

        progressBar.setMax(100);
        this.webView = ((WebView) findViewById(R.id.webview));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        String dbPath = webView.getContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dbPath);
        webView.addJavascriptInterface(new TitleBridge(), "local_obj");
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadProgress = newProgress;
                System.out.println(" progress = ["+newProgress+"]");
                progressBar.setProgress(newProgress);
                if(newProgress==100){
                    if(progressBar!=null)
                        progressBar.setVisibility(View.INVISIBLE);
                    if (webView.canGoBack()) {
                        backButton.setEnabled(true);
                    }else{
                        backButton.setEnabled(false);
                    }

                    if (webView.canGoForward()) {
                        forwardButton.setEnabled(true);
                    }else{
                        forwardButton.setEnabled(false);
                    }
                    forwardButton.setImageResource(R.drawable.web_forward_selector);
                }
                else{
                    forwardButton.setImageResource(R.drawable.web_stop_selector);
                    backButton.setEnabled(true);
                    forwardButton.setEnabled(true);
                    homeButton.setEnabled(true);
                    refreshButton.setEnabled(true);
                }
            }
        });

        /************js调用java代码***************/
        webView.addJavascriptInterface(new Object() {
            public void call(final String key,final String value) {
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals("savecookies")) {
                        }else if(key.equals("clearcookies")) {
                        }
                    }
                });
            }
        }, "demo");

        if(NetWorkUtil.isHaveNetWork(this)){
            webView.loadUrl(url);
        }else{
            webView.loadUrl("file:///android_asset/err.html");
        }
    }

    private void pollSource() {
        final Handler h = new Handler() {
            public void handleMessage(Message msg) {
                if (needsSourceFetch == 1) {
                    webView.loadUrl("javascript:window.local_obj.showSource(''+"
                            + "document.getElementsByTagName('title')[0].innerHTML+'');");
                    needsSourceFetch = 0;
                }

                // 页面未关闭时继续轮询
                if (keepPolling == 1) {
                    pollSource();
                }
            }
        };

        Thread thread = new Thread() {
            public void run() {
                Message m = new Message();
                try {
                    sleep(1000);
                    m.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    m.what = -1;
                }
                h.sendMessage(m);
            }
        };
        thread.start();
    }

    public void onClick(View v) {
        v.setEnabled(false);
        switch (v.getId()){
            case R.id.web_ib_back:
                if(webView!=null){
                    if(webView.canGoBack())
                        webView.goBack();
                }
                break;
            case R.id.web_ib_forward:
                if(webView!=null){
                    if(loadProgress==100){
                        if(webView.canGoForward())
                            webView.goForward();
                    }else{
                        webView.stopLoading();
                        forwardButton.setImageResource(R.drawable.web_forward_selector);
                    }
                }
                break;
            case R.id.web_ib_home:
                if(webView!=null && !TextUtils.isEmpty(url) && NetWorkUtil.isHaveNetWork(this)){
                    webView.loadUrl(url);
                }else {
                    webView.loadUrl("file:///android_asset/err.html");
                }
                break;
            case R.id.web_ib_refresh:
                if(webView!=null){
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            keepPolling = 0;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    final class TitleBridge {
        public void showSource(String src) {
            pageTitle = src;
        }
    }

    final class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String rawUrl = url;
            try {
                url = URLDecoder.decode(url,"utf-8");
            }catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            LogUtil.log(url);

            if (url.startsWith(CALLBACK_PREFIX)) {
                String content = url.substring(CALLBACK_PREFIX.length());
                JSONTokener jsonParser = new JSONTokener(content);
                JSONObject job = null;
                try {
                    job = (JSONObject) jsonParser.nextValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (job == null) {
                    Toast.makeText(WebDownloadView.this, "Service Error", Toast.LENGTH_SHORT).show();
                    return true;
                }

            }else if(NetWorkUtil.isHaveNetWork(WebDownloadView.this)){
                progressBar.setVisibility(View.VISIBLE);
                onLoadResource(view, rawUrl);
                downloadUrl = rawUrl;
                if(url.endsWith(".apk")){
                    String downloadPath = WEB_DIR+"WebApp.apk";
                    final File file = new File(downloadPath);
                    showDownloadDialog();
                    cn.a.a.a.b_2.a(WebDownloadView.this).a(rawUrl, file.getParent(), new cn.a.a.e.b_2() {
                        @Override
                        public void a(int progress) {
                            super.a(progress);
                            updateDownloadProgress(progress);
                        }

                        @Override
                        public void a(File apkFile) {
                            super.a(apkFile);
                            Log.e("下载完", "asdf");
                            if (progressDialog != null) progressDialog.dismiss();
                            openApkFile(apkFile);
                        }

                        @Override
                        public void a(String errorInfo) {
                            super.a(errorInfo);
                            Log.e("错误", "asdf");
                        }

                        @Override
                        public boolean a(int connectState, String tip) {
                            Log.e("连接", "asdf");
                            return super.a(connectState, tip);
                        }

                        @Override
                        public void a(String downloadPath, String fileName) {
                            super.a(downloadPath, fileName);
                            Log.e("开始", "asdf");
                        }
                    });
                }else if(url.startsWith("http")){
                    return false;
                }
            }else{
                view.loadUrl("file:///android_asset/err.html");
            }



            needsSourceFetch = 1;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            needsSourceFetch = 1;
            view.loadUrl("javascript:window.local_obj.showSource(''+"
                    + "document.getElementsByTagName('title')[0].innerHTML+'');");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(WebDownloadView.this, R.string.app_not_network, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void showDownloadDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getResources().getString(R.string.application_title));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setButton(getResources().getString(R.string.application_download_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(downloadUrl!=null){
                    cn.a.a.a.b_2.a(WebDownloadView.this).a(downloadUrl);
                    cn.a.a.a.b_2.a(WebDownloadView.this).b(downloadUrl);
                }
            }
        });
        progressDialog.show();
    }

    private void updateDownloadProgress(int progress){
        if(progressDialog!=null){
            progressDialog.setProgress(progress);
        }
    }

    private void openApkFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
