/* Stand-in for the pedometer library's BaseApplication (com.tellatra.library.app). */
package com.tellatra.library.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's Application: the app's settings file, open for reading (preferences) and writing
 * (editor) from the start.
 */
public class BaseApplication extends Application {

    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getPreferencesEditor() {
        return editor;
    }
}
