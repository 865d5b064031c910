/*
 * Builds checked/unchecked backgrounds for a left and a right piece, each tinted by a caller
 * colour. Each public selector pairs a shape filled with that colour (checked) with a white shape
 * outlined 1dp in it (otherwise). All shapes use the theme button radius; every call reads the
 * theme again and returns new drawables.
 */
package com.galrarix.platform.drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.platform.conduct.R;

public class IndicatorDrawable {
	
	private static GradientDrawable activity_index_right_chect(
			Context context,int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);
		float radius = RCDrawableUtil.getThemeAttrDimension(context,
				R.attr.RCButtonRadius);
		// Radii come as x/y pairs for top-left, top-right, bottom-right, bottom-left; with radius
		// 8 this is {0,0,8,8,8,8,0,0}, rounding only the right side.
		gradientDrawable.setCornerRadii(new float[] { 0, 0, radius, radius, radius,
				radius, 0, 0 });
		return gradientDrawable;
	}

	public static StateListDrawable activity_index_right_select(
			Context context,int color) {
		StateListDrawable selector = new StateListDrawable();
		// The checked entry precedes the catch-all empty state set, since StateListDrawable picks
		// the first entry that matches.
		selector.addState(new int[] { android.R.attr.state_checked },
				activity_index_right_chect(context,color));
		selector.addState(new int[] {}, activity_index_right_unchect(context,color));
		return selector;
	}

	private static GradientDrawable activity_index_right_unchect(
			Context context,int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(0xffffffff);
		float radius = RCDrawableUtil.getThemeAttrDimension(context,
				R.attr.RCButtonRadius);
		gradientDrawable.setCornerRadii(new float[] { 0, 0, radius, radius, radius,
				radius, 0, 0 });
		// The stroke is 1dp converted to pixels in the caller's colour, so the unchecked shape
		// outlines what the checked shape fills.
		gradientDrawable.setStroke(RCAndroid.dip2px(context, 1), color);
		return gradientDrawable;
	}

	private static GradientDrawable activity_index_left_chect(
			Context context,int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(color);
		float radius = RCDrawableUtil.getThemeAttrDimension(context,
				R.attr.RCButtonRadius);
		// Mirror of the right-side radii: the top-left and bottom-left pairs carry the radius, and
		// the right corners stay square.
		gradientDrawable.setCornerRadii(new float[] { radius, radius, 0, 0,
				0, 0, radius, radius });
		return gradientDrawable;
	}

	public static StateListDrawable activity_index_left_select(
			Context context,int color) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_checked },
				activity_index_left_chect(context,color));
		selector.addState(new int[] {},
				activity_index_left_unchect(context,color));
		return selector;
	}

	private static GradientDrawable activity_index_left_unchect(
			Context context,int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(0xffffffff);
		float radius = RCDrawableUtil.getThemeAttrDimension(context,
				R.attr.RCButtonRadius);
		gradientDrawable.setCornerRadii(new float[] { radius, radius, 0, 0,
				0, 0, radius, radius });
		gradientDrawable.setStroke(RCAndroid.dip2px(context, 1), color);
		return gradientDrawable;
	}
}
