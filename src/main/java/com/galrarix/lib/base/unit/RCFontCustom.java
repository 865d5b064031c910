package com.galrarix.lib.base.unit;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The number fonts of the RC library (system faces).
 */
public class RCFontCustom {

    /**
     * The face of large readings (heights, weights, pressures).
     */
    public static Typeface getTf(Context context) {
        // A system family by name, so the face looks different from one device to another.
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static void getRomanFont(Context context, TextView textView) {
        // The serif face stands in for the Roman font.
        textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
    }

    public static void getAvenirFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
