/*
 * Passes every log call to a pretty-print format strategy built with default settings. No priority
 * or tag is rejected.
 */
package com.d.a;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

public class DefaultLogAdapter implements LogAdapter {
  private final FormatStrategy logger;

  public DefaultLogAdapter() {
    logger = PrettyFormatStrategy.newBuilder().build();
  }

  @Override public void log(int priority, String tag, String message) {
    logger.log(priority, tag, message);
  }

  @Override public boolean isLoggable(int priority, String tag) {
    // Returns true for any priority or tag, so this adapter never filters anything out.
    return true;
  }
}
