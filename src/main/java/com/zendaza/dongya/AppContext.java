/*
 * Extends the app's base Application with push setup, request builders and per-user settings. At
 * startup it initializes the push library, whose registration ID createSignedRequest later sends.
 * buildCommonParams and createSignedRequest fill two kinds of request with the same client fields,
 * and getHttpHelper creates one HttpHelper on first use. Most of the remaining methods read and
 * write the inherited preferences and editor, using keys made from a prefix plus a user id. A few
 * helpers delete old cache files and turn escape sequences into plain text.
 */
package com.zendaza.dongya;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.app.BaseApplication;
import com.tellatra.library.net.ApiRequest;
import com.tellatra.library.util.HttpHelper;
import com.zendaza.dongya.config.AppConfig;
import com.zendaza.dongya.model.UserInfo;

import java.io.File;

/**
 * 自定义全局变量
 *
 */
public class AppContext extends BaseApplication {

    private HttpHelper httpHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
    }

    /**
     * Every request gets the same four client fields; making the entity repeatable lets the HTTP
     * client send the body again, for example on a retry.
     */
    public RequestParams buildCommonParams() {
        RequestParams params = new RequestParams();
        params.put("mobile_type", "1");
        params.put("mobile_version", getVersionName());
        params.put("language_type", AppConfig.LANGUAGE_TYPE);
        params.put("mobile_market", "");
        params.setHttpEntityIsRepeatable(true);
        return params;
    }

    public ApiRequest createSignedRequest(String url, String method) {
        // The URL, method and signing key go to ApiRequest, which then gets the same client fields
        // as buildCommonParams plus the push registration ID; mobile_market is sent here as the
        // literal text mobile_market, not empty.
        ApiRequest request = new ApiRequest(url, method, "YOUR_SIGN_KEY");
        request.addParam("mobile_type", "1")
                .addParam("mobile_version", getVersionName())
                .addParam("language_type", AppConfig.LANGUAGE_TYPE)
                .addParam("mobile_market", "mobile_market")
                .addParam("jpush_registrationid", JPushInterface.getRegistrationID(this));
        return request;
    }

    /** The app's one HTTP helper, sending to AppConfig.SERVER_URL when that is set. */
    public HttpHelper getHttpHelper() {
        // Created on the first call and kept afterwards, so every later call returns the same
        // helper.
        if (httpHelper == null) {
            httpHelper = new HttpHelper(this, AppConfig.SERVER_URL);
        }
        return httpHelper;
    }

    /**
     * Prefixes the installed versionName with "v", so 2.1 becomes "v2.1"; if the package lookup
     * fails the result is just "v".
     */
    public String getVersionName() {
        String versionName = "v";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName += (null == packageInfo ? "" : packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns null when the lookup throws NameNotFoundException.
     */
    public PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Returns -1 until a user id is saved; saveUserInfo writes the same user_id key, so either
     * method can set it.
     */
    public int getUserId() {
        return preferences.getInt("user_id", -1);
    }

    public boolean setUserId(int userId) {
        editor.putInt("user_id", userId);
        // commit() writes to disk before returning and reports whether it succeeded; every setter
        // below returns that result.
        return editor.commit();
    }

    public boolean isOneDongYa(int userId) {
        // Keys join a prefix and the user id, so user 42 reads OneDongYa42; a user with nothing
        // stored gets true.
        return preferences.getBoolean("OneDongYa" + userId, true);
    }

    public boolean setOneDongYa(int userId, boolean isOneDongYa) {
        editor.putBoolean("OneDongYa" + userId, isOneDongYa);
        return editor.commit();
    }


    public boolean isOneHouse(int userId) {
        // 如果从未登录应用,默认为真.
        return preferences.getBoolean("OneHouse" + userId, true);

    }

    public boolean setOneHouse(int userId, boolean isOnehouse) {
        editor.putBoolean("OneHouse" + userId, isOnehouse);
        return editor.commit();
    }

    public boolean isGradeRemind(int userId, String DongYaId) {
        // 如果从未登录应用,默认为真.
        return preferences.getBoolean("GradeRemind" + userId + DongYaId, true);

    }

    public boolean setGradeRemind(int userId, String DongYaId, boolean isRemind) {
        editor.putBoolean("GradeRemind" + userId + DongYaId, isRemind);
        return editor.commit();
    }

    public long getFillQuestionnaireTime(int userId) {
        // 0 means no time has been saved for this user.
        return preferences.getLong("FillQuestionnaire" + userId, 0);
    }

    public boolean setFillQuestionnaireTime(int userId, long time) {
        editor.putLong("FillQuestionnaire" + userId, time);
        return editor.commit();
    }

    public int getLittleStep(int userId) {
        return preferences.getInt("LittleStep" + userId, 0);
    }

    public boolean setLittleStep(int userId, int littleStep) {
        editor.putInt("LittleStep" + userId, littleStep);
        return editor.commit();
    }

    public boolean isDiet(int userId) {
        return preferences.getBoolean("isDiet" + userId, true);
    }

    public boolean setDiet(int userId, boolean isDiet) {
        editor.putBoolean("isDiet" + userId, isDiet);
        return editor.commit();
    }

    public boolean isSport(int userId) {
        return preferences.getBoolean("isSport" + userId, true);
    }

    public boolean setSport(int userId, boolean isSport) {
        editor.putBoolean("isSport" + userId, isSport);
        return editor.commit();
    }

    public boolean isSleep(int userId) {
        return preferences.getBoolean("isSleep" + userId, true);

    }

    public boolean setSleep(int userId, boolean isSleep) {
        editor.putBoolean("isSleep" + userId, isSleep);
        return editor.commit();
    }

    public boolean isOneSport(int userId) {
        return preferences.getBoolean("OneSport" + userId, true);
    }

    public boolean setOneSport(int userId, boolean isOneSport) {
        editor.putBoolean("OneSport" + userId, isOneSport);
        return editor.commit();
    }

    public boolean isOneSleep(int userId) {
        return preferences.getBoolean("OneSleep" + userId, true);
    }

    public boolean setOneSleep(int userId, boolean isOndeSleep) {
        editor.putBoolean("OneSleep" + userId, isOndeSleep);
        return editor.commit();
    }

    public boolean isOneMood(int userId) {
        return preferences.getBoolean("OneMood" + userId, true);
    }

    public boolean setOneMood(int userId, boolean isOneMood) {
        editor.putBoolean("OneMood" + userId, isOneMood);
        return editor.commit();
    }

    public int getMovingTarget(int userId) {
        // Returns 0 when no target has been saved for this user.
        return preferences.getInt("movingTarget" + userId, 0);
    }

    public boolean setMovingTarget(int userId, int movingTarget) {
        editor.putInt("movingTarget" + userId, movingTarget);
        return editor.commit();
    }

    public int getVersionCode() {
        // Returns -1 until saveVersionCode runs, after which it holds the versionCode recorded at
        // that time.
        return preferences.getInt("version_code", -1);
    }

    public boolean setStepType(int userId, int stepType) {
        editor.putInt("stepType" + userId, stepType);
        return editor.commit();
    }

    public int getStepType(int userId) {
        return preferences.getInt("stepType" + userId, 0);
    }

    public void saveVersionCode() {
        // Stores the versionCode of the installed package, read fresh from the package manager.
        editor.putInt("version_code", getPackageInfo2().versionCode);
        editor.commit();
    }

    public boolean saveUserInfo(UserInfo userInfo) {
        // Writes all fields through one editor and saves them in a single commit, so they are
        // stored together.
        editor.putInt("user_id", userInfo.getUserId());
        editor.putInt("sex", userInfo.getSex());
        editor.putInt("type", userInfo.getType());
        editor.putInt("num", userInfo.getNum());
        editor.putString("nickname", userInfo.getNickname());
        editor.putString("username", userInfo.getUsername());
        editor.putString("headpic", userInfo.getHeadpic());
        editor.putInt("height", userInfo.getHeight());
        editor.putInt("weight", userInfo.getWeight());
        editor.putString("birth", userInfo.getBirth());
        editor.putString("tel", userInfo.getTel());
        editor.putString("email", userInfo.getEmail());
        editor.putString("weixin", userInfo.getWeixin());
        editor.putString("weibo", userInfo.getWeibo());
        editor.putString("qq", userInfo.getQq());
        editor.putLong("refresh_time", userInfo.getRefreshTime());

        return editor.commit();
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        // Reads the same keys back with fallbacks: user_id -1, sex 1, empty strings, and 0 for the
        // other numbers and refresh_time.
        userInfo.setUserId(preferences.getInt("user_id", -1));
        userInfo.setSex(preferences.getInt("sex", 1));
        userInfo.setNickname(preferences.getString("nickname", ""));
        userInfo.setUsername(preferences.getString("username", ""));
        userInfo.setHeadpic(preferences.getString("headpic", ""));
        userInfo.setType(preferences.getInt("type", 0));
        userInfo.setNum(preferences.getInt("num", 0));
        userInfo.setHeight(preferences.getInt("height", 0));
        userInfo.setWeight(preferences.getInt("weight", 0));
        userInfo.setBirth(preferences.getString("birth", ""));
        userInfo.setTel(preferences.getString("tel", ""));
        userInfo.setEmail(preferences.getString("email", ""));
        userInfo.setWeixin(preferences.getString("weixin", ""));
        userInfo.setWeibo(preferences.getString("weibo", ""));
        userInfo.setQq(preferences.getString("qq", ""));
        userInfo.setRefreshTime(preferences.getLong("refresh_time", 0));
        return userInfo;
    }

    public void clearPreferences() {
        // Removes every key, including all per-user flags, and apply() writes in the background,
        // unlike the commit() used by the setters.
        editor.clear().apply();
    }

    public int getCacheSize() {
        int count = 0;
        // Passes the current time as the cutoff, so every file and directory last modified before
        // now, in both the configured cache path and the app cache dir, is deleted and counted.
        count += clearExpiredFiles(new File(AppConfig.CACHE_PATH), System.currentTimeMillis());
        count += clearExpiredFiles(getCacheDir(), System.currentTimeMillis());
        return count;
    }

    public int clearExpiredFiles(File dirFile, long expiredTime) {
        int count = 0;

        // A null or non-directory argument yields 0.
        if (dirFile == null || !dirFile.isDirectory()) {
            return 0;
        }

        try {
            File[] files = dirFile.listFiles();

            for (File file : files) {
                // Subdirectories are cleared first because File.delete only removes an empty
                // directory. For a folder holding two old files, the count is 2 for the files plus
                // 1 for the folder if its own delete then succeeds.
                if (file.isDirectory()) {
                    count += clearExpiredFiles(file, expiredTime);
                }
                if (file.lastModified() < expiredTime) {
                    if (file.delete()) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            // Only files are deleted; every directory, including dir itself, is left in place but
            // emptied of files.
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
    }

    // 程序在内存清理的时候执行
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the JVM to run garbage collection when the system reports low memory.
        System.gc();
    }

    public String getUpdateInfo() {
        ApplicationInfo info = null;
        try {
            // Reads the updateInfo entry from the application's manifest meta-data.
            info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.metaData.getString("updateInfo");
    }

    /**
     * 将unicode编码以及转义字符转换为正常语言文字
     *
     * @param str 原语言字符串
     * @return 正常语言字符串
     */
    public static String unescapeUnicode(String str) {
        // The output can't be longer than the input because each escape shrinks, so a char array
        // of the input length is enough.
        int len = str.length();
        char[] out = new char[len];
        int outlen = 0;
        int x = 0;
        while (x < len) {
            char c = str.charAt(x);
            if (c == '\\') {
                c = str.charAt(++x);
                if (c == 'u') {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        c = str.charAt(++x);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + c - 'A';
                                break;
                        }
                    }
                    out[outlen++] = (char) value;
                } else {
                    // Only t, r, n and f are translated; any other character after a backslash is
                    // kept as it is, so \\ becomes \ and \" becomes ".
                    if (c == 't') {
                        c = '\t';
                    } else if (c == 'r') {
                        c = '\r';
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 'f') {
                        c = '\f';
                    }
                    out[outlen++] = c;
                }
            } else {
                out[outlen++] = c;
            }
            x++;
        }
        return new String(out, 0, outlen);
    }

}
