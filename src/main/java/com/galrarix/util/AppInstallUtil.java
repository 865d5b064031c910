package com.galrarix.util;

import android.content.Context;
import android.content.Intent;

import com.galrarix.lib.base.unit.RCAndroid;

/**
 * Whether another app is on the phone, and opening it at its start screen.
 */
public class AppInstallUtil {

    public static boolean isInstalled(Context context, String packageName) {
        return RCAndroid.isDownload(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the app is missing or has no start screen; then nothing happens.
        // NEW_TASK lets any context start it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
