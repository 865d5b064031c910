/*
 * Assigns the activity's viewListview from R.id.view_listview, searching the window's decor view
 * when no source view is passed. unbind clears that reference.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class WeekPlanEditActivity_ViewBinding implements Unbinder {
  private WeekPlanEditActivity target;

  @UiThread
  public WeekPlanEditActivity_ViewBinding(WeekPlanEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekPlanEditActivity_ViewBinding(WeekPlanEditActivity target, View source) {
    this.target = target;

    target.viewListview = Utils.findRequiredViewAsType(source, R.id.view_listview, "field 'viewListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanEditActivity target = this.target;
    // Clearing target before the field makes any second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewListview = null;
  }
}
