/* Stand-in for the band SDK's NotifyHandlerImpl (com.dalrerel.sdk.util). */
package com.dalrerel.sdk.util;

import cn.dalrerel.sdk.AppMsgCoder;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.ble.x.request.XWriteRequest;
import com.dalrerel.sdk.ResultCallback;

/**
 * Sends phone notifications to the band as AppMsgCoder frames; a call is keyed by its number, an
 * sms by its id and an app message by the app's and the message's ids.
 */
public class NotifyHandlerImpl extends BaseBleHandler {

    public NotifyHandlerImpl(BleManager bleManager) {
        super(bleManager);
    }

    private void send(int type, int id, int cfg, String title, String msg, final ResultCallback callback) {
        bleManager.addRequest(new XWriteRequest(AppMsgCoder.encodeNotification(type, id, cfg, title, msg), new XResponse() {
            @Override
            public void onCommandSuccess() {
                callback.finished();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }));
    }

    private static int appMsgId(int appId, int msgId) {
        return (appId << 16) | (msgId & 0xFFFF);
    }

    @Override
    public void sendAddIncomingCallNotify(String number, String appName, ResultCallback resultCallback) {
        send(AppMsgCoder.NOTIFY_TYPE_CALL, number.hashCode(), AppMsgCoder.NOTIFY_CFG_ADD, appName, number, resultCallback);
    }

    @Override
    public void sendAddMissCallNotify(String number, String appName, ResultCallback resultCallback) {
        send(AppMsgCoder.NOTIFY_TYPE_CALL, number.hashCode(), AppMsgCoder.NOTIFY_CFG_MODIFY, appName, number, resultCallback);
    }

    @Override
    public void sendAddSms(String number, String appName, int smsCount, ResultCallback resultCallback) {
        send(AppMsgCoder.NOTIFY_TYPE_SMS, smsCount, AppMsgCoder.NOTIFY_CFG_ADD, number, appName, resultCallback);
    }

    @Override
    public void sendAddAppMsg(String appName, String summary, int appCount, int count, ResultCallback resultCallback) {
        send(AppMsgCoder.NOTIFY_TYPE_APP, appMsgId(appCount, count), AppMsgCoder.NOTIFY_CFG_ADD, appName, summary, resultCallback);
    }

    @Override
    public void sendDelIncomingCallNotify(String number, String appName, ResultCallback resultCallback) {
        send(AppMsgCoder.NOTIFY_TYPE_CALL, number.hashCode(), AppMsgCoder.NOTIFY_CFG_DEL, appName, number, resultCallback);
    }

    @Override
    public void sendDelAppMsg(int cloudId, int removeCount, ResultCallback resultCallback) {
        send(AppMsgCoder.NOTIFY_TYPE_APP, appMsgId(cloudId, removeCount), AppMsgCoder.NOTIFY_CFG_DEL, null, null, resultCallback);
    }
}
