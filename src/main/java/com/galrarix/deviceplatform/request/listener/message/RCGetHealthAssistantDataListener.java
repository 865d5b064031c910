package com.galrarix.deviceplatform.request.listener.message;

/**
 * Result of RCHealthMessageRequest.getHealthAssistantData; nothing in the app implements that
 * request.
 */
public interface RCGetHealthAssistantDataListener {
}
