package com.galrarix.deviceplatform.request.listener;

/**
 * Result of RCThirdServiceRequest.serviceStatusQuery; nothing in the app implements that request.
 */
public interface RCThirdServiceStatusListener {
}
