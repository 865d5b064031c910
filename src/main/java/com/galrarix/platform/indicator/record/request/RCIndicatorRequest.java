/*
 * Declares the calls that fetch and save health indicator records: heart rate, generic indicator
 * records, blood pressure, blood sugar, blood oxygen, weight, BMI and body fat. Every method
 * returns void and takes a listener as its last parameter. Callers therefore get data, or an error
 * code and message, only through that listener's callbacks. The blood pressure, blood sugar, blood
 * oxygen, BMI and body fat fetches share one filter shape: a conduct id, a record limit, and begin
 * and end timestamps.
 */
package com.galrarix.platform.indicator.record.request;

import android.content.Context;

import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.indicator.record.request.listener.RCGetIndicatorInfoDataListener;
import com.galrarix.platform.indicator.record.request.listener.RCHealthHeartRateDateListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodOxygenListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodPressureListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodSugarListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBmiListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBodyFatListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorHearRateListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorWeightListener;

/***
 *          健康指标请求服务
 */
public interface RCIndicatorRequest {

    /**
     * The heart rate value is passed as a String, and the outcome is reported through the shared
     * CPostListener rather than an indicator-specific listener.
     */
    public void saveRestingHeartRateData(String heartRateValue, CPostListener listener);

    /***
     * @param beginTime 开始时间 时间戳
     */
    void getHeartRateData(int type, long beginTime,RCIndicatorHearRateListener listener);

    /***
     *         获取指标数据（采集记录）
     */
    void getIndicatorData(Context context, int type, int conductId, long startTime, RCGetIndicatorInfoDataListener listener);

    /**
     * Same query as the other getIndicatorData overloads but with no start time. The three
     * overloads differ only in whether startTime and limit are supplied.
     */
    void getIndicatorData(Context context, int type, int conductId, RCGetIndicatorInfoDataListener listener);

    /**
     * Adds an int limit to the start-time overload.
     */
    void getIndicatorData(Context context, int type, int conductId, long startTime, int limit, RCGetIndicatorInfoDataListener listener);

    /***
     *          获取健康心率数据
     */
    void getHealthHeartRateData(String url, RCHealthHeartRateDateListener listener);

    /***
     *          获取血压数据
     */
    void getBloodPressureData(final int conductId, int limit, long startTime, long endTime, RCIndicatorBloodPressureListener listener);

    /***
     *          获取血糖数据
     */
    void getBloodSugarData(final int conductId, final int limit, final long beginTime, final long endTime, RCIndicatorBloodSugarListener listener);

    /***
     *          获取血氧数据
     */
    void getBloodOxygenData(final int conductId, final int limit, final long beginTime, final long endTime, RCIndicatorBloodOxygenListener listener);

    /***
     *          获取体重数据
     */
    void getWeightData(RCIndicatorWeightListener listener);

    /***
     *          获取BMI数据
     */
    void getBmiData(final int conductId, final int limit, final long beginTime, final long endTime, RCIndicatorBmiListener listener);

    /***
     *          获取体脂数据
     */
    void getBodyFatData(final int conductId, final int limit, final long beginTime, final long endTime, RCIndicatorBodyFatListener listener);

    /**
     * The four string parameters have the same names as the fields of BeanGetBPReport.
     */
    void poostTargetWeightData(String conduct_id, String indicator_id, String pn, String report_id, CPostListener listener);
}
