/*
 * Connects the three view fields of a WeightEnteringActivity to views looked up by id, and sets
 * them back to null on unbind. The one-argument constructor searches the activity window's decor
 * view, so it must run after the content view is set. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.galrarix.app.weight;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.RCScaleChat;
import com.zendaza.dongya.R;

public class WeightEnteringActivity_ViewBinding implements Unbinder {
  private WeightEnteringActivity target;

  public WeightEnteringActivity_ViewBinding(WeightEnteringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeightEnteringActivity_ViewBinding(WeightEnteringActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view has another class, and
    // puts the quoted field description in that error message.
    target.activityWeightEnteringTv = Utils.findRequiredViewAsType(source, R.id.activity_weight_entering_tv, "field 'activityWeightEnteringTv'", TextView.class);
    target.activityWeightEnteringChat = Utils.findRequiredViewAsType(source, R.id.activity_weight_entering_chat, "field 'activityWeightEnteringChat'", RCScaleChat.class);
    target.activityWeightEnteringCommit = Utils.findRequiredViewAsType(source, R.id.activity_weight_entering_commit, "field 'activityWeightEnteringCommit'", TextView.class);
  }

  @Override
  public void unbind() {
    WeightEnteringActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityWeightEnteringTv = null;
    target.activityWeightEnteringChat = null;
    target.activityWeightEnteringCommit = null;
  }
}
