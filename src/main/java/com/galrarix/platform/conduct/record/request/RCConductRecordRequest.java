/*
 * Contract for fetching behavior records; each call reports its result asynchronously through an
 * RCConductRecordListener.
 */
package com.galrarix.platform.conduct.record.request;

import com.galrarix.platform.conduct.record.request.listener.RCConductRecordListener;

/**
 * *****************************************************************
 * 行为 请求接口
 * *****************************************************************
 */
public interface RCConductRecordRequest {


    void getHealthRecordBehaviorData(String token, String month,
                                     String category, RCConductRecordListener listener);

    /**
     * Range query bounded by start and end strings; its result arrives on the same listener type
     * as the monthly query.
     */
    void getBehaviorListDetailData(String token, String start, String end,
                                     RCConductRecordListener listener);
}
