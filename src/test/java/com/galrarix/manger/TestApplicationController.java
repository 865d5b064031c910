package com.galrarix.manger;

import com.galrarix.app.home.utils.MainActivityConfig;

import java.lang.reflect.Field;

/**
 * Robolectric runs the app with this Application (Test + the manifest's name): Robolectric leaves
 * the native library folder unset, and Fresco's SoLoader needs one to start. Each test starts the
 * app anew, but static state outlives it in Robolectric's sandbox: the main screen's tab
 * fragments, kept for the life of the process, would still belong to an earlier test's main
 * screen, so they are dropped here.
 */
public class TestApplicationController extends ApplicationController {

    @Override
    public void onCreate() {
        // This has to come before super.onCreate(), where SoLoader starts and reads the folder.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
        try {
            Field fragment = MainActivityConfig.class.getDeclaredField("fragment");
            fragment.setAccessible(true);
            for (MainActivityConfig page : MainActivityConfig.values()) {
                fragment.set(page, null);
            }
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or removed, startup fails here instead of keeping stale
            // fragments.
            throw new IllegalStateException(e);
        }
    }
}
