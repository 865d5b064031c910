package com.galrarix.lib.base.config;

import com.galrarix.manger.ApplicationController;

/**
 * Addresses of the app's servers as the RC library reads them.
 */
public class RCBaseConfig {

    /**
     * The full address of a file (picture or video) that the server names by its path.
     */
    public static String getImageURL(String path) {
        // This is plain concatenation, so exactly one of imageBaseUrl and path must supply the
        // joining slash.
        return ApplicationController.imageBaseUrl + path;
    }
}
