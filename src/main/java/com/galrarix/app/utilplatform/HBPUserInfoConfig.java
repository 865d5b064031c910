/*
 * Connects the high-blood-pressure module to the app's profile editing and avatar upload. gotoEdit
 * opens the registration screen and listens on EventBus for one JSONObject event, which it turns
 * into a save result for the stored listener. The camera and album pickers both end in
 * submitImage. It uploads the chosen file for the current user and reports the image URL or an
 * error to the most recently stored ChooseImageListener, using the stored RcHandler for the
 * loading indicator.
 */
package com.galrarix.app.utilplatform;

import android.app.Activity;
import android.content.Context;

import com.galrarix.app.basic.RegisterUserInfoActivity;
import com.galrarix.app.photo.util.UploadImage;
import com.galrarix.user.UserInfoManager;
import com.galrarix.user.UserSession;
import com.galrarix.base.RcHandler;
import com.galrarix.base.DebugLog;
import com.galrarix.base.image.photo.AlbumPicker;
import com.galrarix.base.image.photo.CameraPicker;
import com.galrarix.deviceplatform.app.highbloodpressure.util.IHBPUserInfoConfig;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HBPUserInfoConfig implements IHBPUserInfoConfig {

    /**
     * Overwritten on each call, so callbacks from an earlier pending request reach whichever
     * listener and handler were stored last.
     */
    private SaveInfoListener listener;
    private ChooseImageListener chooseImageListener;
    private RcHandler handler;

    @Override
    public void gotoEdit(Context context, final SaveInfoListener listener) {
        this.listener = listener;

        RegisterUserInfoActivity.goActivity(context, false);
        // onEvent unregisters on the first JSONObject event it receives, so each gotoEdit is
        // answered by exactly one event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void chooseImageFromCamera(Activity activity, final ChooseImageListener chooseImageListener, RcHandler
            handler) {
        this.chooseImageListener = chooseImageListener;
        this.handler = handler;

        new CameraPicker(activity, false, new CameraPicker.PhotoOverListener() {

            @Override
            public void over(String path, boolean isOver) {
                // A camera result counts as failed when it did not finish or its path is null or
                // empty.
                if (!isOver || path == null || path.equals("")) {
                    HBPUserInfoConfig.this.chooseImageListener.error();
                } else {
                    submitImage(path);
                }

            }
        }).start();
    }

    @Override
    public void chooseImageFromAlbum(Activity activity, final ChooseImageListener
            listener, RcHandler handler) {
        this.chooseImageListener = listener;
        this.handler = handler;

        // The max count is 1, so only the first path is used. A null or empty list reports an
        // error without uploading.
        AlbumPicker albumPicker = new AlbumPicker(activity).setMaxCount(1);
        albumPicker.setOverListener(new AlbumPicker.ImagesOverListener() {
            @Override
            public void over(List<String> list) {
                if (list == null || list.size() <= 0) {
                    listener.error();
                    return;
                }
                submitImage(list.get(0));
            }
        }).start();
    }

    @Override
    public String getUserIcon() {
        String icon = UserInfoManager.getUserInfo().getPortrait();
        return icon;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JSONObject json) {
        EventBus.getDefault().unregister(this);
        if (listener != null) {
            // An event carrying user_id is a successful save with that name and id; any other
            // event reports failure with an empty name and -1.
            if (json.has("user_id")) {
                listener.over(true, json.optString("name"), json.optLong("user_id"));
            } else {
                listener.over(false, "", -1L);
            }
        }
    }

    private boolean onUpLoad = false;

    public void submitImage(final String path) {
        // An empty path reports an error without touching the loading indicator.
        if (path.equals("")) {
            if (chooseImageListener != null) {
                this.chooseImageListener.error();
            }
            return;
        }
        handler.setLoading(1);
        if (chooseImageListener != null) {
            onUpLoad = true;
            new UploadImage(new UploadImage.UploadListener() {

                @Override
                public void onUpLoadOverOk(String imageUrl, int code, int role) {
                    // On success the URL goes to the listener stored at that moment and loading is
                    // turned off. Progress updates are only logged.
                    if (onUpLoad) {
                        DebugLog.log("HBPUserInfoConfig", "图片上传成功：" + imageUrl);
                        HBPUserInfoConfig.this.chooseImageListener.chooseOver(imageUrl);
                        handler.setLoading(0);
                    }
                }

                @Override
                public void onProgressListener(int progress) {
                    DebugLog.log("HBPUserInfoConfig", "上传图片进度：" + progress + ")");
                }

                @Override
                public void onUpLoadOverError() {
                    HBPUserInfoConfig.this.chooseImageListener.error();
                    handler.setLoading(0);
                }
            }, new File(path), UserSession.getUserId() + "", 0);
        }
    }
}
