/*
 * Loads a device's data details by id, singly or, for a day given as a string, as several entries
 * through a separate listener.
 */
package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.RCDeviceDataDetailsListener;
import com.galrarix.deviceplatform.request.listener.RCDeviceMultiDataDetailsListener;

public interface RCDeviceUserDataRequest {

    public void loadDeviceDataDetails(int deviceID, RCDeviceDataDetailsListener listener);

    public void loadMultiDeviceDataDetails(int deviceID, String today, RCDeviceMultiDataDetailsListener listener);

}
