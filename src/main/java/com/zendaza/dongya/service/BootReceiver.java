/*
 * On each broadcast it gets, schedules a repeating wake-up alarm that broadcasts to
 * DongYaStepReceiver every 60 seconds, first firing one interval from now.
 */
package com.zendaza.dongya.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver
{
    public static final String TAG = "BootReceiver";
    private static final int INTERVAL_MS = 60*1000; // 设置60秒的闹钟

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i(TAG, "onReceive");

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With request code 0 and flags 0, each call yields the same PendingIntent, so
        // setRepeating replaces the earlier alarm instead of adding one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, DongYaStepReceiver.class), 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_MS, INTERVAL_MS, pi);
    }
}
