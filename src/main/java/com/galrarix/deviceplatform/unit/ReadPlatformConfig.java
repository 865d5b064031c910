package com.galrarix.deviceplatform.unit;

import com.galrarix.deviceplatform.app.scene.ISceneMainPlatformUtil;
import com.galrarix.deviceplatform.app.scene.SceneMainPlatformBaseImpl;
import com.galrarix.manger.ApplicationController;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The classes an app variant sets for the device platform in its "platformConfig" asset.
 */
public class ReadPlatformConfig {
    private static final String CONFIG = "platformConfig";
    /** 运动场景的样式实现类 */
    private static final String KEY_SCENE_MAIN = "scene_main";

    /**
     * The scene styling class of the config; SceneMainPlatformBaseImpl when the config names none.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends ISceneMainPlatformUtil> getSceneMainClass() throws ClassNotFoundException {
        String name = "";
        try (InputStream in = ApplicationController.getInstance().getAssets().open(CONFIG)) {
            // The "\\A" delimiter makes next() return the whole stream as one token. An empty
            // asset throws here and is caught like a missing one.
            name = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optString(KEY_SCENE_MAIN);
        } catch (Exception e) {
            // no config: the base styling
        }
        // A missing asset, unreadable JSON and an absent key all end here, since optString gives
        // "".
        if (name.equals("")) {
            return SceneMainPlatformBaseImpl.class;
        }
        // A name that can't be loaded throws ClassNotFoundException to the caller. The cast is
        // unchecked, so the type is not tested here.
        return (Class<? extends ISceneMainPlatformUtil>) Class.forName(name);
    }
}
