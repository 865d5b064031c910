/*
 * Holds one comment entry: the img string, text, time and an optional emoji image. Storing text
 * also derives lineGreaterOne, and the numeric image id is mapped to a FamilyClubImageEnum
 * constant when it is set.
 */
package com.galrarix.app.familyclub.dto;

import com.galrarix.lib.base.unit.RCJavaUtil;

public class FamilyClubCommentDTO {
    private String img;
    private String info;
    private String time;
    /**
     * Stays null until setImage runs, and becomes null for any id outside 1002 to 1005.
     */
    private FamilyClubImageEnum image = null;
    private boolean lineGreaterOne;


    public FamilyClubImageEnum getImage() {
        return image;
    }

    /**
     * Converts the id at once, e.g. 1003 becomes I1003 and 999 becomes null.
     */
    public void setImage(int image) {
        this.image = FamilyClubImageEnum.fromImageId(image);
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
        // The flag is computed only here, so it always matches the current info.
        this.lineGreaterOne = RCJavaUtil.textCount(info,1,136,12);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isLineGreaterOne(){
        return lineGreaterOne;
    }
}
