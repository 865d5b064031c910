/*
 * Page lifecycle event kinds, each pairing an event id with a category. All three share the
 * display category, so only the id tells them apart.
 */
package com.youzan.mobile.growinganalytics;

/**
 * 页面事件类型
 */
public enum PageEventType {
    EnterPage("enterpage", "display"), LeavePage("leavepage", "display"), Session("session", "display");
    
    PageEventType(String eventId, String eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
    }
    
    public final String getEventId() {
        return eventId;
    }
    
    public final String getEventType() {
        return eventType;
    }
    
    private final String eventId;
    private final String eventType;
}
