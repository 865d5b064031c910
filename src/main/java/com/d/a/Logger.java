package com.d.a;

import com.orhanobut.logger.LogAdapter;

/**
 * Static entry point for logging through a {@link LoggerApi}
 */
public final class Logger {
  /**
   * One shared LoggerImpl backs every static call, so added adapters apply everywhere.
   */
  private static LoggerApi logger = new LoggerImpl();

  private Logger() {
    //no instance
  }

  public static LoggerApi tag(String tag) {
    return logger.tag(tag);
  }

  public static void addAdapter(LogAdapter adapter) {
    logger.addAdapter(LogUtils.checkNotNull(adapter));
  }
}
