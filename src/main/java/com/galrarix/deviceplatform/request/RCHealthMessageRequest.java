/*
 * Fetches health-assistant data for an action id and sends a status with date and note, all as
 * strings; results come back only through listeners.
 */
package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.RCPostListener;
import com.galrarix.deviceplatform.request.listener.message.RCGetHealthAssistantDataListener;

/**
 * 约定请求
 */

public interface RCHealthMessageRequest {

    public void getHealthAssistantData(String action_id, RCGetHealthAssistantDataListener listener);

    public void putHealthAssistantStatus(String status,String date,String note,  RCPostListener listener);

}
