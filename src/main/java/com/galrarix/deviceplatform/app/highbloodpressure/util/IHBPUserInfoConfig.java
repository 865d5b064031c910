/*
 * Declares the high-blood-pressure user profile operations: editing basic info, picking an avatar
 * from camera or album, and reading the icon path. Apart from the icon, results come back through
 * the nested listeners rather than return values.
 */
package com.galrarix.deviceplatform.app.highbloodpressure.util;

import android.app.Activity;

import com.galrarix.lib.base.unit.RCHandler;

/**
 * 高血压用户配置类
 *
 */
public interface IHBPUserInfoConfig {

    public static interface SaveInfoListener {

        /**
         * @param isAnupdate 是否需要更新页面
         * @param name 姓名
         * @param id 健康系统ID
         */
        public void over(boolean isAnupdate, String name, long id);
    }

    /**
     * Image picking ends in chooseOver with a path or in error; the base implementation only calls
     * error.
     */
    public static interface ChooseImageListener {

        void chooseOver(String path);

        void error();
    }

    /**
     * 更新基础信息
     */
    public void gotoEdit(android.content.Context context, SaveInfoListener saveInfoListener);

    public void chooseImageFromCamera(Activity activity, ChooseImageListener imageListener,
            RCHandler handler);

    public void chooseImageFromAlbum(Activity activity, ChooseImageListener imageListener,
            RCHandler handler);

    /**获取用户头像*/
    public String getUserIcon();

}
