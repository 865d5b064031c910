package com.galrarix.sdk.shop.app.order;

import android.content.Context;
import android.content.Intent;

import com.galrarix.app.home.ShopShowActivity;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/** The signed-in user's orders in the app's server shop. */
public class MyOrderFormMainActivity extends ShopShowActivity {

    public static void goActivity(Context context) {
        // The token is read when the screen opens and travels inside the "url" extra.
        String url = ApplicationController.url_app + "shop/order/?token=" + PreferncesBasicInfo.getAppLastToken();
        context.startActivity(new Intent(context, MyOrderFormMainActivity.class).putExtra("url", url));
    }
}
