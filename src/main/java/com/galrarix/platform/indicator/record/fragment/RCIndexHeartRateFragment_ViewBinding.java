/*
 * Binds the fragment's seven annotated views. The constructor looks up each view by id, checks its
 * type and stores it in the matching field of the target. unbind nulls all of these fields and the
 * stored target, so it can run only once. Any later call throws IllegalStateException. The
 * fragment's null checks in its request callbacks depend on this nulling.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.view.MyListView;

public class RCIndexHeartRateFragment_ViewBinding implements Unbinder {
  private RCIndexHeartRateFragment target;

  /**
   * findRequiredViewAsType fails if the id is absent or the view has another type, and the quoted
   * field name appears in that error.
   */
  public RCIndexHeartRateFragment_ViewBinding(RCIndexHeartRateFragment target, View source) {
    this.target = target;

    target.activityIndexHeartRateTime = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_time, "field 'activityIndexHeartRateTime'", TextView.class);
    target.activityIndexHeartRateYUnit = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_y_unit, "field 'activityIndexHeartRateYUnit'", TextView.class);
    target.activityIndexHeartRateXUnit = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_x_unit, "field 'activityIndexHeartRateXUnit'", TextView.class);
    target.activityIndexHeartRateFl = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_fl, "field 'activityIndexHeartRateFl'", FrameLayout.class);
    target.activityIndexHeartRateSwitchLeft = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_switch_left, "field 'activityIndexHeartRateSwitchLeft'", ImageView.class);
    target.activityIndexHeartRateSwitchRight = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_switch_right, "field 'activityIndexHeartRateSwitchRight'", ImageView.class);
    target.activityIndexHeartRateList = Utils.findRequiredViewAsType(source, R.id.activity_index_heart_rate_list, "field 'activityIndexHeartRateList'", MyListView.class);
  }

  @Override
  public void unbind() {
    RCIndexHeartRateFragment target = this.target;
    // Because target is cleared below, a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call is detected.
    this.target = null;

    // After these fields are set to null, the fragment's late callbacks can see that the view is
    // gone.
    target.activityIndexHeartRateTime = null;
    target.activityIndexHeartRateYUnit = null;
    target.activityIndexHeartRateXUnit = null;
    target.activityIndexHeartRateFl = null;
    target.activityIndexHeartRateSwitchLeft = null;
    target.activityIndexHeartRateSwitchRight = null;
    target.activityIndexHeartRateList = null;
  }
}
