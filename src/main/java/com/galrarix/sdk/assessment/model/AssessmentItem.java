package com.galrarix.sdk.assessment.model;

import org.json.JSONObject;

/** One assessment the user can fill out. */
public class AssessmentItem {
    private final String id;
    private final String title;
    private final String content;
    private final String iconUrl;

    /**
     * Missing keys read as empty strings through optString, so every getter returns a non-null
     * value for a parsed item.
     */
    public AssessmentItem(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        iconUrl = json.optString("icon_url");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
