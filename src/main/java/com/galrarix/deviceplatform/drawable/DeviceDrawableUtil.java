/*
 * Builds Android drawables for device screens: outlined and rounded rectangles, a two-layer
 * progress bar and a filled dot. Most of them take their colour from the RCDarkColor theme
 * attribute, read through RCDrawableUtil with the caller's Context. The Context therefore has to
 * carry that theme, and RCButtonRadius as well, for the rectangle helpers.
 */
package com.galrarix.deviceplatform.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;

import com.galrarix.deviceplatform.R;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDrawableUtil;

public class DeviceDrawableUtil {


    /**
     * 圆角白
     */
    public static GradientDrawable btn_corner_rectange_white(Context context) {
        // Same helper call as btn_rectange_unselect, but with white in place of transparent and a
        // fixed radius argument of 500.
        return RCDrawableUtil.getDrawableStroke(context, Color.WHITE, 1, RCDrawableUtil.getThemeAttrColor(context, R.attr
                .RCDarkColor), 500);
    }


    /**
     * 矩形描边 常用
     */
    public static GradientDrawable btn_rectange_unselect(Context context, int color, int cornerRadius) {
        return RCDrawableUtil.getDrawableStroke(context, Color.TRANSPARENT, 1, color, cornerRadius);

    }


    /**
     * 矩形描边 默认 主题色
     */
    public static GradientDrawable btn_stroke_main(Context context) {
        // No corner radius is set, so the corners stay square.
        GradientDrawable shapeBackgroundShadow = new GradientDrawable();
        // GradientDrawable stroke widths are in pixels, so this outline is 1px wide at any screen
        // density.
        shapeBackgroundShadow.setStroke(1, RCDrawableUtil.getThemeAttrColor(context, R.attr.RCDarkColor));
        return shapeBackgroundShadow;
    }

    public static LayerDrawable progressbar_bg(Context context) {
        GradientDrawable shapeBackgroundShadow = new GradientDrawable();
        shapeBackgroundShadow.setColor(RCDrawableUtil.getThemeAttrColor(context, R.attr.RCDarkColor));

        // A ClipDrawable anchored left shows a share of its width set by its level (0–10000). For
        // example, level 5000 shows the left half of the dark bar.
        ClipDrawable clipDrawable = new ClipDrawable(shapeBackgroundShadow, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        GradientDrawable shapeTemp = new GradientDrawable();
        // Fixed opaque track colour that is not taken from the theme.
        shapeTemp.setColor(0xffdcecff);

        // Array order is drawing order: the light track is drawn first and the clipped bar over
        // it. A level set on the LayerDrawable reaches both layers, but only the clip layer
        // changes.
        LayerDrawable double_bar = new LayerDrawable(new Drawable[]{shapeTemp, clipDrawable});
        return double_bar;
    }
    /**
     * 备注标签(圆点)
     */
    public static Drawable promote_tag(Context context) {
        OvalShape ovalShape = new OvalShape();
        // The oval fills whatever bounds it is given, so the dot is round only when its width and
        // height are equal.
        ShapeDrawable drawable_promote_tag = new ShapeDrawable(ovalShape);
        drawable_promote_tag.getPaint().setColor(RCDrawableUtil.getThemeAttrColor(context, R.attr.RCDarkColor));
        drawable_promote_tag.getPaint().setAntiAlias(true);
        drawable_promote_tag.getPaint().setStyle(Paint.Style.FILL);
        return drawable_promote_tag;
    }
    /**
     * shape图形 圆角 背景颜色#cccccc
     */
    public static GradientDrawable rectangle_cccccc_5px(Context context) {
        GradientDrawable shape = new GradientDrawable();
            shape.setColor( Color.LTGRAY);
            // The theme dimension is converted with dip2px before use, so it is treated as a dp
            // value.
            shape.setCornerRadius(RCAndroid.dip2px(context, RCDrawableUtil.getThemeAttrDimension(context, R.attr.RCButtonRadius)));

        return shape;
    }

    /**
     * shape图形 圆角 主题色描边 背景透明
     */
    public static GradientDrawable rectangle_main_sloke_2px(Context context) {
        // The fill is transparent, with a dark-theme outline, and the RCButtonRadius value is
        // passed to the helper as read.
        return RCDrawableUtil.getDrawableStroke(context, Color.TRANSPARENT, 1, RCDrawableUtil.getThemeAttrColor(context, R.attr
                .RCDarkColor), RCDrawableUtil.getThemeAttrDimension(context, R.attr.RCButtonRadius));

    }

}
