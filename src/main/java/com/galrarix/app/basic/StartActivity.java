/*
 * Splash screen that waits one second after becoming visible, then sends the user to the guide,
 * login or main screen. onCreate keeps an optional url/event_id pair from the launching intent,
 * clears old cache, records the open time and starts the device service. The delayed task posted
 * in onStart calls redirectTo. redirectTo passes the pair on to MainActivity only when url is
 * non-empty, and closes this screen once it has navigated. If a token is stored but the SDK is not
 * logged in, it logs in first and navigates only from the success callback.
 */
package com.galrarix.app.basic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.galrarix.app.basic.util.LoginUtil;
import com.galrarix.app.home.MainActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.service.DongYaDeviceService;
import com.galrarix.unit.DataCleanManager;
import com.umeng.analytics.MobclickAgent;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * 开屏启动页
 */
public class StartActivity extends BaseActivity {
    private static final String TAG = "AppCompatActivity";
    /**
     * 签到
     */
    private ImageView qdTextView;
    /**
     * An empty url means there is no link to forward; the url and event_id extras are added to the
     * MainActivity intent only when url is not empty.
     */
    private String url = "", event_id = "";

    private void redirectTo() {
        Intent i = new Intent();
        // The guide is shown whenever the saved guide version differs from this fixed string, for
        // example on a fresh install where nothing has been saved yet.
        if (!PreferncesBasicInfo.getGuideVersion().equals("3.2.20")) {// 版本不一致时进引导页
            i.setClass(this.mContext, GuideActivity.class);
        } else {
            if (!PreferncesBasicInfo.getAppLastToken().equals("")) {
                if (RCSPUserInfo.isSDKLogin()) {
                    i.setClass(this.mContext, MainActivity.class);
                    if (!url.equals("")) {
                        i.putExtra("url", url);
                        i.putExtra("event_id", event_id);
                    }
                } else {
                    // The login is asynchronous, so navigation happens inside the callback. On
                    // error nothing is started and the splash screen stays open.
                    LoginUtil.loginSDK(this.mContext, new IResponseData() {
                        @Override
                        public void getDataSucceedListener(JSONObject jsonObject) {
                            Intent i = new Intent();
                            i.setClass(mContext, MainActivity.class);
                            if (!url.equals("")) {
                                i.putExtra("url", url);
                                i.putExtra("event_id", event_id);
                            }
                            startActivity(i);
                            finishActivity();
                        }

                        @Override
                        public void getDataErrorListener(String err, int error_code) {
                        }
                    });
                    // Returning here skips the shared startActivity/finish below, which would
                    // otherwise launch the outer intent before any class has been set on it.
                    return;
                }
            } else {
                i.setClass(this.mContext, LoginActivity.class);
            }
        }
        startActivity(i);
        finishActivity();
    }

    private void umengInitialize() {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        setContentView(R.layout.activity_basic_start);
        qdTextView = (ImageView) findViewById(R.id.basic_start_qd);
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            event_id = getIntent().getStringExtra("event_id");
        }
        DataCleanManager.clearBeforefifteenCache(mContext);
        PreferncesBasicInfo.setLastOpenTime();
        startService(new Intent(this, DongYaDeviceService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        umengInitialize();
        // The 1000 ms delay keeps the splash visible for about one second before redirectTo runs.
        mRcHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectTo();
            }
        }, 1000);
    }
}
