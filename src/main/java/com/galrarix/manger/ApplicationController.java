package com.galrarix.manger;

import android.app.Activity;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ImageLoaderConstants;

/**
 * The app's Application: the instance that settings and services reach through getInstance(), the
 * server addresses, and the state that screens share while the app runs.
 */
public class ApplicationController extends BaseAppContext {

    private static ApplicationController instance;

    /** The server address; the IP setting (PreferncesBasicInfo) starts from it. */
    public static String url_app = "http://api.example/";
    /** Whether "rest/3.0/" goes after the server address. */
    public static boolean IsAddRest = true;
    /**
     * Copied once when the class loads; changing url_app later does not change baseUrl.
     */
    public static String baseUrl = url_app;
    public static String imageBaseUrl = "http://img.cdn.example";
    public static boolean debugMode = false;
    /** Whether this run has checked for an update already. */
    public static boolean IsCheckUpload = false;
    /** The file a camera picture is being taken into, kept if the screen is rebuilt meanwhile. */
    public static String currentPhotoPath = "";
    public static String cameraPhotoPath = "";

    private static UserTaskInfoDTO currentTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this has run.
        instance = this;
        // Image loaders are sized to the screen in pixels.
        ImageLoaderConstants.setImageLoaders(this, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    /** The task whose details are open, or null; the step service reports steps for it. */
    public static void setCurrentTask(UserTaskInfoDTO task) {
        currentTask = task;
    }

    public static UserTaskInfoDTO getStepTask() {
        return currentTask;
    }

    public static ScreenManger getActivityManager() {
        return ScreenManger.getScreenManger();
    }

    /** The screen in front, or null. */
    public Activity getCurrentActivity() {
        if (ScreenManger.getActivityStack() == null || ScreenManger.getActivityStack().isEmpty()) {
            return null;
        }
        // The screen added last to the stack.
        return ScreenManger.getActivityStack().lastElement();
    }

    /** Closes the loading dialog of the screen in front. */
    public static void dismissLoading() {
        // Uses instance, so it needs onCreate to have run.
        Activity activity = instance.getCurrentActivity();
        // Screens not based on BaseActivity are left alone. Message 0 is also what a BaseActivity
        // handles as it is destroyed.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).mRcHandler.sendMessage(0);
        }
    }
}
