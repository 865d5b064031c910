package com.galrarix.deviceplatform.dto.target;

/**
 * A week plan the user made: its kind, the names of its targets, advice and page.
 */
public class RCIndicatorTargetWeekDTO {
    private String target_type_name;
    /**
     * All the plan's target names in one String rather than a list, so it is shown as it comes.
     */
    private String target_names;
    private String suggest;
    /**
     * The only camelCase field here; keep the name as it is wherever fields are matched by name.
     */
    private String imageUrl;
    private String url;

    public String getTarget_type_name() {
        return target_type_name;
    }

    public void setTarget_type_name(String target_type_name) {
        this.target_type_name = target_type_name;
    }

    public String getTarget_names() {
        return target_names;
    }

    public void setTarget_names(String target_names) {
        this.target_names = target_names;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
