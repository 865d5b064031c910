package com.dalrerel.sdk;

import com.dalrerel.ble.BleManager;
import com.dalrerel.sdk.util.INotifyHandler;
import com.dalrerel.sdk.util.NotifyHandlerImpl;

/**
 * 延迟创建实际的{@link INotifyHandler}， 并把调用转交给它。
 */
@Deprecated
public class LazyNotifyHandler implements INotifyHandler {

    /**
     * Log tag.
     */
    public static final String TAG = "a";

    private INotifyHandler delegate;

    /**
     * Nothing in this class sets this field, so the delegate is always built with whatever value
     * it holds.
     */
    private BleManager bleManager;

    /**
     * Double-checked creation: the delegate is built at most once per instance. The field is not
     * volatile.
     */
    private INotifyHandler getDelegate() {
        if (delegate == null) {
            synchronized (this) {
                if (delegate == null) {
                    delegate = new NotifyHandlerImpl(bleManager);
                }
            }
        }
        return delegate;
    }

    @Override
    public void sendAddIncomingCallNotify(String number, String appName, ResultCallback resultCallback) {
        getDelegate().sendAddIncomingCallNotify(number, appName, resultCallback);
    }

    @Override
    public void sendAddMissCallNotify(String number, String appName, ResultCallback resultCallback) {
        getDelegate().sendAddMissCallNotify(number, appName, resultCallback);
    }

    @Override
    public void sendAddSms(String number, String appName, int smsCount, ResultCallback resultCallback) {
        getDelegate().sendAddSms(number, appName, smsCount, resultCallback);
    }

    @Override
    public void sendAddAppMsg(String appName, String summary, int appCount, int count, ResultCallback resultCallback) {
        getDelegate().sendAddAppMsg(appName, summary, appCount, count, resultCallback);
    }

    @Override
    public void sendDelIncomingCallNotify(String number, String appName, ResultCallback resultCallback) {
        getDelegate().sendDelIncomingCallNotify(number, appName, resultCallback);
    }

    @Override
    public void sendDelAppMsg(int cloudId, int removeCount, ResultCallback resultCallback) {
        getDelegate().sendDelAppMsg(cloudId, removeCount, resultCallback);
    }

}
