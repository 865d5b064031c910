/*
 * Callback that receives either the RCConductRecordDTO result or an error code with its message.
 */
package com.galrarix.platform.conduct.record.request.listener;

import com.galrarix.platform.conduct.record.dto.RCConductRecordDTO;

public interface RCConductRecordListener {

	void getDataSuccess(RCConductRecordDTO dto);

	void getDataError(int errorCode, String errorMsg);

}
