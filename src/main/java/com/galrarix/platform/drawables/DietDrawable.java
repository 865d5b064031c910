/*
 * Returns a two-state background: a dark main-colour drawable when checked, otherwise a filled,
 * grey-bordered rounded rectangle.
 */
package com.galrarix.platform.drawables;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.platform.conduct.R;

public class DietDrawable {

	public static class Release {

		public static StateListDrawable bg_diet_release_time(Context context) {
			// Twice the theme button radius, e.g. 4 becomes 8; dip2px converts it for the default
			// shape only, while the checked drawable receives it as is.
			float radius = RCDrawableUtil.getThemeAttrDimension(context,
					R.attr.RCButtonRadius) * 2;
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(0xfff3f4fa);

			gradientDrawable.setStroke(1, 0xffe0e0e0);
			gradientDrawable.setCornerRadius(RCAndroid.dip2px(context, radius));
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[] { android.R.attr.state_checked },
					RCDrawableUtil.getDarkMainColorDrawable(context, radius));
			// An empty state set matches anything, so it goes last; StateListDrawable uses the
			// first matching entry.
			drawable.addState(new int[] {}, gradientDrawable);
			return drawable;
		}

	}

}
