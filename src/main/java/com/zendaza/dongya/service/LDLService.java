/*
 * Periodically asks an external step service, located by intent resolution, for its step count and
 * uploads the answer to the server. Two ten-minute timers post messages to a Handler, and both
 * start the external service with a query. Only message 3 and ledongliUpdateReceiver also set
 * waitingForStep, and stepReceiver uploads a reply only while that flag is set, clearing it first.
 * A successful upload is announced by a local broadcast on ACTION_UPDATE.
 */
package com.zendaza.dongya.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.zendaza.dongya.AppContext;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LDLService extends Service {

    private AppContext appContext;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Allows one upload at a time: it is set after an armed query starts and cleared when the next
     * reply arrives.
     */
    private boolean waitingForStep = false;

    /**
     * Extras put on each query intent: this app's package name and the kind of data wanted, always
     * "step".
     */
    public static final String KEY_QUERY_DATA = "query_ledongli_data";
    public static final String KEY_PACKAGE_NAME = "package_name";

    /**
     * Local broadcasts with this action reach stepReceiver, which reads the "step" int and "time"
     * long extras.
     */
    public static final String ACTION_RECEIVE_STEP = "RECEIVE_STEP";

    /**
     * ACTION_UPDATE is sent after a successful upload; ACTION_UPDATE2 is received and triggers an
     * immediate armed query.
     */
    private static final String ACTION_UPDATE = "com.dongya.step.sport.ldl.update";
    private static final String ACTION_UPDATE2 = "com.dongya.step.sport.ldl.update2";

    /**
     * Both timers use 600000 ms and fire first after one full period.
     */
    private static final int SYNC_INTERVAL = 1000 * 60 * 10;
    private static final int QUERY_INTERVAL = 1000 * 60 * 10;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appContext = (AppContext) getApplicationContext();

        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);

        syncTimer.schedule(syncTask, SYNC_INTERVAL, SYNC_INTERVAL);
        queryTimer.schedule(queryTask, QUERY_INTERVAL, QUERY_INTERVAL);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LDLService.ACTION_RECEIVE_STEP);
        localBroadcastManager.registerReceiver(stepReceiver, intentFilter);

        // 注册本地广播接收器

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ACTION_UPDATE2);
        localBroadcastManager.registerReceiver(ledongliUpdateReceiver, intentFilter2);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncTimer.cancel();
        queryTimer.cancel();
        localBroadcastManager.unregisterReceiver(stepReceiver);
        localBroadcastManager.unregisterReceiver(ledongliUpdateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_STICKY without calling super; the incoming intent is ignored because all
        // the work is driven by timers and broadcasts.
        return START_STICKY;
    }

    /** 每10分钟查询乐动力步数，收到结果后上传 */
    Timer syncTimer = new Timer();
    TimerTask syncTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts what = 3 to the Handler.
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
    };
    /** 每10分钟查询乐动力步数 */
    Timer queryTimer = new Timer();
    TimerTask queryTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 4;
            handler.sendMessage(message);
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 3 starts a query and arms waitingForStep, so the reply to it gets uploaded.
                case 3:
                    Log.e("10分钟上传一次数据", "乐动力");
                    // 查询步数
                    Intent intent = new Intent("cn.ledongli.ldl.ledongliservice");
                    intent.putExtra(KEY_PACKAGE_NAME, getApplicationContext().getPackageName());
                    intent.putExtra(KEY_QUERY_DATA, "step");
                    Intent explicitIntent = resolveServiceIntent(getApplicationContext(), intent);
                    if (explicitIntent != null) {
                        getApplicationContext().startService(explicitIntent);
                        // The flag is set only when exactly one matching service was found and
                        // started; otherwise its previous value stays.
                        waitingForStep = true;
                    }
                    break;
                // Case 4 sends the same query without touching waitingForStep, so its reply is
                // uploaded only while an armed query is still unanswered.
                case 4:
                    Intent queryIntent = new Intent("cn.ledongli.ldl.ledongliservice");
                    queryIntent.putExtra(KEY_PACKAGE_NAME, getApplicationContext().getPackageName());
                    queryIntent.putExtra(KEY_QUERY_DATA, "step");
                    Intent explicitQueryIntent = resolveServiceIntent(getApplicationContext(), queryIntent);
                    if (explicitQueryIntent != null) {
                        getApplicationContext().startService(explicitQueryIntent);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras are read before the flag check, so every reply is parsed even when it is
            // then ignored.
            int step = intent.getExtras().getInt("step");

            // Integer division by 1000: a "time" of 1500000000123 becomes 1500000000.
            long date = intent.getExtras().getLong("time") / 1000;

            if (waitingForStep) {
                // The flag is cleared before uploading, so a second reply to the same query does
                // not upload again.
                waitingForStep = false;
                // 把步数返回给服务端 并告诉父活动 乐动力同步成功 更新界面
                uploadStepData(step, date);
            }
        }
    };

    /**
     * On-demand version of case 3: it queries at once and arms waitingForStep, without waiting for
     * the timer.
     */
    private BroadcastReceiver ledongliUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 查询步数
            Intent queryIntent = new Intent("cn.ledongli.ldl.ledongliservice");
            queryIntent.putExtra(KEY_PACKAGE_NAME, getApplicationContext().getPackageName());
            queryIntent.putExtra(KEY_QUERY_DATA, "step");
            Intent explicitIntent = resolveServiceIntent(getApplicationContext(), queryIntent);
            if (explicitIntent != null) {
                getApplicationContext().startService(explicitIntent);
                waitingForStep = true;
            }

        }
    };

    /*
   * 根据隐式Intent查找唯一匹配的Service，返回指定了组件的显式Intent
   */
    public Intent resolveServiceIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0);
        // Make sure only one match was found
        if (resolveInfos == null || resolveInfos.size() != 1) {
            // Zero or several matches give null, and every caller then skips startService.
            return null;
        }else {
            ResolveInfo serviceInfo = resolveInfos.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // The copy keeps the action and extras and only adds the resolved component.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }
    }

    /**
     * Sends one count and one timestamp as a signed POST. handleUploadResult runs only when the
     * response has "type" true; a failure or a false "type" does nothing. Because waitingForStep
     * was already cleared, the next upload waits for the next armed query.
     */
    private void uploadStepData(int step, long date) {
        RequestParams request = appContext
                .createSignedRequest("http://steps.example/action/twojson/sports.jsp", "POST")
                .addParam("action", "uploadSportDataLe")
                .addParam("userid", String.valueOf(appContext.getUserId()))
                .addParam("stepNum", step)
                .addParam("uploadTime", date)
                .build();
        appContext.getHttpHelper().request("http://steps.example/action/twojson/sports.jsp", request, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean b, JSONObject jsonObject) {
                if (jsonObject.optBoolean("type", false)) {
                    handleUploadResult(jsonObject);
                }
            }

            @Override
            public void onFailure(boolean b, JSONObject jsonObject) {

            }
        });
    }

    /**
     * The response body is only logged; the broadcast carries the fixed "updateStep" extra on
     * ACTION_UPDATE.
     */
    private void handleUploadResult(JSONObject jsonObject) {
        Log.e("上传成功", jsonObject.toString());
        Intent toastIntent = new Intent(ACTION_UPDATE);
        toastIntent.putExtra("updateStep", "updateStep");
        localBroadcastManager.sendBroadcast(toastIntent);
    }
}
