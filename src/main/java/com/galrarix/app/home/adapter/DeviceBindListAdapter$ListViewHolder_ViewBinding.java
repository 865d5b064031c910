/*
 * Fills the five view fields of a DeviceBindListAdapter.ListViewHolder (device image, relation
 * label, container, device name, theme background) from its inflated row by resource id, then
 * clears them in unbind(). Binding happens once in the constructor; unbind may be called only
 * once, after which those fields are null.
 */
package com.galrarix.app.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class DeviceBindListAdapter$ListViewHolder_ViewBinding implements Unbinder {
	private DeviceBindListAdapter.ListViewHolder target;

	@UiThread
	public DeviceBindListAdapter$ListViewHolder_ViewBinding(DeviceBindListAdapter.ListViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type; the quoted field
		// name goes into that error message.
		target.civItemHomeDeviceOne = Utils.findRequiredViewAsType(source, R.id.civ_item_home_device_one, "field 'civItemHomeDeviceOne'",
				ImageView.class);
		target.tvItemHomeDeviceFamily = Utils.findRequiredViewAsType(source, R.id.tv_item_home_device_family,
				"field 'tvItemHomeDeviceFamily'", TextView.class);
		target.rlItemHomeDeviceContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_home_device_container,
				"field 'rlItemHomeDeviceContainer'", RelativeLayout.class);
		target.tvItemHomeDeviceOne = Utils.findRequiredViewAsType(source, R.id.tv_item_home_device_one, "field 'tvItemHomeDeviceOne'",
				TextView.class);
		target.fragmentHomeDeviceItemThemeBg = Utils.findRequiredViewAsType(source, R.id.fragment_home_device_item_theme_bg,
				"field 'fragmentHomeDeviceItemThemeBg'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DeviceBindListAdapter.ListViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes any repeated call hit the check above;
		// afterwards the holder references no row view.
		this.target = null;

		target.civItemHomeDeviceOne = null;
		target.tvItemHomeDeviceFamily = null;
		target.rlItemHomeDeviceContainer = null;
		target.tvItemHomeDeviceOne = null;
		target.fragmentHomeDeviceItemThemeBg = null;
	}
}
