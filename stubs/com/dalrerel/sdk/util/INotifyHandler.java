/* Stand-in for the band SDK's INotifyHandler (com.dalrerel.sdk.util). */
package com.dalrerel.sdk.util;

import com.dalrerel.sdk.ResultCallback;

/**
 * Phone notifications shown on the band.
 */
public interface INotifyHandler {
    void sendAddIncomingCallNotify(String number, String appName, ResultCallback resultCallback);

    void sendAddMissCallNotify(String number, String appName, ResultCallback resultCallback);

    void sendAddSms(String number, String appName, int smsCount, ResultCallback resultCallback);

    void sendAddAppMsg(String appName, String summary, int appCount, int count, ResultCallback resultCallback);

    void sendDelIncomingCallNotify(String number, String appName, ResultCallback resultCallback);

    void sendDelAppMsg(int cloudId, int removeCount, ResultCallback resultCallback);
}
