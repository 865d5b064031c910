/*
 * Holds one suggestion record as plain strings, with a getter and a setter for each field.
 * RCSuggestImpl fills every field from a response's "result" object and hands the instance to
 * RCSuggestListener.getDataSuccess.
 */
package com.galrarix.platform.conduct.suggest.dto;

/**
 * 干预指标信息
 *
 */
@SuppressWarnings("unused")
public class RCSuggestDTO {

    /**
     * The field names match the JSON keys read in RCSuggestImpl, so renaming a key means changing
     * both places. When filled there, a field is never null, because optString returns a string
     * even when the key is missing.
     */
    private String suggest;
    private String suggest_name;
    private String suggest_name_en;
    private String suggest_icon;
    private String suggest_color;
    private String suggest_image;
    private String questionnaire;

    public String getQuestionnaire() {
        return questionnaire;
    }

    public String getSuggest() {
        return suggest;
    }

    public String getSuggest_color() {
        return suggest_color;
    }

    public String getSuggest_icon() {
        return suggest_icon;
    }

    public String getSuggest_image() {
        return suggest_image;
    }

    public String getSuggest_name() {
        return suggest_name;
    }

    public String getSuggest_name_en() {
        return suggest_name_en;
    }

    public void setQuestionnaire(String questionnaire) {
        this.questionnaire = questionnaire;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public void setSuggest_color(String suggest_color) {
        this.suggest_color = suggest_color;
    }

    public void setSuggest_icon(String suggest_icon) {
        this.suggest_icon = suggest_icon;
    }

    public void setSuggest_image(String suggest_image) {
        this.suggest_image = suggest_image;
    }

    public void setSuggest_name(String suggest_name) {
        this.suggest_name = suggest_name;
    }

    public void setSuggest_name_en(String suggest_name_en) {
        this.suggest_name_en = suggest_name_en;
    }
}
