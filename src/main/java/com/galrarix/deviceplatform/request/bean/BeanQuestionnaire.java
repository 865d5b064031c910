package com.galrarix.deviceplatform.request.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * A questionnaire's questions, or the user's answers to them: [{question_id, option_ids "1,3"}].
 */
public class BeanQuestionnaire extends BasePlatformBean {
    /**
     * Left null by the queries; saveAnswers sets it to the array as text.
     */
    public String answers;
}
