/* Stand-in for the small helpers of the Orhanobut logger, which the app names by its shortened package (com.d.a). */
package com.d.a;

import android.util.Log;

import java.util.Arrays;

/**
 * Small helpers of the logger.
 */
final class LogUtils {

  private LogUtils() {
  }

  static <T> T checkNotNull(T object) {
    if (object == null) {
      throw new NullPointerException();
    }
    return object;
  }

  static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  static String getStackTraceString(Throwable throwable) {
    return Log.getStackTraceString(throwable);
  }

  /** Arrays are shown element by element; null is "null". */
  static String toString(Object object) {
    if (object == null) {
      return "null";
    }
    if (object instanceof Object[]) {
      return Arrays.deepToString((Object[]) object);
    }
    if (object.getClass().isArray()) {
      return Arrays.deepToString(new Object[]{object}).replaceAll("^\\[|\\]$", "");
    }
    return object.toString();
  }
}
