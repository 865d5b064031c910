package com.galrarix.sdk.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galrarix.app.home.fragment.MyMainFragmentNew;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.shop.app.order.MyOrderFormMainActivity;
import com.galrarix.sdk.shop.app.goods.ServerGoodsCardActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.zendaza.dongya.R;

import backend.ServerForTests;
import backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop pages in the shop's browser and the page-to-app bridge. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void goodsCardOpensTheGoodsPageWithTheBridge() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ServerGoodsCardActivity.goActivity(caller, 100001);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ServerGoodsCardActivity.class.getName(), started.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ServerGoodsCardActivity.class, started).setup().get();
        YouzanBrowser browser = (YouzanBrowser) ((ViewGroup) activity.findViewById(R.id.rc_view_framelayout_main)).getChildAt(0);
        assertTrue(shadowOf(browser).getLastLoadedUrl().startsWith(ApplicationController.url_app + "shop/goods/100001/?token="));
        assertNotNull(shadowOf(browser).getJavascriptInterface(YouzanBrowser.BRIDGE));

        browser.dispatch("showFileChooser", "{\"request_id\":7,\"accept_type\":\"image/*\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
    }

    @Test
    public void shopTabsFileChooserIsStartedForItsResult() {
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        com.galrarix.app.home.fragment.ShopMainFragment shop = new com.galrarix.app.home.fragment.ShopMainFragment();
        host.showContent(android.R.id.content, shop);
        shadowOf(Looper.getMainLooper()).idle();
        ((YouzanBrowser) shop.getView()).dispatch("showFileChooser", "{\"request_id\":7,\"accept_type\":\"image/*\"}");
        // -1 is a start that asks for no result, so the file chosen would never reach the page
        assertNotEquals(-1, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void myTabsOrdersOpenTheUsersOrdersInTheShopBrowser() {
        StandInServer server = ServerForTests.start();
        try {
            PreferncesBasicInfo.setLoginUserInfo(7, "t-orders");
            BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
            host.showContent(android.R.id.content, new MyMainFragmentNew());
            shadowOf(Looper.getMainLooper()).idle();
            host.findViewById(R.id.fl_my_order_form_rl).performClick();
            Intent started;
            do {
                started = shadowOf(host).getNextStartedActivity();
            } while (!MyOrderFormMainActivity.class.getName().equals(started.getComponent().getClassName()));
            Activity orders = Robolectric.buildActivity(MyOrderFormMainActivity.class, started).setup().get();
            YouzanBrowser browser = (YouzanBrowser) ((ViewGroup) orders.findViewById(R.id.rc_view_framelayout_main)).getChildAt(0);
            assertEquals(ApplicationController.url_app + "shop/order/?token=t-orders", shadowOf(browser).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }
}
