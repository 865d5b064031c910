package com.d.a;

import com.orhanobut.logger.LogAdapter;

public interface LoggerApi {

  /**
   * In LoggerImpl the tag is per thread and applies only to the next log call. A null tag keeps
   * any earlier one, and the same instance is returned for chaining.
   */
  LoggerApi tag(String tag);

  /**
   * This method allows the developer to add a customized {@link LogAdapter} for printing logs
   */
  void addAdapter(LogAdapter adapter);

  /**
   * Log some object with the DEBUG level.
   *
   * @param object The object you want to log
   */
  void debug(Object object);

  /**
   * Log a DEBUG message with optional format args.
   *
   * @param message the message you would like to log
   * @param args Optional format args
   */
  void debug(String message, Object... args);

  /**
   * Formats the json content and print it
   *
   * @param json the json content
   */
  void json(String json);

  /**
   * Log a ERROR message with optional format args.
   *
   * @param message the message you would like to log
   * @param args Optional format args
   */
  void error(String message, Object... args);

  /**
   * Log a WARNING message with optional format args.
   *
   * @param message the message you would like to log
   * @param args Optional format args
   */
  void warn(String message, Object... args);

  /**
   * Log a INFO message with optional format args.
   *
   * @param message the message you would like to log
   * @param args Optional format args
   */
  void info(String message, Object... args);
}
