/*
 * Receives one lookup's outcome: either a filled DTO, or an error code and message.
 */
package com.galrarix.platform.conduct.suggest.request.listener;

import com.galrarix.platform.conduct.suggest.dto.RCSuggestDTO;

public interface RCSuggestListener {

    public void getDataSuccess(RCSuggestDTO dto);

    public void getDataError(int code, String msg);

}
