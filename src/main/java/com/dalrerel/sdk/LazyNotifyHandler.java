/*
 * Defers building a NotifyHandlerImpl until the first notify call, then forwards all six
 * INotifyHandler methods to it unchanged, using the BleManager given at construction. The file
 * also holds twelve package-private adapters that turn BLE responses into SDK callbacks. Eight
 * implement XResponse and map command success to finished and errors to onError. Four implement
 * XPerReadResponse, ignore command success and finish only when data arrives.
 */
package com.dalrerel.sdk;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.request.XPerReadResponse;
import com.dalrerel.ble.x.request.XResponse;
import com.dalrerel.sdk.command.BatteryCallback;
import com.dalrerel.sdk.util.INotifyHandler;
import com.dalrerel.sdk.util.NotifyHandlerImpl;

/**
 * 延迟创建实际的{@link INotifyHandler}， 并把调用转交给它。
 */
@Deprecated
public class LazyNotifyHandler implements INotifyHandler {

    public static final String TAG = "a";

    /**
     * Null until the first forwarded call; after that every call goes to the same instance.
     */
    private INotifyHandler delegate;

    /**
     * The manager given to the constructor; the delegate is built with it.
     */
    private BleManager bleManager;

    /**
     * The constructor only stores the manager; nothing is built until a notify method runs.
     */
    public LazyNotifyHandler(BleManager bleManager) {
        this.bleManager = bleManager;
    }

    /**
     * The check inside the lock stops a thread that waited on the lock from building a second
     * NotifyHandlerImpl after another thread has already set it.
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
        // Each forwarder calls getDelegate first, so whichever notify method runs first triggers
        // the build.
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
        // Arguments and callback go to the delegate untouched; this class adds no checks, so null
        // callbacks reach the delegate too.
        getDelegate().sendDelAppMsg(cloudId, removeCount, resultCallback);
    }

}

/**
 * Plain command adapter: success ends the caller's ResultCallback with finished, and failure
 * passes the exception to onError. The callback is used without a null check, so a null one throws
 * when the response arrives.
 */
class LazyNotifyHandler$1 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$1(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

class LazyNotifyHandler$2 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$2(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

/**
 * Per-read adapter: command success alone does nothing. finished is called from onReceive instead,
 * once per frame received, and the frame bytes are ignored.
 */
class LazyNotifyHandler$3 implements XPerReadResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$3(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }

    public void onReceive(byte[] data) {
        resultCallback.finished();
    }
}

class LazyNotifyHandler$4 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$4(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

/**
 * Battery read adapter: onError forwards failures, and each received frame yields one onReadBatter
 * call followed by finished.
 */
class LazyNotifyHandler$5 implements XPerReadResponse {
    final LazyNotifyHandler handler;
    final BatteryCallback batteryCallback;

    LazyNotifyHandler$5(LazyNotifyHandler lazyNotifyHandler, BatteryCallback batteryCallback) {
        handler = lazyNotifyHandler;
        this.batteryCallback = batteryCallback;
    }

    public void onCommandSuccess() {
    }

    public void onError(Exception exception) {
        batteryCallback.onError(exception);
    }

    public void onReceive(byte[] data) {
        // 电量在第11个字节，数据不足时为-1
        int battery = -1;
        if (data != null) {
            if (data.length > 10) {
                // Java bytes are signed, so a raw byte of 0xC8 reads as -56; masking with 255
                // turns it back into 200, keeping the result in 0 to 255.
                int raw = data[10];
                battery = raw & 255;
            }
        }
        // This is called even when the frame was null or too short, in which case the value is -1.
        batteryCallback.onReadBatter(battery);
        batteryCallback.finished();
    }
}

/**
 * Same as LazyNotifyHandler$3: finished comes from onReceive, not from onCommandSuccess.
 */
class LazyNotifyHandler$6 implements XPerReadResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$6(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }

    public void onReceive(byte[] data) {
        resultCallback.finished();
    }
}

/**
 * Identical in behavior to LazyNotifyHandler$1.
 */
class LazyNotifyHandler$7 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$7(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

/**
 * As in LazyNotifyHandler$3 and $6, a frame rather than command success completes the callback;
 * two frames give two finished calls.
 */
class LazyNotifyHandler$8 implements XPerReadResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$8(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }

    public void onReceive(byte[] data) {
        resultCallback.finished();
    }
}

/**
 * Success maps to finished and errors to onError, as in the other XResponse adapters.
 */
class LazyNotifyHandler$9 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$9(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

/**
 * Its onError hands over the exception object itself, unwrapped.
 */
class LazyNotifyHandler$10 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$10(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

/**
 * finished is the only success signal the caller gets; no response data reaches it.
 */
class LazyNotifyHandler$11 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$11(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}

/**
 * Last of the eight XResponse adapters. A response that reports both success and error would reach
 * both callback methods, since nothing here records which came first.
 */
class LazyNotifyHandler$12 implements XResponse {
    final LazyNotifyHandler handler;
    final ResultCallback resultCallback;

    LazyNotifyHandler$12(LazyNotifyHandler lazyNotifyHandler, ResultCallback resultCallback) {
        handler = lazyNotifyHandler;
        this.resultCallback = resultCallback;
    }

    public void onCommandSuccess() {
        resultCallback.finished();
    }

    public void onError(Exception exception) {
        resultCallback.onError(exception);
    }
}
