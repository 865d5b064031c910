/*
 * Default ISceneDietConfig that does nothing: choosing and showing images return without calling
 * their listener, and uploading reports failure at once.
 */
package com.galrarix.platform.conduct.scene.config.base;

import android.app.Activity;

import com.galrarix.lib.base.unit.RCHandler;
import com.galrarix.platform.conduct.scene.config.ISceneDietConfig;

import java.util.ArrayList;
import java.util.List;

public class SceneDietBaseConfig implements ISceneDietConfig {
    @Override
    public void chooseImage(Activity activity, ChooseImageListener c, int maxImg) {

    }

    @Override
    public void showImage(Activity activity, ArrayList<String> imgs, int index, ChooseImageListener c) {

    }

    @Override
    public void upLoadImage(RCHandler rcHandler, List<String> bitmaps, UpLoadImageListener u) {
        // This gives an upload caller a final callback straight away, on the calling thread,
        // instead of leaving it without one.
        u.error();
    }
}
