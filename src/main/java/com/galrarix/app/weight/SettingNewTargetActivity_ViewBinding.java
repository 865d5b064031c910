/*
 * Connects SettingNewTargetActivity's annotated view fields to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view; the two-argument one searches any given root and assigns all nine fields in turn. unbind
 * drops its own reference to the activity before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.galrarix.app.weight;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.RCScaleChat;
import com.zendaza.dongya.R;

public class SettingNewTargetActivity_ViewBinding implements Unbinder {
  private SettingNewTargetActivity target;

  /**
   * Uses the whole window as the search root, so the content view must already be set, as onCreate
   * does before ButterKnife.bind.
   */
  public SettingNewTargetActivity_ViewBinding(SettingNewTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingNewTargetActivity_ViewBinding(SettingNewTargetActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field from its description string when the id is
    // absent or the view is not of the stated type.
    target.settingTargetName = Utils.findRequiredViewAsType(source, R.id.setting_target_name, "field 'settingTargetName'", TextView.class);
    target.settingTargetTime = Utils.findRequiredViewAsType(source, R.id.setting_target_time, "field 'settingTargetTime'", TextView.class);
    target.activitySettingTargetHeight = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_height, "field 'activitySettingTargetHeight'", TextView.class);
    target.activitySettingTargetHeightChat = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_height_chat, "field 'activitySettingTargetHeightChat'", RCScaleChat.class);
    target.activitySettingTargetWeight = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_weight, "field 'activitySettingTargetWeight'", TextView.class);
    target.activitySettingTargetWeightChat = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_weight_chat, "field 'activitySettingTargetWeightChat'", RCScaleChat.class);
    target.activitySettingTargetValue = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_value, "field 'activitySettingTargetValue'", TextView.class);
    target.activitySettingTargetValueChat = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_value_chat, "field 'activitySettingTargetValueChat'", RCScaleChat.class);
    target.activitySettingTargetOver = Utils.findRequiredViewAsType(source, R.id.activity_setting_target_over, "field 'activitySettingTargetOver'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first, marking the binding as used before the
    // fields are reset.
    SettingNewTargetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingTargetName = null;
    target.settingTargetTime = null;
    target.activitySettingTargetHeight = null;
    target.activitySettingTargetHeightChat = null;
    target.activitySettingTargetWeight = null;
    target.activitySettingTargetWeightChat = null;
    target.activitySettingTargetValue = null;
    target.activitySettingTargetValueChat = null;
    target.activitySettingTargetOver = null;
  }
}
