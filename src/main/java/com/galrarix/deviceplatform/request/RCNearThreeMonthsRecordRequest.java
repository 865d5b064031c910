/*
 * Loads action records for one action id and type, or actions with indicators, over a start-to-end
 * time span given as longs; results arrive through listeners.
 */
package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.RCHealthActionAndIndicatorListener;
import com.galrarix.deviceplatform.request.listener.RCHealthActionRecordListener;

/**
 * 功能描述：加载最近3个月打分数据<br>
 */
public interface RCNearThreeMonthsRecordRequest {

    public void loadActionRecord(int actionID, int actionType, long startTime, long endTime, RCHealthActionRecordListener listener);
    public void loadActionAndIndicator(long startTime, long endTime, RCHealthActionAndIndicatorListener listener);
}
