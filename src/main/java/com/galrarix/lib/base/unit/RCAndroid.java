package com.galrarix.lib.base.unit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Device and package helpers of the RC library.
 */
public class RCAndroid {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getSrceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVerCode(Context context) {
        try {
            // This returns the version name, not the numeric code, and "" when the package info
            // isn't found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the package is installed on the phone.
     */
    public static boolean isDownload(Context context, String packageName) {
        try {
            // Since Android 11 a package this app may not see also throws here, so the answer is
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGPSOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network location alone counts as on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The text of an asset file, or "" when it can't be read.
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The file is read as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            RCLog.e("getFromAssets", fileName + ": " + e.getMessage());
            return "";
        }
    }
}
