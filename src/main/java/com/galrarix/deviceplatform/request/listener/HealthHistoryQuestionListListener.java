package com.galrarix.deviceplatform.request.listener;

import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionListDTO;
import java.util.List;

/**
 * The health history questions.
 */
public interface HealthHistoryQuestionListListener {
    void getDataSuccess(List<HealthHistoryQuestionListDTO> datas);

    /**
     * The code comes first, then the message text.
     */
    void getDataError(int errorCode, String errorMsg);
}
