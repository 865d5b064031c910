/*
 * Implements the logging API by sending each message to a list of registered adapters. A tag set
 * through tag() is stored per thread and used up by that thread's next log call. Each level method
 * goes through logFormatted, which formats the arguments and then calls printLog. printLog adds
 * any throwable's stack trace, replaces an empty message with a placeholder, and asks each adapter
 * whether to log it.
 */
package com.d.a;

import com.orhanobut.logger.LogAdapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoggerImpl implements LoggerApi {

  /**
   * Kept per thread so that concurrent chains of tag(...).debug(...) on different threads never
   * pick up each other's tag.
   */
  private final ThreadLocal<String> currentTag = new ThreadLocal<>();

  private final List<LogAdapter> adapters = new ArrayList<>();

  /**
   * Reads the tag and clears it, so a tag applies to one log call only. Returns null when no tag
   * was set.
   */
  private String popTag(){
    final String tag = currentTag.get();
    if(tag != null){
      currentTag.remove();
      return tag;
    }
    return null;
  }

  private synchronized void logFormatted(int priority, Throwable throwable, String message, Object... args){
    LogUtils.checkNotNull(message);

    final String finalTag = popTag();
    final String finalMessage = formatMessage(message, args);
    printLog(priority, finalTag, finalMessage, throwable);
  }

  /**
   * String.format runs only when args is non-null and non-empty. So debug(Object), which passes no
   * args, sends text containing a literal "%" through unchanged.
   */
  private String formatMessage(String message, Object... args){
    if(args != null){
      if(args.length == 0){
        return message;
      }
      message = String.format(message, args);
    }

    return message;
  }

  @Override public LoggerApi tag(String tag) {
    // A null tag leaves any tag already set for this thread in place for the next call.
    if(tag != null){
      currentTag.set(tag);
    }

    return this;
  }

  public synchronized void printLog(int priority, String tag, String message, Throwable throwable) {
    if(throwable != null && message != null){
      message += " : " + LogUtils.getStackTraceString(throwable);
    }

    if(throwable != null && message == null){
      message = LogUtils.getStackTraceString(throwable);
    }

    if(LogUtils.isEmpty(message)){
      message = "Empty/NULL log message";
    }

    // Adapters are asked in the order they were added. With no adapters registered, the message is
    // dropped.
    for(LogAdapter adapter : adapters){
      if(adapter.isLoggable(priority, tag)){
        adapter.log(priority, tag, message);
      }
    }
  }

  @Override public void addAdapter(LogAdapter adapter) {
    adapters.add(LogUtils.checkNotNull(adapter));
  }

  @Override
  public void debug(Object object) {
    logFormatted(Log.DEBUG, null, LogUtils.toString(object));
  }

  @Override
  public void debug(String message, Object... args) {
    logFormatted(Log.DEBUG, null, message, args);
  }

  public void errorWithCause(Throwable throwable, String message, Object... args){
    logFormatted(Log.ERROR, throwable, message, args);
  }

  @Override
  public void json(String json) {
    if(LogUtils.isEmpty(json)){
      debug("Empty/Null json content");
      return;
    }
    try {
      json = json.trim();
      // Output is re-indented by two spaces per level. Trimmed input that starts with neither "{"
      // nor "[" is logged as an error.
      if(json.startsWith("{")){
        JSONObject jsonObject = new JSONObject(json);
        String message = jsonObject.toString(2);
        debug(message);
        return;
      }

      if(json.startsWith("[")){
        JSONArray jsonArray = new JSONArray(json);
        String message = jsonArray.toString(2);
        debug(message);
        return;
      }

      error("Invalid Json");

    } catch (JSONException e) {
      error("Invalid Json");
    }
  }

  @Override
  public void error(String message, Object... args) {
    errorWithCause(null, message, args);
  }

  @Override
  public void warn(String message, Object... args) {
    logFormatted(Log.WARN, null, message, args);
  }

  @Override
  public void info(String message, Object... args) {
    logFormatted(Log.INFO, null, message, args);
  }
}
