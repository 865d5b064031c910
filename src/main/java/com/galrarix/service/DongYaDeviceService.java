package com.galrarix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Started with the app (StartActivity). It starts the step service DongYaStepService, and again
 * whenever a screen asks for it with the local broadcast "com.dongya.dongYaStep.Service" (type
 * "open" when a step task opens, "login" when the step task is claimed).
 */
public class DongYaDeviceService extends Service {
    static final String STEP_SERVICE_ACTION = "com.dongya.dongYaStep.Service";

    private final BroadcastReceiver stepServiceRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each request starts the step service again with the broadcast's type; a missing type
            // extra arrives as null.
            startStepService(intent.getStringExtra("type"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(stepServiceRequest, new IntentFilter(STEP_SERVICE_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start, a sticky restart with a null intent included, asks the step service for
        // "open".
        startStepService("open");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered here because onCreate registered it; otherwise the receiver would outlive
        // the service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stepServiceRequest);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startStepService(String type) {
        startService(new Intent(this, DongYaStepService.class).putExtra("type", type));
    }
}
