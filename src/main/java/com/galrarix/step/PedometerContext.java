package com.galrarix.step;

import android.content.Context;

import com.galrarix.pedometer.PedometerManager;

/**
 * 对外接口
 * //初始化
 * PedometerContext.initContext(this);
 * //获取manager
 * PedometerManager manager= PedometerContext.getManager();
 */
public class PedometerContext {


    /**
     * This stays null until initContext runs, and calling initContext again replaces the manager.
     */
    private static PedometerManager manager;

    /**
     * 上下文初始化
     * @param application 上下文
     */
    public static void initContext(Context application) {
        manager = new PedometerManager(application);
    }


    /**
     * Returns null if initContext has not been called yet.
     */
    public static PedometerManager getManager() {
        return manager;
    }


}
