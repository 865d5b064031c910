/*
 * Holds the title, content and image URL of a share as plain mutable fields with getters and
 * setters. Nothing is validated, so any field may be null.
 */
package com.youzan.androidsdk;

/**
 * 有赞JSSDK分享的参数的model类
 * Model class for transfer data with webView
 */
public class ShareData {

    private String title;

    private String content;

    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
