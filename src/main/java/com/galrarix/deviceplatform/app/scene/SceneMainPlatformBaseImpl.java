/*
 * Supplies the scene screens with fixed appearance values through ISceneMainPlatformUtil: colour
 * ints, mipmap and drawable resource ids, and one gravity constant. No method keeps state or reads
 * input, so every call returns the same value and calls may come in any order.
 */
package com.galrarix.deviceplatform.app.scene;

import android.view.Gravity;

import com.galrarix.deviceplatform.R;

public class SceneMainPlatformBaseImpl implements ISceneMainPlatformUtil {

    @Override
    public int getTopTextUnselectColor() {
        // Same value as getTopTextSelectColor, so with this implementation the top text colour
        // does not change on selection.
        return 0xff333333;
    }

    @Override
    public int getTopTextSelectColor() {
        return 0xff333333;
    }

    @Override
    public int[] getRunOrRindBtnIcon() {
        // A new array is built on each call, so a caller may change it freely. The order is run
        // indoor, run outdoor, then the two rinding icons, indoor before outdoor. A caller reading
        // by position depends on that order.
        return new int[]{R.mipmap.ic_scene_run_indoor, R.mipmap.ic_scene_run_outdoor,
                R.mipmap.ic_scene_rinding_indoor, R.mipmap.ic_scene_rinding_outdoor};
    }

    @Override
    public int getSceneRunTextBgColor() {
        // In Android's packed ARGB ints the leading byte is alpha. With 0x33 here, this
        // background, and the cycling one below, is drawn far less opaque than the 0xff text and
        // path colours.
        return 0x333FA2FF;
    }

    @Override
    public int getSceneCyclingTextBgColor() {
        return 0x334E7CEA;
    }

    @Override
    public int getSceneRunImgBg() {
        return R.mipmap.bg_running_record_dy;
    }

    @Override
    public int getSceneCyclingImgBg() {
        return R.mipmap.bg_cycling_record_dy;
    }

    @Override
    public int getSelectDeviceIcon() {
        return R.mipmap.ic_scene_device_dy;
    }

    @Override
    public int editHeartIcon() {
        return R.mipmap.ic_scene_runing_bianji;
    }

    @Override
    public int getSceneHelpIcon() {
        return R.mipmap.ic_scene_heart_help_dy;
    }

    @Override
    public int getSceneMapIcon() {
        return R.mipmap.ic_scene_map_dy;
    }

    @Override
    public int getSceneMapCloseIcon() {
        return R.mipmap.ic_scene_map_close;
    }

    @Override
    public int getRunEndPathColor() {
        return 0xff00c6ff;
    }

    @Override
    public int getRunEndCoordinate() {
        return R.mipmap.ic_scene_map_start_dy;
    }

    @Override
    public int getRunEndIndicator() {
        return R.drawable.bg_running_end_title_dy;
    }

    @Override
    public int getRunShareIcon() {
        return R.mipmap.ic_scene_share_dy;
    }

    @Override
    public int getRunEndBottomButton() {
        // Unlike the other int getters, this returns an android.view.Gravity flag, not a resource
        // id. It is meant for a gravity setter, not for loading a drawable.
        return Gravity.CENTER;
    }
}
