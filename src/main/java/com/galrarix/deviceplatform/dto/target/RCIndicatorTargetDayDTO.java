package com.galrarix.deviceplatform.dto.target;

/**
 * One target of a day of the week plan: its title, how far it is reached (1 = done) and its page.
 */
public class RCIndicatorTargetDayDTO {
    private String target_title;
    /**
     * 1 means the target is done, so a value between 0 and 1 shows part of the way; it is 0.0
     * until set.
     */
    private double progress;
    private String url;

    public String getTarget_title() {
        return target_title;
    }

    public void setTarget_title(String target_title) {
        this.target_title = target_title;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
