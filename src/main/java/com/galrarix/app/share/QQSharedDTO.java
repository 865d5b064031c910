package com.galrarix.app.share;

/**
 * What QQSharedActivity hands to QQ: a web page (title, link, summary, picture) or a picture
 * alone, as shareWay says.
 */
public class QQSharedDTO extends ShareBaseDTO {
    /**
     * Chooses between the web page form and the picture alone.
     */
    private int shareWay;
    private String title;
    /**
     * The title, link and summary belong to the web page form; the picture address is used by
     * both.
     */
    private String targetUrl;
    private String summary;
    private String imageUrl;

    public int getShareWay() {
        return shareWay;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
