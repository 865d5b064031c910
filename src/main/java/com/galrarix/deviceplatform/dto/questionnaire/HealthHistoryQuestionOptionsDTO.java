package com.galrarix.deviceplatform.dto.questionnaire;

/**
 * One option of a question; in a question of several answers only options of one type may be
 * chosen together.
 */
public class HealthHistoryQuestionOptionsDTO {
    private int option_id;
    private String option_name;
    /**
     * Compare this type with the types already chosen before adding an option; an option of
     * another type can't join them.
     */
    private int option_type;

    public int getOption_id() {
        return option_id;
    }

    public String getOption_name() {
        return option_name;
    }

    public int getOption_type() {
        return option_type;
    }
}
