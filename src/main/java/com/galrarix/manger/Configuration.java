package com.galrarix.manger;

import android.content.Context;

import com.galrarix.app.healthy.DoctorReportActivity;
import com.galrarix.app.home.ShopShowActivity;

/**
 * Where the my page's entries lead: the user's own health report and the exchange mall (the shop).
 */
public class Configuration {

    public static void goReportURL(Context context) {
        // Opens the report screen with the caller's context; nothing is fetched or built here.
        DoctorReportActivity.goActivity(context);
    }

    public static void goExChangerUrl(Context context) {
        // Opens the shop screen the same way, with the caller's context.
        ShopShowActivity.goActivity(context);
    }
}
