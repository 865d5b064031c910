/*
 * Maps template ids 1002 to 1005 to emoji drawable resources. fromImageId resolves an id to its
 * constant by building the constant's name.
 */
package com.galrarix.app.familyclub.dto;

import com.zendaza.dongya.R;

public enum FamilyClubImageEnum {

    I1002(1002, R.mipmap.emoji_2),
    I1003(1003, R.mipmap.emoji_3),
    I1004(1004, R.mipmap.emoji_4),
    I1005(1005, R.mipmap.emoji_5);

    private int imageId;

    private int imageUrlId;

    FamilyClubImageEnum(int id, int url) {
        this.imageId = id;
        this.imageUrlId = url;
    }

    public int getImageId() {
        return imageId;
    }

    public int getImageUrlId() {
        return imageUrlId;
    }

    /**
     * Builds the name "I" + id, e.g. 1004 gives "I1004" and so I1004; any other id makes valueOf
     * throw, which is turned into null, so callers must check for null.
     */
    public static FamilyClubImageEnum fromImageId(int id) {
        try {
            return FamilyClubImageEnum.valueOf("I" + id);
        } catch (Exception e) {
            return null;
        }

    }
}
