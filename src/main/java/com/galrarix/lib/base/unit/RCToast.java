package com.galrarix.lib.base.unit;

import android.content.Context;

import com.galrarix.util.DYUtilToast;

/**
 * Centred toasts of the RC library.
 */
public class RCToast {

    public static void Center(Context context, String text) {
        Center(context, text, false);
    }

    public static void Center(Context context, String text, boolean isLong) {
        // Both lengths go through DYUtilToast.Center.
        DYUtilToast.Center(context, text, isLong);
    }

    /**
     * A placeholder notice for features not open yet ("敬请期待").
     */
    public static void TestCenter(Context context, String text) {
        // Shows the given text as a short centred toast, the same as Center.
        Center(context, text, false);
    }
}
