package com.galrarix.deviceplatform.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live readings of a bound device while a screen shows its data: the step service
 * (DongYaStepService) broadcasts the steps it counts from the band ("com.dongya.step_go"), and
 * each count is handed on as [{"conduct_id":2000,"device_id":id,"value":{"4000":steps}}].
 */
public class RCRealTimeDataUtil {

    public interface GetRealTimeDataListener {
        void dataInfo(JSONArray array);
    }

    public static final String STEP_ACTION = "com.dongya.step_go";

    private final Context mContext;
    private final int mDeviceId;
    private GetRealTimeDataListener mListener;
    private BroadcastReceiver mReceiver;

    public RCRealTimeDataUtil(Context context, int deviceId) {
        mContext = context;
        mDeviceId = deviceId;
    }

    public void setGetRealTimeDataListener(GetRealTimeDataListener listener) {
        mListener = listener;
    }

    /**
     * Starts receiving; a second start while receiving changes nothing.
     */
    public void onStart() {
        // Registering again would deliver each count twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is read at each broadcast, so one set after onStart still gets
                // counts; broadcasts of other types are dropped.
                if (mListener == null || !"stepNum".equals(intent.getStringExtra("type"))) {
                    return;
                }
                try {
                    // E.g. stepNum 1234 for device 7 gives
                    // [{"conduct_id":2000,"device_id":7,"value":{"4000":1234}}]; a missing stepNum
                    // extra gives 0.
                    JSONObject step = new JSONObject().put("conduct_id", 2000).put("device_id", mDeviceId)
                            .put("value", new JSONObject().put("4000", intent.getIntExtra("stepNum", 0)));
                    mListener.dataInfo(new JSONArray().put(step));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Local broadcasts stay within this process, so the step service has to post through
        // LocalBroadcastManager too.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(STEP_ACTION));
    }

    public void onClose() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            // Cleared so onStart can register again; onClose without onStart does nothing.
            mReceiver = null;
        }
    }
}
