package com.galrarix.deviceplatform.request.listener;

/**
 * Result of a request for a device's details (RCDeviceOperationRequest.doSNBinding,
 * RCDeviceUserDataRequest.loadDeviceDataDetails); nothing in the app implements those requests.
 */
public interface RCDeviceDataDetailsListener {
}
