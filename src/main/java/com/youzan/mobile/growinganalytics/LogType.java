/*
 * Tags a log as an event or a crash, with integer codes 1 and 2.
 */
package com.youzan.mobile.growinganalytics;

/**
 * 日志类型
 */
public enum LogType {
    EVENT(1), CRASH(2);
    private final int code;
    
    LogType(int code) {
        this.code = code;
    }
    
    public final int getCode() {
        return code;
    }
}
