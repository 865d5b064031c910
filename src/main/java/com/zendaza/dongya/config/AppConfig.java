package com.zendaza.dongya.config;

/** The app's settings: the language the server answers in, the cache folder and the server. */
public class AppConfig {
    /**
     * Constants, apart from SERVER_URL, the only setting that can change while the app runs.
     */
    public static final String LANGUAGE_TYPE = "1";
    public static final String CACHE_PATH = "/sdcard/dongYa/cache/";
    /** When not null, requests go to this server instead of the host their address names. */
    public static String SERVER_URL = null;
}
