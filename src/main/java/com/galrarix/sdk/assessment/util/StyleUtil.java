package com.galrarix.sdk.assessment.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galrarix.lib.base.unit.RCDrawableUtil;

/** The look of an answer option: the app's main colour when chosen, light grey when not. */
public class StyleUtil {

    public static Drawable getOptionBackground(Context context) {
        StateListDrawable background = new StateListDrawable();
        // The checked entry must be added before the empty state set, because the first matching
        // entry wins and an empty set matches every state.
        background.addState(new int[]{android.R.attr.state_checked}, RCDrawableUtil.getMainColorDrawableBaseRadius(context));
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#EEEEEE"));
        // Both states take the main-colour drawable's radius, so chosen and unchosen options have
        // the same corners.
        normal.setCornerRadius(RCDrawableUtil.getMainColorDrawableBaseRadius(context).getCornerRadius());
        background.addState(new int[]{}, normal);
        return background;
    }
}
