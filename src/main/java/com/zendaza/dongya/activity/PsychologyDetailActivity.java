/*
 * Shows one article fetched by its numeric id, with the id and a bar title read from the launching
 * intent. The title bar gets a share button that sends a link built from the id, and a
 * pull-to-refresh frame drives loading. While needRefresh is set, onResume posts an automatic
 * refresh, and its callback sends an asynchronous GET. A successful response is parsed as JSON and
 * handed to showArticle, which fills the header text views and renders the HTML body in the
 * WebView. The first success clears needRefresh so later resumes do not reload, while a failure
 * only closes the refresh header.
 */
package com.zendaza.dongya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tellatra.library.util.FileUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class PsychologyDetailActivity extends BaseActivity implements PtrHandler {

    private PtrClassicFrameLayout ptrLayout;
    private TextView titleText;
    private TextView timeText;
    private TextView numText;
    private WebView webView;
    ScrollView scrollView;

    private AppContext appContext;
    /**
     * Stays true until a request succeeds, and onResume checks it to decide whether to start an
     * automatic refresh.
     */
    private boolean needRefresh = true;
    private String title = "";
    /**
     * Held as text so it can be appended directly to the request and share URLs.
     */
    private String articleId = "";
    /**
     * Holds the last HTML body built by showArticle, with the image style prefix and decoded
     * entities.
     */
    private String content = "";
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychology_detail);
        appContext = (AppContext) getApplicationContext();
        activity = this;
        // initData must run first because initViews passes the intent title to the title bar.
        initData();
        initViews();

    }

    private void initViews() {
        // The share action sends plain text holding a link that ends with articleId, offered
        // through a chooser titled with the activity title.
        TitleBarHelper.setup(activity, title,
                R.mipmap.ic_share_white_64x64, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                getString(R.string.setting_share));
                        shareIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                "http://app-server.example/share/artic.jsp?shareType=2&articId="
                                        + articleId);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent,
                                getTitle()));
                    }

                });
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout_psychology_detail);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setEnabledNextPtrAtOnce(true);
        // With pull-to-refresh off, the library starts a refresh on release rather than as soon as
        // the pull passes its threshold.
        ptrLayout.setPullToRefresh(false);
        webView = (WebView) findViewById(R.id.webView_psychology_detail);
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // SINGLE_COLUMN fits content to the view width, together with the 100% image width style
        // added in showArticle.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleText = (TextView) findViewById(R.id.tv_psychology_detail_title);
        timeText = (TextView) findViewById(R.id.tv_psychology_detail_time);
        numText = (TextView) findViewById(R.id.tv_psychology_detail_num);
        // Registering the handler lets the frame call checkCanDoRefresh and onRefreshBegin below.
        ptrLayout.setPtrHandler(this);
    }

    private void initData() {
        appContext = (AppContext) getApplicationContext();
        // getIntExtra falls back to 0, so a missing extra yields the id "0".
        articleId = String.valueOf(getIntent().getIntExtra("extra_id", 0));
        title = getIntent().getStringExtra("extra_title");

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // The refresh is posted 150 ms later, so it runs after onResume has returned.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ptrLayout.autoRefresh();

                }
            }, 150);
        }
    }

    private void loadArticle() {
        appContext.getHttpHelper()
                .getClient()
                .get("http://openp.xinli001.com/api/article-detail.json?id=" + articleId,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // The refresh is closed before parsing, so the header still hides
                                // if decoding or parsing throws.
                                ptrLayout.refreshComplete();
                                // Cleared on any success callback, even when the body is empty or
                                // fails to parse.
                                needRefresh = false;
                                try {
                                    String json = new String(responseBody, "utf-8");
                                    if (json != null && json.length() > 0) {
                                        JSONObject jsonObject = new JSONObject(json);
                                        showArticle(jsonObject);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                ptrLayout.refreshComplete();

                            }

                        });
    }

    /**
     * 显示文章内容
     */
    private void showArticle(JSONObject jsonObject) {

        // If "data" is missing, the views keep whatever they showed before.
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData != null) {
            String title = jsonData.optString("title", "");
            String value = AppContext.unescapeUnicode(title);
            titleText.setText(value);
            
            value = AppContext.unescapeUnicode(jsonData.optString("created", ""));
            timeText.setText(value);
            
            value = AppContext.unescapeUnicode(jsonData.optString("view_num", ""));
            numText.setText(value);
            
            // The prepended style makes every image span the full width without a border.
            content = "<style>img { width:100%; border:0;}</style>"
                    + jsonData.optString("content", "");
            Log.e("心里：", content);
            content = content.replace("&quot;", "\"");
            content = content.replace("&apos;", "'");
            // Entities are decoded in this order, so &amp; goes before &lt; and &gt;. For example
            // "&amp;lt;" first becomes "&lt;" and then "<". The patterns contain no regex
            // metacharacters, so replaceAll acts like replace here.
            content = content.replaceAll("&amp;", "&");
            // The double &nbsp; pair is replaced before the single one, so "&nbsp;&nbsp;&nbsp;"
            // becomes a tab followed by a space.
            content = content.replace("&nbsp;&nbsp;", "\t");
            content = content.replace("&nbsp;", " ");
            content = content.replace("&lt;", "<");
            content = content.replaceAll("&gt;", ">");

            FileUtil.writeString(new File(Environment.getExternalStorageDirectory(), "a.txt") , content);
            // The base URL is null, so the HTML is rendered from the string alone as UTF-8.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only while the scroll view is at its top.
        return scrollView.getScrollY() <= 0;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each refresh reloads the article, and both response callbacks end the refresh with
        // refreshComplete.
        loadArticle();
    }
}
