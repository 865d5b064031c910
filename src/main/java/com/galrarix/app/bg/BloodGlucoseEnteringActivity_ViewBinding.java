/*
 * Connects BloodGlucoseEnteringActivity's six view fields to views in its layout by id, and
 * disconnects them again. The single-argument constructor looks views up under the window's decor
 * view. unbind nulls every field and may run only once.
 */
package com.galrarix.app.bg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.platform.indicator.view.IndexGridView;
import com.zendaza.dongya.R;

public class BloodGlucoseEnteringActivity_ViewBinding implements Unbinder {
  private BloodGlucoseEnteringActivity target;

  public BloodGlucoseEnteringActivity_ViewBinding(BloodGlucoseEnteringActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BloodGlucoseEnteringActivity_ViewBinding(BloodGlucoseEnteringActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.activityBloodGlucoseEnteringGridview = Utils.findRequiredViewAsType(source, R.id.activity_blood_glucose_entering_gridview, "field 'activityBloodGlucoseEnteringGridview'", IndexGridView.class);
    target.activityBloodGlucoseEnteringValue = Utils.findRequiredViewAsType(source, R.id.activity_blood_glucose_entering_value, "field 'activityBloodGlucoseEnteringValue'", TextView.class);
    target.activityBloodGlucoseEnteringValueChat = Utils.findRequiredViewAsType(source, R.id.activity_blood_glucose_entering_value_chat, "field 'activityBloodGlucoseEnteringValueChat'", RCScaleChat.class);
    target.activityBloodGlucoseEnteringOver = Utils.findRequiredViewAsType(source, R.id.activity_blood_glucose_entering_over, "field 'activityBloodGlucoseEnteringOver'", TextView.class);
    target.bloodGlucoseEnteringTime = Utils.findRequiredViewAsType(source, R.id.blood_glucose_entering_time, "field 'bloodGlucoseEnteringTime'", TextView.class);
    target.bloodGlucoseEnteringTimeRl = Utils.findRequiredViewAsType(source, R.id.blood_glucose_entering_time_rl, "field 'bloodGlucoseEnteringTimeRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BloodGlucoseEnteringActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the check above.
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.activityBloodGlucoseEnteringGridview = null;
    target.activityBloodGlucoseEnteringValue = null;
    target.activityBloodGlucoseEnteringValueChat = null;
    target.activityBloodGlucoseEnteringOver = null;
    target.bloodGlucoseEnteringTime = null;
    target.bloodGlucoseEnteringTimeRl = null;
  }
}
