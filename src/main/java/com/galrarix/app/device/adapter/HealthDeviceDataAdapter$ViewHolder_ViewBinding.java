/*
 * Connects the health device data adapter's ViewHolder to the views of one inflated row, and can
 * later clear those links. The constructor fills all eight fields at once through ButterKnife's
 * required-view lookup, which fails immediately when an id is absent from the row. unbind may
 * succeed only once for each binding object.
 */
package com.galrarix.app.device.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

/**
 * Binds each ViewHolder field to the view with the matching id in source. The field name string is
 * passed to Utils.findRequiredViewAsType along with the id and view class.
 */
public class HealthDeviceDataAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the holder; a null value marks this binding as already cleared.
   */
  private HealthDeviceDataAdapter.ViewHolder target;

  public HealthDeviceDataAdapter$ViewHolder_ViewBinding(HealthDeviceDataAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookups run once per binding, so a recycled row keeps these references for as long as
    // the holder lives.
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
  public void unbind() {
    HealthDeviceDataAdapter.ViewHolder target = this.target;
    // A second unbind call throws rather than passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null removes the holder's references to the row views, so they can no
    // longer be reached through it.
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
