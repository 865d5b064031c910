/*
 * Serializable holder for a share count type and value, strings that callers use as the key and
 * value of a share statistics event.
 */
package com.galrarix.app.share;

import java.io.Serializable;

public class ShareBaseDTO implements Serializable{
    private String shareCountType;
    private String shareCountValue;

    public String getShareCountType() {
        return shareCountType;
    }

    public void setShareCountType(String shareCountType) {
        this.shareCountType = shareCountType;
    }

    public String getShareCountValue() {
        return shareCountValue;
    }

    public void setShareCountValue(String shareCountValue) {
        this.shareCountValue = shareCountValue;
    }
}
