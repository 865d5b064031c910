package com.galrarix.lib.base.manage;

import android.content.Context;

import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.ScreenManger;

/**
 * The RC library's access to the app: its context, its tag ("101" is this app, DongYa) and its
 * stack of screens.
 */
public class RCSDKManage {

    public static final String APP_TAG_DY = "101";

    /**
     * Created when the class loads; every caller shares this instance.
     */
    private static final RCSDKManage INSTANCE = new RCSDKManage();

    public static RCSDKManage getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ApplicationController.getInstance();
    }

    /**
     * This is always "101"; the tag never varies at runtime.
     */
    public String getAPPTAG() {
        return APP_TAG_DY;
    }

    public static ScreenManger getScreenManger() {
        return ScreenManger.getScreenManger();
    }
}
