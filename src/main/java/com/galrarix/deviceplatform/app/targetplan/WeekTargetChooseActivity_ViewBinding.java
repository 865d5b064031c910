/*
 * Binds the activity's single RecyclerView field by id from a root view, or from the window decor
 * view via the one-argument constructor, and nulls it on unbind. A missing id or wrong type throws
 * during binding, and a second unbind throws IllegalStateException because the target is already
 * cleared.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class WeekTargetChooseActivity_ViewBinding implements Unbinder {
  private WeekTargetChooseActivity target;

  @UiThread
  public WeekTargetChooseActivity_ViewBinding(WeekTargetChooseActivity target) {
    // Requires the content view to be set first, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekTargetChooseActivity_ViewBinding(WeekTargetChooseActivity target, View source) {
    this.target = target;

    target.viewRecyclerview = Utils.findRequiredViewAsType(source, R.id.view_recyclerview, "field 'viewRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekTargetChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRecyclerview = null;

  }
}
