package com.zendaza.dongya.util;

import android.os.Environment;

/** Whether the phone's shared storage is there to write the camera's picture to. */
public class SdCardUtil {
    /**
     * Only mounted, writable storage counts; read-only storage returns false.
     */
    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
