/*
 * Fills the fragment's six annotated view fields from a root view by id, and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, which throws with the field description when
 * the id is absent or the view has another type, so a layout lacking any of these ids cannot be
 * bound. unbind nulls its target before clearing fields, so a second call throws instead of
 * running twice.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class WeekPlanMainFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes it the already-cleared marker.
   */
  private WeekPlanMainFragment target;

  @UiThread
  public WeekPlanMainFragment_ViewBinding(WeekPlanMainFragment target, View source) {
    this.target = target;

    // The quoted field descriptions are used only in the error message of a failed lookup.
    target.activityWeekPlanMainWeekDate = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_week_date, "field 'activityWeekPlanMainWeekDate'", TextView.class);
    target.activityWeekPlanMainNumber = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_number, "field 'activityWeekPlanMainNumber'", TextView.class);
    target.activityWeekPlanMainTodayDate = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_today_date, "field 'activityWeekPlanMainTodayDate'", TextView.class);
    target.activityWeekPlanMainTodayNumber = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_today_number, "field 'activityWeekPlanMainTodayNumber'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so its code must not touch them after
    // onDestroyView.
    target.activityWeekPlanMainWeekDate = null;
    target.activityWeekPlanMainNumber = null;
    target.activityWeekPlanMainTodayDate = null;
    target.activityWeekPlanMainTodayNumber = null;
    target.tabs = null;
    target.viewpager = null;

  }
}
