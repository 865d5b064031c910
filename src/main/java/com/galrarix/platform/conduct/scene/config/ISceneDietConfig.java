/*
 * Declares the image operations a diet scene hands off to a host: choosing images, viewing a list
 * of them, and uploading them. Choosing and viewing both report through ChooseImageListener, and
 * uploading reports through UpLoadImageListener.
 */
package com.galrarix.platform.conduct.scene.config;

import android.app.Activity;

import com.galrarix.lib.base.unit.RCHandler;

import java.util.ArrayList;
import java.util.List;

public interface ISceneDietConfig {

    /**
     * 选择图片
     */
    public void chooseImage(Activity activity, ChooseImageListener c, int maxImg);

    /**
     * 显示图片,长按保存
     */

    public void showImage(Activity activity, ArrayList<String> imgs, int index, ChooseImageListener c);

    /**
     * 上传图片
     */
    public void upLoadImage(RCHandler rcHandler, List<String> bitmaps, UpLoadImageListener u);


    /**
     * One listener type serves both chooseImage and showImage, so a caller can pass the same
     * callback to either.
     */
    public interface ChooseImageListener {

        void chooseOver(List<String> list);

    }

    /**
     * The base SceneDietBaseConfig calls only error on this callback, so success and dismiss
     * depend on the implementation in use.
     */
    public interface UpLoadImageListener {

        /**
         * 上传图片成功
         *
         * @param bitmaps
         */
        void success(List<String> bitmaps);

        /**
         * 上传失败
         */
        void error();

        void dismiss();
    }

}
