package com.galrarix.network.databean;

import com.galrarix.bean.Bean;

/**
 * Request that sends the diet survey's answers.
 */
public class BeanPostDietSurvey extends Bean {

    /**
     * All the answers travel in this one String, stored as given.
     */
    public String answer;

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
