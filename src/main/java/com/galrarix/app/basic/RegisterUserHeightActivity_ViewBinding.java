/*
 * Connects the five @BindView fields of RegisterUserHeightActivity to views found by ID under a
 * root view, and clears them on unbind. Each lookup throws if the view is missing or has the wrong
 * type, and the message names the field. This class registers no listeners, so unbinding only
 * drops references.
 */
package com.galrarix.app.basic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.RCScaleChat;
import com.zendaza.dongya.R;

public class RegisterUserHeightActivity_ViewBinding implements Unbinder {
  private RegisterUserHeightActivity target;

  public RegisterUserHeightActivity_ViewBinding(RegisterUserHeightActivity target) {
    // Uses the window's decor view as the root, so it only finds views after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterUserHeightActivity_ViewBinding(RegisterUserHeightActivity target, View source) {
    this.target = target;

    target.activityUserHeightValue = 
        Utils.findRequiredViewAsType(source, R.id.activity_user_height_value, "field 'activityUserHeightValue'",
        TextView.class);
    target.activityUserHeightValueChat = 
        Utils.findRequiredViewAsType(source, R.id.activity_user_height_value_chat,
        "field 'activityUserHeightValueChat'", RCScaleChat.class);
    target.activityUserWeightValue = 
        Utils.findRequiredViewAsType(source, R.id.activity_user_weight_value, "field 'activityUserWeightValue'",
        TextView.class);
    target.activityUserWeightValueChat = 
        Utils.findRequiredViewAsType(source, R.id.activity_user_weight_value_chat,
        "field 'activityUserWeightValueChat'", RCScaleChat.class);
    target.activityUserHeightNext = 
        Utils.findRequiredViewAsType(source, R.id.activity_user_height_next, "field 'activityUserHeightNext'",
        TextView.class);
  }

  @Override
  public void unbind() {
    RegisterUserHeightActivity target = this.target;
    // The first call nulls target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null again, and any later use of them would fail.
    target.activityUserHeightValue = null;
    target.activityUserHeightValueChat = null;
    target.activityUserWeightValue = null;
    target.activityUserWeightValueChat = null;
    target.activityUserHeightNext = null;
  }
}
