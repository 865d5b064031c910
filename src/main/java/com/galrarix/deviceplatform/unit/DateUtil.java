package com.galrarix.deviceplatform.unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The time now in format, e.g. "yyyyMMddHHmmss". */
    public static String getFormatNow(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }
}
