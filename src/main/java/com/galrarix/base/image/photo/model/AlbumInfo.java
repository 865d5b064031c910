package com.galrarix.base.image.photo.model;

/**
 * One album of the phone's pictures: its folder name, its count as shown ("12张") and the
 * picture shown on its row.
 */
public class AlbumInfo {
    private String name;
    /**
     * Display text, not a number; AlbumListAdapter puts it on the row as is, so format it before
     * storing.
     */
    private String count;
    private String coverPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
