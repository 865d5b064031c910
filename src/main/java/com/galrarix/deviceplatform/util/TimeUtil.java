package com.galrarix.deviceplatform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The time now in format, e.g. "yyyyMMdd". */
    public static String getFormatNow(String format) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
