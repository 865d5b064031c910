package com.galrarix.theme;

import com.galrarix.manger.ApplicationController;

import java.io.File;

/**
 * The app's theme. Images: a theme's picture for a key is the file theme/&lt;key&gt;.png in the app's
 * files; where a theme brings none, the views keep their built-in picture.
 */
public class ThemeConfig {

    public static class Images {

        public static String getImagePath(String key) {
            File file = new File(new File(ApplicationController.getInstance().getFilesDir(), "theme"), key + ".png");
            // null when the theme has no picture for key, so callers keep the view's built-in one.
            return file.exists() ? file.getAbsolutePath() : null;
        }
    }
}
