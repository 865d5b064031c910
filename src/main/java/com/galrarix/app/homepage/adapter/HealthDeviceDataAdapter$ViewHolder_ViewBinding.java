/*
 * Wires the HealthDeviceDataAdapter row holder to its views. The constructor looks up each bound
 * view id in the row's root view and stores it, cast to its declared type, in the matching holder
 * field. unbind clears those fields and may be called only once.
 */
package com.galrarix.app.homepage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class HealthDeviceDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private HealthDeviceDataAdapter.ViewHolder target;

  @UiThread
  public HealthDeviceDataAdapter$ViewHolder_ViewBinding(HealthDeviceDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the inflated layout or has the
    // wrong view type, and the quoted field name appears in that error.
    target.healthDeviceDataBg = Utils.findRequiredViewAsType(source, R.id.health_device_data_bg, "field 'healthDeviceDataBg'", ImageView.class);
    target.healthDeviceDataName = Utils.findRequiredViewAsType(source, R.id.health_device_data_name, "field 'healthDeviceDataName'", TextView.class);
    target.healthDeviceDataSignsValue = Utils.findRequiredViewAsType(source, R.id.health_device_data_signs_value, "field 'healthDeviceDataSignsValue'", TextView.class);
    target.healthDeviceDataSignsUnit = Utils.findRequiredViewAsType(source, R.id.health_device_data_signs_unit, "field 'healthDeviceDataSignsUnit'", TextView.class);
    target.healthDeviceDataBehaviorValue = Utils.findRequiredViewAsType(source, R.id.health_device_data_behavior_value, "field 'healthDeviceDataBehaviorValue'", TextView.class);
    target.healthDeviceDataBehaviorUnit = Utils.findRequiredViewAsType(source, R.id.health_device_data_behavior_unit, "field 'healthDeviceDataBehaviorUnit'", TextView.class);
    target.healthDeviceDataBehaviorLl = Utils.findRequiredViewAsType(source, R.id.health_device_data_behavior_ll, "field 'healthDeviceDataBehaviorLl'", LinearLayout.class);
    target.healthDeviceDataTime = Utils.findRequiredViewAsType(source, R.id.health_device_data_time, "field 'healthDeviceDataTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthDeviceDataAdapter.ViewHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.healthDeviceDataBg = null;
    target.healthDeviceDataName = null;
    target.healthDeviceDataSignsValue = null;
    target.healthDeviceDataSignsUnit = null;
    target.healthDeviceDataBehaviorValue = null;
    target.healthDeviceDataBehaviorUnit = null;
    target.healthDeviceDataBehaviorLl = null;
    target.healthDeviceDataTime = null;
  }
}
