/*
 * Connects the scene module's diet-photo hooks to the app's photo picker and image uploader.
 * chooseImage opens the album picker and passes the picked paths to the stored listener.
 * upLoadImage stores the handler, path list and listener, then starts submitImage at index 0,
 * which uploads one file at a time, each only after the previous one succeeded. The onUpLoad flag
 * is shared by that chain and the handler's dismiss hook, so after a dismiss, success callbacks
 * return without recording anything.
 */
package com.galrarix.utilplatform;

import android.app.Activity;

import com.galrarix.lib.base.image.upyun.UploadImage;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCHandler;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCPhotoChooseUtil;
import com.galrarix.platform.conduct.scene.config.ISceneDietConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneDietConfig implements ISceneDietConfig {

    private String TAG = "饮食图片上传动吖实现类";
    private ChooseImageListener chooseImageListener;
    /**
     * 上传地址
     */
    private List<String> urlPathList;
    /**
     * 上传成功返回的路径
     */
    private List<String> imageNetPathList;

    /**
     * Set true when index 0 starts and false on the final success or on dialog dismiss;
     * onUpLoadOverOk checks it to drop uploads that finish after a cancel.
     */
    private boolean onUpLoad = false;
    private UpLoadImageListener listener;

    private RCHandler mRcHandler;

    @Override
    public void chooseImage(Activity context, ChooseImageListener listenerOne, int num) {
        RCPhotoChooseUtil choosephoto = new RCPhotoChooseUtil(context);
        // Kept in a field, so the picker callback reads whatever listener is stored when the pick
        // ends, including one set later by showImage.
        this.chooseImageListener = listenerOne;

        choosephoto.goChoose(num,
                new RCPhotoChooseUtil.ChooseAlbumListener() {
                    @Override
                    public void over(List<String> result) {
                        if (chooseImageListener != null) {
                            chooseImageListener.chooseOver(result);
                        }
                    }
                });
    }

    @Override
    public void showImage(Activity context, ArrayList<String> list, int position, ChooseImageListener listener) {
        // Only replaces the stored listener; nothing is shown or called here.
        chooseImageListener = listener;
    }


    /**
     * Uploads the file at index, then recurses to index + 1 on success; success is reported only
     * after the last file. A null or empty path list reports error at once, and with no listener nothing
     * runs.
     */
    public void submitImage(final int index) {
        if (urlPathList == null || urlPathList.isEmpty()) {
            if (listener != null) {
                listener.error();
            }
            return;
        }
        if (listener == null) {
            return;
        }
        // Only the first call of a chain resets the result list and installs the dismiss hook, so
        // later indexes append to the same list; mRcHandler must already be set, as upLoadImage
        // does.
        if (index == 0) {

            onUpLoad = true;
            imageNetPathList = new ArrayList<>();

            mRcHandler.setmDismissListener(new RCDialog.DialogDismissListener() {
                @Override
                public void onDismiss() {
                    RCLog.i(TAG, "取消发送请求-上传图片");
                    onUpLoad = false;
                    listener.dismiss();
                }
            });
        }

        new UploadImage(new UploadImage.UploadListener() {
            @Override
            public void onProgressListener(int progress) {
                RCLog.i(TAG, "上传图片进度：" + progress + "(" + (index + 1) + "/" + urlPathList.size() + ")");
            }

            @Override
            public void onUpLoadOverError() {
                // An error on any file ends the chain: no later file is uploaded and onUpLoad
                // stays true.
                listener.error();
            }

            @Override
            public void onUpLoadOverOk(String urlReal, int width, int height) {
                if (!onUpLoad) {
                    return;
                }
                RCLog.i(TAG, "图片上传成功：" + urlPathList.get(index) + "==>" + urlReal);
                imageNetPathList.add(urlReal);
                // With three paths, indexes 0 and 1 recurse, and index 2 (size - 1) clears the
                // flag and reports all three remote URLs in upload order.
                if (index == urlPathList.size() - 1) {
                    onUpLoad = false;
                    listener.success(imageNetPathList);
                } else {
                    submitImage(index + 1);
                }
            }
        }, new File(urlPathList.get(index)), 0);

    }

    @Override
    public void upLoadImage(RCHandler mRcHandler, List<String> urlPathList, UpLoadImageListener listener) {
        this.mRcHandler = mRcHandler;
        this.urlPathList = urlPathList;
        this.listener = listener;
        // Starting at 0 matters because only that index sets up the flag, the result list and the
        // dismiss hook.
        submitImage(0);
    }

}
