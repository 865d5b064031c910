/* Stand-in for the Youzan shop SDK's ShareDetail (com.youzan.androidsdk.model.share). */
package com.youzan.androidsdk.model.share;

import org.json.JSONObject;

/** What the shop page shares: title, description, link and picture. */
public class ShareDetail {
    private final String title;
    private final String desc;
    private final String link;
    private final String imgUrl;

    public ShareDetail(JSONObject json) {
        title = json.optString("title");
        desc = json.optString("desc");
        link = json.optString("link");
        imgUrl = json.optString("img_url");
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

    public String getImgUrl() {
        return imgUrl;
    }
}
