/*
 * Looks up the two image views of a DeviceBindListAdapter.DefaultViewHolder in its inflated row by
 * resource id and stores them in the holder's fields; unbind() later clears those fields and this
 * object's link to the holder, and works only once.
 */
package com.galrarix.app.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class DeviceBindListAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
	private DeviceBindListAdapter.DefaultViewHolder target;

	@UiThread
	public DeviceBindListAdapter$DefaultViewHolder_ViewBinding(DeviceBindListAdapter.DefaultViewHolder target,
															   View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the field, if the id is absent from the row or the
		// view is not an ImageView.
		target.civItemHomeDeviceOne = Utils.findRequiredViewAsType(source, R.id.civ_item_home_device_one, "field 'civItemHomeDeviceOne'",
				ImageView.class);
		target.fragmentHomeDeviceItemDefaultThemeBg = Utils.findRequiredViewAsType(source,
				R.id.fragment_home_device_item_default_theme_bg,
				"field 'fragmentHomeDeviceItemDefaultThemeBg'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DeviceBindListAdapter.DefaultViewHolder target = this.target;
		// A second unbind finds target already null and throws rather than doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.civItemHomeDeviceOne = null;
		target.fragmentHomeDeviceItemDefaultThemeBg = null;
	}
}
