/*
 * Supplies fixed defaults for every ISceneMainUtil getter. Most return mipmap resource ids from
 * this module's R class, one returns a drawable id, three return literal ints, and the
 * bottom-button getter returns the interface constant DOIT.
 */
package com.galrarix.platform.conduct.scene.config.base;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.scene.config.ISceneMainUtil;

public class SceneMainPlatformBaseImpl implements ISceneMainUtil {

    @Override
    public int getSelectDeviceIcon() {
        return R.mipmap.c_ic_scene_device;
    }

    @Override
    public int getSceneHelpIcon() {
        return R.mipmap.c_ic_scene_heart_help;
    }

    @Override
    public int getSceneMapIcon() {
        return R.mipmap.c_ic_scene_map;
    }

    @Override
    public int getSceneRunImgBg() {
        return R.mipmap.c_bg_scene_running_record;
    }

    @Override
    public int getSceneRunTextBgColor() {
        // This is a literal int and not an R id, so callers use the value directly and do not
        // resolve it through Resources.
        return 0x333fa2ff;
    }

    @Override
    public int getSceneCyclingImgBg() {
        return R.mipmap.c_bg_scene_cycling_record;
    }

    @Override
    public int getSceneCyclingTextBgColor() {
        return 0x334e7cea;
    }

    @Override
    public int getRunEndCoordinate() {
        return R.mipmap.c_ic_scene_map_start;
    }

    @Override
    public int getRunEndIndicator() {
        // Unlike the other image getters, this one returns a drawable resource rather than a
        // mipmap.
        return R.drawable.c_bg_running_end_title;
    }

    @Override
    public int getRunEndPathColor() {
        return 0xff00c6ff;
    }

    @Override
    public int getRunEndBottomButton() {
        // This returns the shared constant and not a resource id, so every subclass that does not
        // override it yields the same value.
        return ISceneMainUtil.DOIT;
    }

    @Override
    public int getRunShareIcon() {
        return R.mipmap.c_ic_scene_share;
    }
}
