package com.galrarix.sdk.shop.app.goods;

import android.content.Context;
import android.content.Intent;

import com.galrarix.app.home.ShopShowActivity;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/** The page of one service goods of the app's server shop, for the signed-in user. */
public class ServerGoodsCardActivity extends ShopShowActivity {

    public static void goActivity(Context context, int goodsId) {
        // The last saved token goes into the query string, so the page opens as the signed-in
        // user; the URL is fixed at launch.
        String url = ApplicationController.url_app + "shop/goods/" + goodsId + "/?token=" + PreferncesBasicInfo.getAppLastToken();
        context.startActivity(new Intent(context, ServerGoodsCardActivity.class).putExtra("url", url));
    }
}
