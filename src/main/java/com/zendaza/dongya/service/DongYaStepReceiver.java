/*
 * Starts DongYaStepService on every broadcast it receives, such as the repeating alarm
 * BootReceiver sets.
 */
package com.zendaza.dongya.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galrarix.service.DongYaStepService;

public class DongYaStepReceiver extends BroadcastReceiver
{
    public static final String TAG = "DongYaStepReceiver";    // log tag

    /**
     * If the service is already running, startService hands it another start request rather than
     * creating a second instance.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG, "onReceive");

        // 启动DongYaStepService
        context.startService(new Intent(context, DongYaStepService.class));
    }
}
