package com.galrarix.deviceplatform.request;

import android.content.Context;

import com.galrarix.deviceplatform.request.listener.ConductHistoryCallback;

/**
 * The history of a conduct or an indicator.
 */
public interface ConductHistoryRequest {

    /**
     * Page pn (from 0, each older) of the records of conductId, or of indicatorId where conductId
     * is -1; deviceId (when > 0) keeps those of one device.
     */
    void queryConductHistory(Context context, int indicatorId, int conductId, int deviceId, int pn,
                             ConductHistoryCallback callback);
}
