package com.galrarix.app.photo.dto;

/**
 * One photo folder: its name, cover picture and picture count.
 */
public class FileDTO {
    private String filename;
    private String coverUrl;
    private int count;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
