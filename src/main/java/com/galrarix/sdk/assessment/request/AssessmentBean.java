package com.galrarix.sdk.assessment.request;

import com.galrarix.bean.Bean;

/** The assessment requests: the list, one assessment's questions, and the answers sent. */
public class AssessmentBean extends Bean {
    public String assessment_id;
    public String member_id;
    public String answers;
    public Integer score;

    /**
     * The action name is set once here and decides which of the requests this bean makes.
     */
    public AssessmentBean(String actionName) {
        setActionName(actionName);
    }
}
