package com.galrarix.deviceplatform.device.bluetooth;

import android.app.Application;
import android.content.Context;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.sdk.Bong;
import com.dalrerel.sdk.ResultCallback;
import com.dalrerel.sdk.command.HeartCallback;
import com.galrarix.deviceplatform.device.bluetooth.listener.RCBluetoothGetDataListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Bong wristbands (Bong2P, Bong4) through the Bong SDK: one band connected at a time. The
 * heart rate is read by the SDK's polling (HEART_SECONDS apart); each INSTRUCT_HEART is answered
 * with the next reading, and the polling stops once a reading comes that nobody asked for.
 */
public class BongBluetoothDevice extends BluetoothDevice {
    public static final int HEART_SECONDS = 5;

    private static BongBluetoothDevice instance;
    private final Application application;
    private final Bong bong;
    private String address;
    private boolean polling;
    private RCBluetoothGetDataListener heartListener;

    private BongBluetoothDevice(Application application) {
        this.application = application;
        bong = new Bong(application);
    }

    /** The band of the running application. */
    public static synchronized BongBluetoothDevice getInstance(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Rebuilt when asked from another Application object, so the Bong is always the one made
        // with the current application.
        if (instance == null || instance.application != application) {
            instance = new BongBluetoothDevice(application);
        }
        return instance;
    }

    @Override
    public boolean isConnected() {
        return bong.isConnected();
    }

    @Override
    public void sendInstruct(final RCBluetoothGetDataListener listener, String deviceNo, int instruct) {
        // Start is sent before any check, so even an unsupported instruction starts and then gets
        // an error.
        listener.getDataStart();
        if (instruct == RCDeviceConfigUtil.INSTRUCT_CONNECT) {
            connect(listener, deviceNo);
        } else if (instruct == RCDeviceConfigUtil.INSTRUCT_HEART) {
            readHeart(listener);
        } else {
            // The error code is the instruction itself.
            listener.getDataError(instruct, "不支持的指令");
        }
    }

    private void connect(final RCBluetoothGetDataListener listener, final String deviceNo) {
        // Connecting again to the band already linked answers at once and keeps the link.
        if (bong.isConnected() && deviceNo.equals(address)) {
            listener.dataInfo(new JSONArray());
            return;
        }
        // Any other link is dropped first, and polling is cleared so that the next heart request
        // starts reading on the new link.
        bong.disconnect();
        polling = false;
        bong.connect(deviceNo, new BLEInitCallback() {
            @Override
            public boolean onFailure(int mode) {
                listener.getDataError(mode, "连接失败");
                return false;
            }

            @Override
            public void onSuccess() {
                // The address is recorded only after a successful connect.
                address = deviceNo;
                listener.dataInfo(new JSONArray());
            }
        });
    }

    private void readHeart(RCBluetoothGetDataListener listener) {
        if (!bong.isConnected()) {
            listener.getDataError(RCDeviceConfigUtil.INSTRUCT_HEART, "设备未连接");
            return;
        }
        // A new request replaces one still unanswered: only the latest listener gets the next
        // reading, and the earlier one never hears back.
        heartListener = listener;
        // A reading already runs and will answer this listener, so no second one is started.
        if (polling) {
            return;
        }
        polling = true;
        bong.fetchBongManager().readHeartValue(HEART_SECONDS, new HeartCallback() {
            @Override
            public void onReadBatter(int heart) {
                // Taking and clearing the listener gives each request at most one reading.
                RCBluetoothGetDataListener asking = heartListener;
                heartListener = null;
                if (asking == null) {
                    // no one asks any more: the polling ends
                    polling = false;
                    // The outcome of the stop is ignored.
                    bong.fetchBongManager().setStopSportModel(new ResultCallback() {
                        @Override
                        public void finished() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                    return;
                }
                try {
                    // The answer is [{"heart": n}].
                    asking.dataInfo(new JSONArray().put(new JSONObject().put("heart", heart)));
                } catch (JSONException e) {
                    asking.getDataError(RCDeviceConfigUtil.INSTRUCT_HEART, e.getMessage());
                }
            }

            @Override
            public void finished() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a request still waiting gets the error, and it is then cleared.
                RCBluetoothGetDataListener asking = heartListener;
                heartListener = null;
                if (asking != null) {
                    asking.getDataError(RCDeviceConfigUtil.INSTRUCT_HEART, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
