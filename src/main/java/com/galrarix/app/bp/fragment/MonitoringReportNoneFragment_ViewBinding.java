/*
 * ButterKnife binding for MonitoringReportNoneFragment. The constructor assigns the required info
 * TextView, and unbind clears it along with the target, throwing IllegalStateException if called a
 * second time.
 */
package com.galrarix.app.bp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class MonitoringReportNoneFragment_ViewBinding implements Unbinder {
  private MonitoringReportNoneFragment target;

  public MonitoringReportNoneFragment_ViewBinding(MonitoringReportNoneFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id as a TextView.
    target.bpMonitoringReportNoneInfo = Utils
        .findRequiredViewAsType(source, R.id.bp_monitoring_report_none_info, "field 'bpMonitoringReportNoneInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MonitoringReportNoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bpMonitoringReportNoneInfo = null;
  }
}
