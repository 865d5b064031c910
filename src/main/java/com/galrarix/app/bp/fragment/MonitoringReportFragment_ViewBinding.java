/*
 * ButterKnife view binding for MonitoringReportFragment. The constructor, called from
 * ButterKnife.bind, looks up each required view in the inflated layout and assigns it to the
 * fragment's package-visible fields. It also routes plan-button clicks to onViewClicked. unbind
 * reverses this by nulling those fields and detaching the click listener, and it may be called
 * only once.
 */
package com.galrarix.app.bp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrarix.base.chart.RCTransverseBarChart;
import com.zendaza.dongya.R;

public class MonitoringReportFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private MonitoringReportFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View viewBpMonitoringReportPlanBtn;

  public MonitoringReportFragment_ViewBinding(final MonitoringReportFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted string names the field in that error message.
    target.bpMonitoringReportTopDate = Utils.findRequiredViewAsType(source, R.id.bp_monitoring_report_top_date, "field 'bpMonitoringReportTopDate'", TextView.class);
    target.bpMonitoringReportTestNumber = Utils.findRequiredViewAsType(source, R.id.bp_monitoring_report_test_number, "field 'bpMonitoringReportTestNumber'", TextView.class);
    target.bpMonitoringReportChart = Utils.findRequiredViewAsType(source, R.id.bp_monitoring_report_chart, "field 'bpMonitoringReportChart'", RCTransverseBarChart.class);
    // The plan button is looked up and cast in separate steps, because the raw view is also needed
    // for the click listener and for unbind.
    view = Utils.findRequiredView(source, R.id.bp_monitoring_report_plan_btn, "field 'bpMonitoringReportPlanBtn' and method 'onViewClicked'");
    target.bpMonitoringReportPlanBtn = Utils.castView(view, R.id.bp_monitoring_report_plan_btn, "field 'bpMonitoringReportPlanBtn'", TextView.class);
    viewBpMonitoringReportPlanBtn = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bpMonitoringReportTestInfo = Utils
        .findRequiredViewAsType(source, R.id.bp_monitoring_report_test_info, "field 'bpMonitoringReportTestInfo'",
            TextView.class);
    target.bpMonitoringReportDataList = Utils
        .findRequiredViewAsType(source, R.id.bp_monitoring_report_data_list, "field 'bpMonitoringReportDataList'",
            LinearLayout.class);
  }

  @Override
  public void unbind() {
    MonitoringReportFragment target = this.target;
    // A second call fails fast instead of touching fields of an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bpMonitoringReportTopDate = null;
    target.bpMonitoringReportTestNumber = null;
    target.bpMonitoringReportChart = null;
    target.bpMonitoringReportPlanBtn = null;
    target.bpMonitoringReportTestInfo = null;
    target.bpMonitoringReportDataList = null;

    // Removing the listener drops the button's reference to the target fragment.
    viewBpMonitoringReportPlanBtn.setOnClickListener(null);
    viewBpMonitoringReportPlanBtn = null;
  }
}
