/*
 * Binds MyDeviceActivity's RecyclerView, its two empty-state text buttons and the empty-state
 * layout from a source view, and clears all four fields on unbind.
 */
package com.galrarix.app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // The window's decor view is the source, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyDeviceActivity_ViewBinding(MyDeviceActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name if its id is missing or the view has another type, so
    // binding stops at the first bad view.
    target.rvMyDevice = Utils.findRequiredViewAsType(source, R.id.rv_my_device, "field 'rvMyDevice'", RecyclerView.class);
    target.devicesDontDataBindI5 = Utils.findRequiredViewAsType(source, R.id.devices_dont_data_bind_i5, "field 'devicesDontDataBindI5'", TextView.class);
    target.devicesDontDataBindOther = Utils.findRequiredViewAsType(source, R.id.devices_dont_data_bind_other, "field 'devicesDontDataBindOther'", TextView.class);
    target.devicesDontDataLlDy = Utils.findRequiredViewAsType(source, R.id.devices_dont_data_ll_dy, "field 'devicesDontDataLlDy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyDeviceActivity target = this.target;
    // Unbind works once; after it clears target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyDevice = null;
    target.devicesDontDataBindI5 = null;
    target.devicesDontDataBindOther = null;
    target.devicesDontDataLlDy = null;
  }
}
