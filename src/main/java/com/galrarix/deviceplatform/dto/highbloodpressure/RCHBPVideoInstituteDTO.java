package com.galrarix.deviceplatform.dto.highbloodpressure;

/**
 * A seminar video of the high blood pressure service; the fields are the server's keys (read with Gson).
 */
public class RCHBPVideoInstituteDTO {
    private String title;
    private String video_img;
    private String video_url;
    /**
     * access_count and video_time are text as sent, not numbers, and are shown as they are.
     */
    private String access_count;
    private String video_time;
    /**
     * There is no default, so label is null when the data has no such key. Check it before
     * iterating.
     */
    private java.util.List<String> label;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAccess_count() {
        return access_count;
    }

    public void setAccess_count(String access_count) {
        this.access_count = access_count;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public java.util.List<String> getLabel() {
        return label;
    }

    public void setLabel(java.util.List<String> label) {
        this.label = label;
    }
}
