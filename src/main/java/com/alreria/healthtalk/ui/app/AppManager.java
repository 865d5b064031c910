/*
 * Tracks open activities on one shared stack so callers can get the latest added one, finish a
 * single one, or finish all of them together.
 */
package com.alreria.healthtalk.ui.app;

import android.support.v4.app.FragmentActivity;

import java.util.Stack;

/**
 * 程序管理类
 */
public class AppManager {

    private Stack<FragmentActivity> activities = new Stack<FragmentActivity>();

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 获取实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加activity
     */
    public void addActivity(FragmentActivity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * 获取当前activity(堆栈中最后一个压入的)
     */
    public FragmentActivity currentActivity() {
        // Throws NoSuchElementException when no activity has been added, because lastElement does
        // not return null on an empty stack.
        return activities.lastElement();
    }

    /**
     * 移除activity
     */
    public void removeActivity(FragmentActivity activity) {
        if (activity != null) {
            // Removing an activity also finishes it, so callers do not need to call finish
            // themselves.
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

}
