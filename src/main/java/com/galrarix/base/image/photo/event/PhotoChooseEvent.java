package com.galrarix.base.image.photo.event;

import java.util.ArrayList;

/**
 * Posted when the picture preview closes: the pictures kept or chosen, and whether the user
 * confirmed them.
 */
public class PhotoChooseEvent {
    /**
     * Null until set; ImageViewer hands this list to its listener unchanged.
     */
    private ArrayList<String> imageList;
    /**
     * False unless set.
     */
    private boolean confirmed;

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
