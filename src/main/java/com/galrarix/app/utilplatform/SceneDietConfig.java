/*
 * Handles image picking, viewing and uploading for the diet scene. upLoadImage stores the handler,
 * the local paths and the listener, then submitImage uploads the paths one after another. It
 * collects the returned URLs and hands the whole list to the listener after the last one.
 * Dismissing the handler's loading dialog clears onUpLoad, so later upload results are ignored,
 * and calls the listener's dismiss. chooseImage and showImage pass the picker or viewer result
 * straight to the latest ChooseImageListener.
 */
package com.galrarix.app.utilplatform;

import android.app.Activity;

import com.galrarix.app.photo.util.UploadImage;
import com.galrarix.user.UserSession;
import com.galrarix.base.ConfirmDialog;
import com.galrarix.base.DebugLog;
import com.galrarix.base.RcHandler;
import com.galrarix.base.image.photo.ImageViewer;
import com.galrarix.base.image.photo.PhotoPickerDialog;
import com.galrarix.deviceplatform.app.scene.ISceneDietUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneDietConfig implements ISceneDietUtil {

    /**
     * State of the current upload run, replaced by each upLoadImage call.
     */
    private UpLoadImageListener listener;
    private RcHandler mRcHandler;
    private List<String> urlPathList;
    /**
     * Set when a run starts at index 0. Cleared when the user dismisses the loading dialog or
     * after the last image succeeds.
     */
    private boolean onUpLoad = false;
    private List<String> imageNetPathList;
    private ChooseImageListener chooseImageListener;
    private String TAG = "\u996e\u98df\u56fe\u7247\u4e0a\u4f20\u52a8\u5416\u5b9e\u73b0\u7c7b";

    @Override
    public void upLoadImage(RcHandler mRcHandler, List<String> urlPathList, UpLoadImageListener listener) {
        this.mRcHandler = mRcHandler;
        this.urlPathList = urlPathList;
        this.listener = listener;
        // Index 0 starts a run: it resets the result list and installs the cancel hook.
        submitImage(0);
    }

    @Override
    public void showImage(Activity context, ArrayList<String> imageList, int position, ChooseImageListener listener) {
        this.chooseImageListener = listener;
        ImageViewer viewer = new ImageViewer(context);
        viewer.setImageList(imageList).setChooseOverListener(new ImageViewer.ChooseOverListener() {
            @Override
            public void chooseOver(List<String> localImageUrl, boolean delete) {
                if (SceneDietConfig.this.chooseImageListener != null) {
                    SceneDietConfig.this.chooseImageListener.chooseOver(localImageUrl);
                }
            }
        }).show(position);
    }

    @Override
    public void chooseImage(Activity context, ChooseImageListener listener, int maxCount) {
        this.chooseImageListener = listener;
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(context, maxCount,
                new PhotoPickerDialog.PhotoSelectListener() {
            @Override
            public void over(List<String> mSelectedImageList) {
                if (SceneDietConfig.this.chooseImageListener != null) {
                    SceneDietConfig.this.chooseImageListener.chooseOver(mSelectedImageList);
                }
            }
        });
        photoPickerDialog.show();
    }

    public void submitImage(final int index) {
        // A null or empty path list reports an error at once and uploads nothing.
        if (urlPathList == null || urlPathList.isEmpty()) {
            if (listener != null) {
                listener.error();
            }
            return;
        }
        if (listener != null) {
            // Only index 0 sets up a run, so later indices append to the same result list and
            // share one cancel hook.
            if (index == 0) {
                onUpLoad = true;
                imageNetPathList = new ArrayList<>();
                mRcHandler.setOnDismissListener(new ConfirmDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        DebugLog.log(TAG, "取消发送请求-上传图片");
                        onUpLoad = false;
                        listener.dismiss();
                    }
                });
            }

            // Uploads one image at a time; each success starts the next index
            new UploadImage(new UploadImage.UploadListener() {

                @Override
                public void onUpLoadOverOk(String imageUrl, int code, int role) {
                    if (onUpLoad) {
                        DebugLog.log(TAG, "图片上传成功：" + urlPathList.get(index) + "==>" + imageUrl);
                        imageNetPathList.add(imageUrl);
                        // The next upload starts only from this callback, so URLs stay in path
                        // order. For example, with three paths, successes at index 0 and 1 call
                        // submitImage(1) and submitImage(2). Success at index 2 clears onUpLoad
                        // and delivers all three URLs.
                        if (index == urlPathList.size() - 1) {
                            onUpLoad = false;
                            listener.success(imageNetPathList);
                        } else {
                            submitImage(index + 1);
                        }
                    }
                }

                @Override
                public void onProgressListener(int progress) {
                    DebugLog.log(TAG, "上传图片进度：" + progress + "(" + (index + 1) + "/" + urlPathList.size() + ")");
                }

                @Override
                public void onUpLoadOverError() {
                    // An error reports to the listener and starts no further uploads; URLs already
                    // collected are not delivered.
                    listener.error();
                }
            }, new File(urlPathList.get(index)), UserSession.getUserId() + "", 0);
        }
    }


}
