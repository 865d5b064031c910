/*
 * Fills the activity's list view and no-data text from a root view by id, using the window's decor
 * view when no root is given, and nulls them on unbind. A missing id or wrong view type makes a
 * lookup throw. A second unbind throws IllegalStateException because target is already null.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class WeekPlanShowActivity_ViewBinding implements Unbinder {
  private WeekPlanShowActivity target;

  @UiThread
  public WeekPlanShowActivity_ViewBinding(WeekPlanShowActivity target) {
    // The decor view spans the whole window, so the content layout must be set first, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekPlanShowActivity_ViewBinding(WeekPlanShowActivity target, View source) {
    this.target = target;

    target.activityWeekPlanShowListview = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_show_listview, "field 'activityWeekPlanShowListview'", ListView.class);
    target.activityWeekPlanShowNoData = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_show_no_data, "field 'activityWeekPlanShowNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityWeekPlanShowListview = null;
    target.activityWeekPlanShowNoData = null;

  }
}
