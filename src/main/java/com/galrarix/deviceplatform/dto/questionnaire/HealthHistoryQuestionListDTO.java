package com.galrarix.deviceplatform.dto.questionnaire;

/**
 * A health questionnaire of the user's list: fill_in 1 once the user has answered it; its url
 * opens it (a jump URL).
 */
public class HealthHistoryQuestionListDTO {
    /**
     * There are no setters or defaults, so any text the data lacks stays null.
     */
    private int questionnaire_id;
    private String questionnaire_name;
    private String questionnaire_desc;
    private String questionnaire_url;
    private String thumbnail;
    /**
     * 0 until the user has answered the questionnaire.
     */
    private int fill_in;

    public int getQuestionnaire_id() {
        return questionnaire_id;
    }

    public String getQuestionnaire_name() {
        return questionnaire_name;
    }

    public String getQuestionnaire_desc() {
        return questionnaire_desc;
    }

    public String getQuestionnaire_url() {
        return questionnaire_url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getFill_in() {
        return fill_in;
    }
}
