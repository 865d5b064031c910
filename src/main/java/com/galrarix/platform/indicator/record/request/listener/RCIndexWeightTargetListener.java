/*
 * The success callback carries no data; the failure callback carries an error code and message.
 */
package com.galrarix.platform.indicator.record.request.listener;

public interface RCIndexWeightTargetListener {
    void getDataSuccess( );
    void getDataError(int error, String errorMsg);
}
