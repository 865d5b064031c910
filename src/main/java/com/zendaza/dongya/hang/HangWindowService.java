package com.zendaza.dongya.hang;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Random;

/**
 * Keeps the pet's window up while it runs; a "window_bubble" broadcast (extra "myBubble", the
 * tips) shows one of the tips in its bubble.
 */
public class HangWindowService extends Service {
    private final Random random = new Random();
    /**
     * Shows one of the broadcast tips at random. A missing or empty array shows nothing.
     */
    private final BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String[] tips = intent.getStringArrayExtra("myBubble");
            if (tips != null && tips.length > 0) {
                HangWindowHelper.showBubble(HangWindowService.this, tips[random.nextInt(tips.length)]);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        HangWindowHelper.show(this);
        // A local broadcast, so only senders in this app's process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(bubbleReceiver, new IntentFilter("window_bubble"));
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no broadcast can add a bubble window after the bubble is removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bubbleReceiver);
        HangWindowHelper.removeBubbleWindow(this);
        HangWindowHelper.removeWindow(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
