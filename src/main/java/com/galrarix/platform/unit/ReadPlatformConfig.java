/*
 * Picks, for each platform extension point, the implementation class named in a JSON asset and
 * creates it by reflection, falling back to a built-in base implementation. Every public getter
 * re-reads and re-parses the asset through getConfigInfo and looks up its own key with optString.
 * It then resolves the name with getClassFromName and calls newInstance. When an exception is
 * thrown along that path, the catch block swallows it and the getter returns a new base class
 * instead, for example for an absent key, an unknown class, a missing no-argument constructor or a
 * class of the wrong interface.
 */
package com.galrarix.platform.unit;

import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.platform.conduct.record.config.IConductDietRecordConfig;
import com.galrarix.platform.conduct.record.config.IConductSleepDetailsConfig;
import com.galrarix.platform.conduct.record.config.IConductSleepStatusConfig;
import com.galrarix.platform.conduct.record.config.base.ConductDietRecordBaseConfig;
import com.galrarix.platform.conduct.record.config.base.ConductSleepDetailsBaseConfig;
import com.galrarix.platform.conduct.record.config.base.ConductSleepStatusBaseConfig;
import com.galrarix.platform.conduct.scene.config.ISceneDietConfig;
import com.galrarix.platform.conduct.scene.config.ISceneMainUtil;
import com.galrarix.platform.conduct.scene.config.base.SceneDietBaseConfig;
import com.galrarix.platform.conduct.scene.config.base.SceneMainPlatformBaseImpl;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.indicator.record.config.base.IndicatorConfigBaseImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取项目的具体实现类
 */
public class ReadPlatformConfig {
    private static final String TAG = "ReadPlatformConfig";
    /**
     * Name of the asset read by getConfigInfo; its JSON object maps the KEY_ constants below to
     * fully qualified class names, for example "diet_record" to the name of an
     * IConductDietRecordConfig implementation.
     */
    private static final String CONFIG = "platformConfig";
    /**
     * 指标基本的实现类
     */
    private static final String KEY_INDICATOR_BASE = "indicator_base";
    /**
     * 饮食记录的实现类
     */
    private static final String KEY_DIET_RECORD = "diet_record";
    /**
     * 睡眠记录的实现类
     */
    private static final String KEY_SLEEP_DETAILS = "sleep_details";

    /**
     * 睡眠状态的实现类
     */
    private static final String KEY_SLEEP_STATUS = "sleep_status";


    /**
     * 云场景 推送饮食数据 需要实现的类
     */
    private static final String KEY_SCENE_DIET_SEND = "scene_diet_send";

    /**
     * 云场景 运动记录工具类
     */
    private static final String KEY_SCENE_SPORT = "scene_sport";


    /**
     * 获取类对象
     *
     * @param name 类名
     * @return 类对象
     */
    private static Class getClassFromName(String name) {
        // optString yields an empty string for an absent key, so an unconfigured entry returns
        // null here without logging.
        if (name == null || name.equals("")) {
            return null;
        }
        try {
            // forName needs the fully qualified name; a ClassNotFoundException is printed and then
            // falls through to the error log and a null result.
            return Class.forName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RCLog.e(TAG, name + "类对象获取失败");
        return null;
    }

    /**
     * Returns the parsed asset, or an empty object when its content is not valid JSON, so later
     * lookups see every key as absent instead of throwing.
     */
    private static JSONObject getConfigInfo() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(RCAndroid.getFromAssets(RCSDKManage.getInstance().getContext(), CONFIG));
        } catch (JSONException e) {
            RCLog.e("－－－找不到任务数据");
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }


    /**
     * A null class from getClassFromName makes newInstance throw a NullPointerException, which is
     * caught like a ClassCastException from the cast, and a fresh ConductDietRecordBaseConfig is
     * returned instead.
     */
    public static IConductDietRecordConfig getDietRecordClass() {
        try {
            Class clas = getClassFromName(getConfigInfo().optString(KEY_DIET_RECORD));
            return (IConductDietRecordConfig) clas.newInstance();
        } catch (Exception e) {
        }
        return new ConductDietRecordBaseConfig();
    }


    /**
     * 获取自己定义的指标配置类
     *
     * @return 获取自己定义的指标配置类 失败 返回基类 IndicatorConfigBaseImpl()
     */
    public static IIndicatorConfig getIndicatorConfigClass() {
        try {
            RCLog.e(TAG, "getIndicatorConfigClass+类对象获取成功");
            Class clas = getClassFromName(getConfigInfo().optString(KEY_INDICATOR_BASE));
            return (IIndicatorConfig) clas.newInstance();
        } catch (Exception e) {
            // Unlike the other getters, a failure here is logged before falling back to
            // IndicatorConfigBaseImpl.
            RCLog.e(TAG, "getIndicatorConfigClass+类对象获取失败");
        }
        return new IndicatorConfigBaseImpl();
    }

    /**
     * 获取自定义推送饮食数据 配置类
     */
    public static ISceneDietConfig getSceneDietSendClass() {
        try {
            Class clas = getClassFromName(getConfigInfo().optString(KEY_SCENE_DIET_SEND));
            return (ISceneDietConfig) clas.newInstance();
        } catch (Exception e) {
        }
        return new SceneDietBaseConfig();
    }


    /**
     * Same lookup for the scene_sport key, with SceneMainPlatformBaseImpl as the default.
     */
    public static ISceneMainUtil getSceneSportClass() {
        try {
            Class clas = getClassFromName(getConfigInfo().optString(KEY_SCENE_SPORT));
            return (ISceneMainUtil) clas.newInstance();
        } catch (Exception e) {
        }
        return new SceneMainPlatformBaseImpl();
    }

    /**
     * Every call builds a new object, both on success and on fallback, so callers that need one
     * shared instance must keep the returned reference.
     */
    public static IConductSleepDetailsConfig getSleepDetailsClass() {
        try {
            Class clas = getClassFromName(getConfigInfo().optString(KEY_SLEEP_DETAILS));
            return (IConductSleepDetailsConfig) clas.newInstance();
        } catch (Exception e) {
        }
        return new ConductSleepDetailsBaseConfig();
    }

    /**
     * Falls back to ConductSleepStatusBaseConfig when the sleep_status entry is absent or cannot
     * be instantiated.
     */
    public static IConductSleepStatusConfig getSleepStatusClass() {
        try {
            Class clas = getClassFromName(getConfigInfo().optString(KEY_SLEEP_STATUS));
            return (IConductSleepStatusConfig) clas.newInstance();
        } catch (Exception e) {
        }
        return new ConductSleepStatusBaseConfig();
    }


}
