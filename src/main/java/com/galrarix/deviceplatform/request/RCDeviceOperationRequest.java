/*
 * Binds a device to an account by OAuth2 login name, serial number and code, or Bluetooth address,
 * and unbinds it by login name; each call answers through a listener.
 */
package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.RCDeviceDataDetailsListener;
import com.galrarix.deviceplatform.request.listener.RCRequestSuccessListener;

/**
 * 功能描述：设备操作请求<br>
 */
public interface RCDeviceOperationRequest {

    public void doOAuth2Binding(RCRequestSuccessListener successListener, int deviceId, String login_name);
    /**
     * SN binding alone answers with a details listener, not a success listener.
     */
    public void doSNBinding(RCDeviceDataDetailsListener dataDetailsListener, int deviceId, String sn, String sncode);
    public void doBlueToothBinding(RCRequestSuccessListener successListener, int deviceId, String bluetoothAddress);
    public void doUnBinding(RCRequestSuccessListener successListener, int deviceId, String login_name);

}
