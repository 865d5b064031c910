/*
 * Binds the eight views of a running record row to the holder's fields, and clears them again. The
 * constructor looks up each view by id in the row and keeps the holder. unbind nulls every field,
 * drops the holder, and may run only once.
 */
package com.galrarix.deviceplatform.app.behavior.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class RunningRecordN3Adapter$ViewHolder_ViewBinding implements Unbinder {
  private RunningRecordN3Adapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field when the id is missing or the view has
   * another type. The row layout must therefore contain all eight views with exactly these types.
   */
  public RunningRecordN3Adapter$ViewHolder_ViewBinding(RunningRecordN3Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.adapterRuningInvalid = Utils.findRequiredViewAsType(source, R.id.adapter_runing_invalid, "field 'adapterRuningInvalid'", TextView.class);
    target.adapterRuningStartTime = Utils.findRequiredViewAsType(source, R.id.adapter_runing_start_time, "field 'adapterRuningStartTime'", TextView.class);
    target.adapterRuningType = Utils.findRequiredViewAsType(source, R.id.adapter_runing_type, "field 'adapterRuningType'", TextView.class);
    target.adapterRuningKmNumber = Utils.findRequiredViewAsType(source, R.id.adapter_runing_km_number, "field 'adapterRuningKmNumber'", TextView.class);
    target.adapterRuningDurationTime = Utils.findRequiredViewAsType(source, R.id.adapter_runing_duration_time, "field 'adapterRuningDurationTime'", TextView.class);
    target.adapterRuningSpeed = Utils.findRequiredViewAsType(source, R.id.adapter_runing_speed, "field 'adapterRuningSpeed'", TextView.class);
    target.adapterRuningFrom = Utils.findRequiredViewAsType(source, R.id.adapter_runing_from, "field 'adapterRuningFrom'", TextView.class);
    target.adapterRuningRl = Utils.findRequiredViewAsType(source, R.id.adapter_runing_rl, "field 'adapterRuningRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RunningRecordN3Adapter.ViewHolder target = this.target;
    // A second unbind finds the holder already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are nulled, so the binding object no
    // longer keeps the holder reachable.
    this.target = null;

    target.adapterRuningInvalid = null;
    target.adapterRuningStartTime = null;
    target.adapterRuningType = null;
    target.adapterRuningKmNumber = null;
    target.adapterRuningDurationTime = null;
    target.adapterRuningSpeed = null;
    target.adapterRuningFrom = null;
    target.adapterRuningRl = null;
  }
}
