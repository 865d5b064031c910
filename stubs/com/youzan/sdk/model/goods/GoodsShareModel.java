/* Stand-in for the Youzan shop SDK's GoodsShareModel (com.youzan.sdk.model.goods). */
package com.youzan.sdk.model.goods;

import com.youzan.androidsdk.model.share.ShareDetail;

/** The goods a shop page shares. */
public class GoodsShareModel {
    private final String title;
    private final String desc;
    private final String link;

    public GoodsShareModel(ShareDetail detail) {
        title = detail.getTitle();
        desc = detail.getDesc();
        link = detail.getLink();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
