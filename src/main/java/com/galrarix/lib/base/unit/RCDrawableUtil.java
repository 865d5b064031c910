package com.galrarix.lib.base.unit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.zendaza.dongya.R;

/**
 * Drawables in the theme's colours: RCDarkColor (main colour), RCLightColor and RCButtonRadius,
 * with the app's colours when the theme does not set them.
 */
public class RCDrawableUtil {

    /**
     * Only a plain colour int counts: an unset attribute, or one resolving to a colour state list
     * or other resource, takes the app colour instead.
     */
    public static int getThemeAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Every attribute other than RCLightColor falls back to rc_dark_color, so a new attribute
        // passed here would get the dark colour.
        return context.getResources().getColor(attr == R.attr.RCLightColor
                ? R.color.rc_light_color : R.color.rc_dark_color);
    }

    /**
     * Only a dimension value counts, converted to px for this display; anything else takes
     * rc_button_radius.
     */
    public static float getThemeAttrDimension(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_DIMENSION) {
            return value.getDimension(context.getResources().getDisplayMetrics());
        }
        return context.getResources().getDimension(R.dimen.rc_button_radius);
    }

    /**
     * A filled shape in the main colour with the given corner radius (px).
     */
    public static GradientDrawable getDarkMainColorDrawable(Context context, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getThemeAttrColor(context, R.attr.RCDarkColor));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A filled shape in the main colour with the theme's button radius.
     */
    public static GradientDrawable getMainColorDrawableBaseRadius(Context context) {
        return getDarkMainColorDrawable(context, getThemeAttrDimension(context, R.attr.RCButtonRadius));
    }

    /**
     * A shape filled with fillColor, with a strokeWidth dp border of strokeColor and corner radius
     * (px).
     */
    public static GradientDrawable getDrawableStroke(Context context, int fillColor, float strokeWidth,
            int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // strokeWidth is taken in dp and converted here, while radius is already px.
        drawable.setStroke(RCAndroid.dip2px(context, strokeWidth), strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A dot in the main colour inside a light ring.
     */
    public static Drawable getDoubleCircle(Context context) {
        GradientDrawable outer = new GradientDrawable();
        outer.setShape(GradientDrawable.OVAL);
        outer.setColor(getThemeAttrColor(context, R.attr.RCLightColor));
        GradientDrawable inner = new GradientDrawable();
        inner.setShape(GradientDrawable.OVAL);
        inner.setColor(getThemeAttrColor(context, R.attr.RCDarkColor));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{outer, inner});
        // The dot (layer 1) is inset 3 dp on every side, so the light ring shows 3 dp wide around
        // it; the ring fills the bounds.
        int inset = RCAndroid.dip2px(context, 3);
        layers.setLayerInset(1, inset, inset, inset, inset);
        return layers;
    }
}
