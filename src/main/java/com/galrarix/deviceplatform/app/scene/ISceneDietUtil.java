/*
 * Declares image handling for the diet scene: choosing images from camera or album up to a limit,
 * uploading the chosen paths, and showing a list of images. Choosing and showing report paths
 * through ChooseImageListener, while uploads report URLs, failure or dismissal through
 * UpLoadImageListener.
 */
package com.galrarix.deviceplatform.app.scene;

import android.app.Activity;

import com.galrarix.lib.base.unit.RCHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具
 *
 */
public interface ISceneDietUtil {

    public static interface UpLoadImageListener {

        /**
         * 上传成功
         * @param imageURLs 上传成功后返回的图片url
         */
        void success(List<String> imageURLs);

        /**
         * Failure carries no detail.
         */
        void error();

        void dismiss();
    }

    public static interface ChooseImageListener {

        /**
         * 选择好图片后回调
         * @param imagePath 选择图片的路径
         */
        void chooseOver(List<String> imagePath);
    }

    /**
     * 条件选择图片，拍照或相册
     */
    public void chooseImage(Activity activty, ChooseImageListener chooseImageListener,
            int maxSize);

    /**
     * 上传图片，用于已经选择好图片后上传
     */
    public void upLoadImage(RCHandler handler, List<String> imagePaths,
            final UpLoadImageListener imageListener);

    /**
     * Reuses ChooseImageListener, so results come back as a path list, just as when choosing.
     */
    public void showImage(Activity activity, ArrayList<String> images, int startChoosePosition,
            final ChooseImageListener chooseImageListener);


}
