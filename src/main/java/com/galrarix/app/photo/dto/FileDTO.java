package com.galrarix.app.photo.dto;

/**
 * One photo folder: its name, cover picture and picture count as shown (the number and its unit).
 */
public class FileDTO {
    private String filename;
    private String coverUrl;
    /**
     * A display string that holds the number and its unit, not a number to compute with.
     */
    private String count;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
