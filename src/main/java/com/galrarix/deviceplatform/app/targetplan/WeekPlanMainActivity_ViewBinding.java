/*
 * Finds each bound view once and casts it into the matching activity field. The three clickable
 * views are also kept here and given a DebouncingOnClickListener that forwards to onViewClicked,
 * so a single handler switches on the view id. The other two views are only found and typed.
 * unbind clears every field and detaches the listeners from the kept views.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class WeekPlanMainActivity_ViewBinding implements Unbinder {
  private WeekPlanMainActivity target;

  /**
   * Raw view references kept so unbind can detach listeners after the activity fields have already
   * been set to null.
   */
  private View viewPerfectGo;

  private View viewLeft;

  private View viewRight;

  @UiThread
  public WeekPlanMainActivity_ViewBinding(WeekPlanMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeekPlanMainActivity_ViewBinding(final WeekPlanMainActivity target, View source) {
    this.target = target;

    View view;
    target.activityWeekPlanMainPerfect = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_perfect, "field 'activityWeekPlanMainPerfect'", TextView.class);
    // The description string names both the field and the click method, and butterknife reports it
    // when the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.activity_week_plan_main_perfect_go, "field 'activityWeekPlanMainPerfectGo' and method 'onViewClicked'");
    target.activityWeekPlanMainPerfectGo = Utils.castView(view, R.id.activity_week_plan_main_perfect_go, "field 'activityWeekPlanMainPerfectGo'", TextView.class);
    viewPerfectGo = view;
    // Butterknife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so one fast double tap cannot step two weeks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_week_plan_main_left, "field 'activityWeekPlanMainLeft' and method 'onViewClicked'");
    target.activityWeekPlanMainLeft = Utils.castView(view, R.id.activity_week_plan_main_left, "field 'activityWeekPlanMainLeft'", ImageView.class);
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_week_plan_main_right, "field 'activityWeekPlanMainRight' and method 'onViewClicked'");
    target.activityWeekPlanMainRight = Utils.castView(view, R.id.activity_week_plan_main_right, "field 'activityWeekPlanMainRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.activityWeekPlanMainPerfectRl = Utils.findRequiredViewAsType(source, R.id.activity_week_plan_main_perfect_rl, "field 'activityWeekPlanMainPerfectRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekPlanMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind throws instead of touching views a second
    // time.
    this.target = null;

    target.activityWeekPlanMainPerfect = null;
    target.activityWeekPlanMainPerfectGo = null;
    target.activityWeekPlanMainLeft = null;
    target.activityWeekPlanMainRight = null;
    target.activityWeekPlanMainPerfectRl = null;

    // Detaching the listeners drops their references to the activity, which they captured as the
    // final target.
    viewPerfectGo.setOnClickListener(null);
    viewPerfectGo = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
