/*
 * Tracks open screens in a static stack, oldest at index 0 and newest on top, reached through a
 * lazily created singleton. Screens are pushed with addActivity, then closed singly, by class, all
 * at once or all but one; each path drops the entry and calls finish only on a screen not already
 * finishing. A separate list, unrelated to the stack, keeps screens pushed to its front without
 * duplicates.
 */
package com.galrarix.manger;

import android.app.Activity;
import android.content.Context;

import com.galrarix.util.DYUtilLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序界面管理类
 */
public class ScreenManger {

	/**
	 * Static, so every caller shares it; stays null until the first addActivity.
	 */
	private static Stack<Activity> activityStack;
	private static ScreenManger instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private ScreenManger() {
		
	}

	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}

	/**
	 * 单例模式这个类
	 */
	public static ScreenManger getScreenManger() {
		if (instance == null) {
			instance = new ScreenManger();
		}
		return instance;
	}

	/**
	 * 入栈
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 当前activity
	 */
	public Activity currentActivity() {
		// Needs at least one added screen: a null stack throws NullPointerException and an empty
		// one makes lastElement throw NoSuchElementException.
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 结束当前Activity
	 */
	public void finishActivity() {
		Activity activity = activityStack.lastElement();
		finishActivity(activity);
	}

	/**
	 * 结束指定的Activity
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {

			// With a single entry the whole stack is swapped for an empty one instead of searching
			// for the entry.
			if (activityStack.size() == 1) {
				activityStack = new Stack<Activity>();
			} else {
				activityStack.remove(activity);
			}
			activity.finish();
		} else {
			if (activityStack.size() == 1) {
				activityStack = new Stack<Activity>();
			} else {
				activityStack.remove(activity);
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 * 
	 * @param cls
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
				// Stopping at the first match also keeps the for-each iterator from continuing
				// after finishActivity has changed the stack, which would throw
				// ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		while (activityStack.size() > 0) {
			if (activityStack.get(0) != null) {
				DYUtilLog.d("退出activityall->"+activityStack.get(0).getLocalClassName());
				// Each call shrinks the stack; the last one swaps in an empty stack, which ends
				// the loop.
				finishActivity(activityStack.get(0));
			} else {
				activityStack.remove(0);
			}
		}
	}
	/**
	 * 结束除本身的其余的Activity
	 * 
	 * @param activity
	 */
	public void finishOthersActivity(Activity activity) {
		DYUtilLog.d("退出activity->activityStack.size()->"+activityStack.size());
		// Trace for [A, B, C] keeping B: A is finished, leaving [B, C]; B now sits at 0, so C at 1
		// is finished, leaving [B]. A duplicate of the kept screen at index 1 is removed without
		// finishing it. The loop stops at one entry, so if the kept screen is absent the newest
		// one survives.
		while (activityStack.size() > 1) {
			if(activityStack.get(0)==null){
				activityStack.remove(0);
			}else{
				DYUtilLog.d("退出activity->0"+activityStack.get(0).getLocalClassName());
				if (activity != activityStack.get(0)) {
					this.finishActivity(activityStack.get(0));
				}else{
					if(activityStack.size()>=2){
						if(activityStack.get(1)==null){
							activityStack.remove(1);
						}else {
							DYUtilLog.d("退出activity->1"+activityStack.get(1).getLocalClassName());
							if (activity != activityStack.get(1)) {
								this.finishActivity(activityStack.get(1));
							}else{
								if(activityStack.size()>=2){
									if (activity != activityStack.get(0) && activity != activityStack.get(1)) {
										break;
									}
								}
								activityStack.remove(1);
							}
						}
					}

				}
			}
		}
	}
	/**
	 * 通过类名获取界面对象
	 * 
	 * @param cls
	 */
	public static Activity getActivity(Class<?> cls) {
		if (activityStack != null) {
			for (Activity activity : activityStack) {
				if (activity.getClass().equals(cls)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 应用程序退出
	 * 
	 * @param context
	 */
	public void AppExit(Context context) {
		try {
			// A manager never given a screen has a null stack, so the resulting exception is
			// swallowed here.
			finishAllActivity();
		} catch (Exception e) {
		}
	}

	public void pushActivityList(Activity mActivity) {

		if (!activityList.contains(mActivity)) {

			// Inserting at index 0 keeps the most recently pushed screen first.
			this.activityList.add(0, mActivity);

		}
	}

	public void popActivityList(Activity mActivity) {
		this.activityList.remove(mActivity);
	}

	/**
	 * How many screens are open.
	 */
	public int getActivityCount() {
		return activityStack == null ? 0 : activityStack.size();
	}

	public int getActivityListCount() {
		return this.activityList == null ? 0 : this.activityList.size();
	}

}
