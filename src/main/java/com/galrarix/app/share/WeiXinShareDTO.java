package com.galrarix.app.share;

import android.graphics.Bitmap;

/**
 * What WeixinShareManage hands to WeChat; the callers share a picture (shareWay 2).
 */
public class WeiXinShareDTO extends ShareBaseDTO {
    private int shareWay;
    /**
     * Transient, so Java and Gson serialization leave the picture out; it has to be set again
     * after.
     */
    private transient Bitmap bitmap;

    public int getShareWay() {
        return shareWay;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
