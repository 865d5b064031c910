package com.galrarix.manger;

/**
 * Robolectric runs the app with this Application (Test + the manifest's name): Robolectric leaves
 * the native library folder unset, and Fresco's SoLoader needs one to start.
 */
public class TestApplicationController extends ApplicationController {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
