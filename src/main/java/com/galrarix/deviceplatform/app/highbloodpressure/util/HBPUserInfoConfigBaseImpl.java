/*
 * Gives a do-nothing default for the high-blood-pressure user-info configuration, where each
 * operation immediately reports failure or an empty result instead of doing work.
 */
package com.galrarix.deviceplatform.app.highbloodpressure.util;

import android.app.Activity;
import android.content.Context;

import com.galrarix.lib.base.unit.RCHandler;

/**
 * 高血压基础配置类
 *
 */
public class HBPUserInfoConfigBaseImpl implements IHBPUserInfoConfig {

    @Override
    public void gotoEdit(Context context, SaveInfoListener saveInfoListener) {
        // Calls back at once with no page update, an empty name and -1 as the id.
        saveInfoListener.over(false, "", -1);
    }

    @Override
    public void chooseImageFromCamera(Activity activty,
            ChooseImageListener chooseImageListener, RCHandler handler) {
        // Fails right away, so chooseOver is never reached and the handler goes unused.
        chooseImageListener.error();
    }

    @Override
    public void chooseImageFromAlbum(Activity activty,
            ChooseImageListener chooseImageListener, RCHandler handler) {
        chooseImageListener.error();
    }

    @Override
    public String getUserIcon() {
        // Returns an empty string, not null.
        return "";
    }

}
