/*
 * Supplies rounded-rectangle backgrounds sized by the theme button radius. detailsTagSelector
 * shows the dark main-colour drawable when checked and otherwise the shape from detailsStatusBGNo,
 * which fills with a caller colour and draws a grey 1dp border. detailsTagBG is a standalone white
 * shape bordered 1dp in the theme dark colour.
 */
package com.galrarix.platform.drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.platform.conduct.R;

public class SleepDrawable {

	public static StateListDrawable detailsTagSelector(Context context,int statusBgColor) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_checked },
				RCDrawableUtil.getDarkMainColorDrawable(context,
						RCDrawableUtil.getThemeAttrDimension(context,
								R.attr.RCButtonRadius)));
		// Added after the checked entry because an empty state set matches every state and would
		// otherwise always win.
		selector.addState(new int[] {}, detailsStatusBGNo(context,statusBgColor));
		return selector;
	}

	public static GradientDrawable detailsStatusBGNo(Context context,int statusBgColor) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable
				.setColor(statusBgColor);

		gradientDrawable
				.setStroke(RCAndroid.dip2px(context, 1), 0xffe0e0e0);

		gradientDrawable.setCornerRadius(RCDrawableUtil.getThemeAttrDimension(
				context, R.attr.RCButtonRadius));
		return gradientDrawable;
	}

	public static GradientDrawable detailsTagBG(Context context) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable
				.setColor(0xffffffff);

		gradientDrawable
				.setStroke(RCAndroid.dip2px(context, 1), RCDrawableUtil.getThemeAttrColor(
						context, R.attr.RCDarkColor));
		gradientDrawable.setCornerRadius(RCDrawableUtil.getThemeAttrDimension(
				context, R.attr.RCButtonRadius));
		return gradientDrawable;
	}

}
