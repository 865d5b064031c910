/*
 * Builds the absolute directory paths the app uses for images, temporary files, logs, downloaded
 * packages and head images, all under one app folder. Each getter reads the external storage state
 * when it is called. If the card is mounted it prefixes the SD card root, otherwise the app's
 * cache directory. Both roots are captured once, when the class is initialized, so
 * ApplicationController's instance must already exist by then. Only strings are returned; no
 * directory is created here.
 */
package com.galrarix.app;

import android.os.Environment;

import com.galrarix.manger.ApplicationController;

public abstract class FilePathConfig {

    /**
     * Public and non-final, so any code that reassigns it changes the result of every getter
     * below.
     */
    public static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Used only as the fallback root when external storage is not mounted.
     */
    private static String mDataRootPath = ApplicationController.getInstance().getCacheDir().getPath();
    /**
     * These suffixes start and end with a slash, so callers can append a file name directly;
     * FOLDER_NAME_GEN is the one without a trailing slash.
     */
    private final static String FOLDER_NAME = "/dongya/i/";
    private final static String APK_NAME = "/dongya/d/";
    private final static String LOG = "/dongya/log/";
    private final static String TEMP = "/dongya/t/";
    private final static String FOLDER_NAME_GEN = "/dongya";
    /**
     * Nested inside FOLDER_NAME, so head paths lie inside the image directory.
     */
    private final static String Head = "/dongya/i/h/";


    /**
     * 获取存储目录
     */
    public static String getImageStorageDirectory() {

        String path = null;
        // The state is re-read on every call, so the same getter can return a different root if
        // the card is mounted or removed between calls.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + FOLDER_NAME;

        } else {
            path = mDataRootPath + FOLDER_NAME;

        }
        return path;
    }

    /**
     * 获取临时存储目录
     */
    public static String getImageTemp() {

        String path = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + TEMP;

        } else {
            path = mDataRootPath + TEMP;

        }
        return path;
    }

    public static String getLogPath() {
        String path = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + LOG;

        } else {
            path = mDataRootPath + LOG;

        }
        return path;
    }

    /**
     * 获取APK存储目录
     */
    public static String getappStorageDirectory() {
        String path = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + APK_NAME;

        } else {
            path = mDataRootPath + APK_NAME;

        }
        return path;
    }

    /**
     * 获取存储目录dongya
     */
    public static String getImageStorageDirectoryGen() {

        String path = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Unlike the other getters, this result has no trailing slash, so callers must add a
            // separator before a file name.
            path = mSdRootPath + FOLDER_NAME_GEN;

        } else {
            path = mDataRootPath + FOLDER_NAME_GEN;

        }
        return path;
    }

    /**
     * 获取Head存储目录
     */
    public static String getHeadDirectory() {

        String path = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + Head;

        } else {
            path = mDataRootPath + Head;

        }
        return path;
    }

}
