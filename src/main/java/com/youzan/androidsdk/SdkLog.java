/*
 * Writes error and warning lines under the tag YZSDK only while the static enabled flag is on.
 * Each message gets a prefix with the file, line and method of one frame taken from the current
 * thread's stack trace.
 */
package com.youzan.androidsdk;

import android.text.TextUtils;
import android.util.Log;

public final class SdkLog {
    private static boolean enabled = false;

    /**
     * 日志输出方法
     *
     * @param content 输出的内容
     */
    public static void error(Object content) {
        if (isEnabled() && content != null) {
            Log.e("YZSDK", buildLogMessage(content));
        }
    }


    /**
     * 日志输出方法
     *
     * @param content 输出的内容
     */
    public static void warn(String content) {
        if (isEnabled() && !TextUtils.isEmpty(content)) {
            Log.w("YZSDK", buildLogMessage(content));
        }
    }


    /**
     * 构建LOG的内容
     *
     * @param content 信息
     * @return 输出日志
     */
    private static String buildLogMessage(Object content) {
        String method = "CONTENT IS NONE";
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Frame 4 is read as the logging call site; with five or fewer frames the method returns
        // only the placeholder text and drops the content.
        if (elements.length > 4) {
            // 定位到打印LOG的类方法
            final String fileName = elements[4].getFileName();
            method = elements[4].getMethodName();
            final int lineNumber = elements[4].getLineNumber();
            method = method.substring(0, 1).toUpperCase() + method.substring(1);
            StringBuilder logmessage = new StringBuilder(24);
            logmessage.append("(").append(fileName).append(':').append(lineNumber);
            logmessage.append(")->");
            logmessage.append(method).append(" : ");
            logmessage.append(content == null ? "CONTENT IS NONE" : content.toString());
            method = logmessage.toString();
        }
        return method;
    }

    public static void setEnabled(boolean enabled) {
        SdkLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
