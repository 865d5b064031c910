/*
 * Shows one device's data entries and keeps them current. Each onResume clears the list, queries
 * the entries for device_id through HealthDeviceDataRequest, and starts a real-time listener when
 * the device has a real-time key; onPause closes that listener. Real-time arrays are posted to
 * mRcHandler and dispatched by conduct_id: 2000 goes to refreshStepNum and 2001 to refreshRunTime,
 * which overwrite the first two indicators of matching entries and stamp the current time. Updates
 * are dropped until a query has filled mList, and a tap opens the entry's history URL.
 */
package com.galrarix.app.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.homepage.adapter.HealthDeviceDataAdapter;
import com.galrarix.base.CurrentUserUtil;
import com.galrarix.base.WebJumpUtil;
import com.galrarix.base.activity.RCBaseActivity;
import com.galrarix.deviceplatform.app.RCRealTimeDataUtil;
import com.galrarix.deviceplatform.config.RealTimeDeviceConfig;
import com.galrarix.deviceplatform.util.SportDataUtil;
import com.galrarix.deviceplatform.dto.device.RCHealthDeviceDataDTO;
import com.galrarix.deviceplatform.request.impl.HealthDeviceDataRequest;
import com.galrarix.deviceplatform.request.listener.HealthDeviceDataListener;
import com.galrarix.user.UserInfoManager;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthDeviceDataActivity extends RCBaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate, so it must not be touched before that call.
     */
    @BindView(R.id.health_device_data_list)
    ListView healthDeviceDataList;

    private RCRealTimeDataUtil realtimeData;

    private int device_id;
    private HealthDeviceDataAdapter mAdapter;
    /**
     * Replaced wholesale by the list from each successful query, so the adapter and the real-time
     * refreshers work on the latest query result.
     */
    private List<RCHealthDeviceDataDTO> mList = new ArrayList<RCHealthDeviceDataDTO>();


    private HealthDeviceDataRequest operationRequest ;

    public static void goActivity(Context activityContext, int device_id) {

        Intent intent = new Intent(activityContext,
                HealthDeviceDataActivity.class);
        intent.putExtra("device_id", device_id);
        activityContext.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_device_data_main);
        ButterKnife.bind(this);
        if (!getIntent().hasExtra("device_id")) {
            finishActivity();
        }
        // -1 is the fallback when the extra is missing.
        device_id = getIntent().getIntExtra("device_id", -1);
        // Obtained once here and reused by every query that onResume triggers.
        operationRequest = HealthDeviceDataRequest.getInstance(mContext);
        initView();
    }

    private void initView() {

        healthDeviceDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes mList, the same list the current adapter was built with.
                WebJumpUtil.openUrl(mContext, mList.get(position).getHistory_url());

            }
        });

    }

    private void initData() {

        mRcHandler.setLoadingState( 1);
        operationRequest.queryDeviceData(device_id + "",
                new HealthDeviceDataListener() {
                    @Override
                    public void getDataSuccess(final List<RCHealthDeviceDataDTO> list) {
                        mRcHandler.setLoadingState( 0);
                        // Keeps the callback's list rather than copying it; the adapter below
                        // wraps this same instance, so edits from the real-time refreshers appear
                        // on notifyDataSetChanged.
                        mList = list;

                        // Reads the title from the first entry, when there is one.
                        if (!list.isEmpty()) {
                            mRcHeadUtil.setTitle(list.get(0).getDevice_name());
                        }

                        // A fresh adapter is built on each successful query, so mAdapter is
                        // non-null from the first success onward.
                        mAdapter = new HealthDeviceDataAdapter(
                                mContext,
                                mList);
                        healthDeviceDataList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void getDataError(int errorType, String msg) {
                        mRcHandler.setLoadingState( 0);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the old data first so the real-time size check ignores updates that arrive
        // before the new query returns.
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initData();
        // Called on every resume; the util is created once and reused, and onStart runs again each
        // time.
        startRealTimeData() ;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the real-time listener that onResume starts again.
        if (realtimeData != null) {
            realtimeData.onClose();
        }
    }

    /**
     * Starts the real-time data listener when the device supports it
     */
    private void startRealTimeData() {
        // Only devices for which RealTimeDeviceConfig returns a non-empty key get a listener; for
        // the others realtimeData stays null and onPause skips closing it.
        if (!"".equals(RealTimeDeviceConfig.getRealTimeKey(device_id))) {
            if (realtimeData == null) {
                realtimeData = new RCRealTimeDataUtil(mContext,
                        device_id);
                realtimeData.setGetRealTimeDataListener(new RCRealTimeDataUtil.GetRealTimeDataListener() {
                    @Override
                    public void dataInfo(JSONArray dataArray) {
                        refreshRealTimeData(dataArray);
                    }
                });
            }
            realtimeData.onStart();
        }
    }

    /**
     * 刷新实时数据
     */
    private void refreshRealTimeData(final JSONArray dataArray) {

        if (dataArray == null || dataArray.length() == 0) {
            return;
        }

        // The array is processed on mRcHandler, so list edits and adapter notifications happen
        // there rather than on the listener's thread.
        mRcHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataArray.length(); i++) {
                    // Checked for each element; while mList is empty nothing is applied, which
                    // also means mAdapter has been set by a successful query before any refresher
                    // runs.
                    if (healthDeviceDataList != null && mList.size() > 0) {
                        JSONObject dataDTO = dataArray.optJSONObject(i);

                        if (dataDTO.optInt("conduct_id") == 2000) {
                            refreshStepNum(dataDTO);
                        } else if (dataDTO.optInt("conduct_id") == 2001) {
                            // The value object's "4024" entry is passed as minutes and its "4036"
                            // entry as the step count.
                            refreshRunTime(dataDTO
                                            .optJSONObject("value").optInt("4024"),
                                    dataDTO
                                            .optJSONObject("value").optInt("4036"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the duration to the first indicator and the distance to the second, but only on
     * entries with conduct id 2001.
     */
    public void refreshRunTime(int minute, int stepNum) {

        // Distance comes from SportDataUtil using the user's height and sex plus the given steps
        // and minutes.
        double distance = SportDataUtil.calculateRunDistance(UserInfoManager.getUserInfo()
                .getHeight(), UserInfoManager.getUserInfo().getSex(), stepNum,
                minute);
        String minString = "";
        // Above 60 minutes the text switches to hours and minutes, e.g. 125 gives "2小时5分"; 60 or
        // fewer stays a bare number such as "45".
        if (minute > 60) {
            minString = String.format("%d小时%d分",
                    minute / 60, minute % 60);
        } else {
            minString = minute + "";
        }

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getConduct_id() == 2001) {
                // The timestamp is parsed from CurrentUserUtil.getCurrentTime with Long.parseLong,
                // so that string must be numeric.
                mList.get(i)
                        .setConduct_time(
                                Long.parseLong(CurrentUserUtil.getCurrentTime()));
                mList.get(i).getIndicators().get(0)
                        .setIndicator_value(minString + "");

                mList.get(i).getIndicators().get(1)
                        .setIndicator_value(distance + "");
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 刷新步数
     *
     * @param dataDTO
     *            记录源数据
     */
    public void refreshStepNum(JSONObject dataDTO) {

        JSONObject dataObjcet = dataDTO.optJSONObject("value");

        // A missing or non-positive step count leaves every entry unchanged.
        int step = dataObjcet.optInt("4000");
        if (step <= 0) {
            return;
        }

        double distance ;

        if (dataObjcet.has("4026")) {//以4026为准
            // The "4026" value is rounded to two places, e.g. 1.23456 becomes 1.23; without it,
            // distance is estimated from steps and the user's height.
            distance = SportDataUtil.round(
                    dataObjcet.optDouble("4026"), 2);
        } else {
            distance = SportDataUtil.stepsToDistance(step, UserInfoManager.getUserInfo()
                    .getHeight());
        }

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getConduct_id() == 2000) {
                mList.get(i)
                        .setConduct_time(
                                Long.parseLong(CurrentUserUtil.getCurrentTime()));
                // Each 2000 entry needs at least two indicators: index 0 receives the steps and
                // index 1 the distance.
                mList.get(i).getIndicators().get(0)
                        .setIndicator_value(step + "");

                mList.get(i).getIndicators().get(1)
                        .setIndicator_value(distance + "");
            }
        }
        // One notification after all matching entries are updated.
        mAdapter.notifyDataSetChanged();
    }
}
