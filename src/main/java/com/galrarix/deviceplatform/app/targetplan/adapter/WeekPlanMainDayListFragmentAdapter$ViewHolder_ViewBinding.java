/*
 * Binds the five child views of one day-list row to the matching fields of a ViewHolder, and later
 * clears them. The constructor looks up each id inside the source view and assigns the result to
 * the holder field. unbind() nulls those same fields. The binding is made once and then unbound
 * once; a second unbind() call throws.
 */
package com.galrarix.deviceplatform.app.targetplan.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class WeekPlanMainDayListFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); null means the bindings are already cleared, and
   * unbind() checks this to catch a second call.
   */
  private WeekPlanMainDayListFragmentAdapter.ViewHolder target;

  @UiThread
  public WeekPlanMainDayListFragmentAdapter$ViewHolder_ViewBinding(
      WeekPlanMainDayListFragmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.activityWeekPlanMainDaylistFragmentAdapterImage01 = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_daylist_fragment_adapter_image01, "field 'activityWeekPlanMainDaylistFragmentAdapterImage01'", ImageView.class);
    target.activityWeekPlanMainDaylistFragmentAdapterImage02 = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_daylist_fragment_adapter_image02, "field 'activityWeekPlanMainDaylistFragmentAdapterImage02'", ImageView.class);
    target.activityWeekPlanMainDaylistFragmentAdapterTitle = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_daylist_fragment_adapter_title, "field 'activityWeekPlanMainDaylistFragmentAdapterTitle'", TextView.class);
    target.activityWeekPlanMainDaylistFragmentAdapterInfo = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_daylist_fragment_adapter_info, "field 'activityWeekPlanMainDaylistFragmentAdapterInfo'", TextView.class);
    target.activityWeekPlanMainDaylistFragmentAdapterProgress = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_daylist_fragment_adapter_progress, "field 'activityWeekPlanMainDaylistFragmentAdapterProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanMainDayListFragmentAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a repeated unbind() fails here instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the holder's references to the row's views.
    target.activityWeekPlanMainDaylistFragmentAdapterImage01 = null;
    target.activityWeekPlanMainDaylistFragmentAdapterImage02 = null;
    target.activityWeekPlanMainDaylistFragmentAdapterTitle = null;
    target.activityWeekPlanMainDaylistFragmentAdapterInfo = null;
    target.activityWeekPlanMainDaylistFragmentAdapterProgress = null;
  }
}
