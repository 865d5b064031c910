/*
 * Saves resting heart-rate data passed as one string and fetches heart-rate data for a date given
 * as an int, each answering through its listener.
 */
package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.familydoctor.RCFDPostListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorHearRateListener;

/**
 * 功能描述：指标数据<br>
 */
public interface RCIndicatorDataRequest {

    public void saveRestingHeartRateData(String data, RCFDPostListener listener);
    public void getHeartRateData(int date, RCIndicatorHearRateListener listener);
}
