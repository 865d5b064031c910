/*
 * Looks up the single report TextView of DoctorReportAssessmentFragment by id in the constructor
 * and nulls it again in unbind, which throws if called a second time.
 */
package com.galrarix.app.healthy.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class DoctorReportAssessmentFragment_ViewBinding implements Unbinder {
  private DoctorReportAssessmentFragment target;

  public DoctorReportAssessmentFragment_ViewBinding(DoctorReportAssessmentFragment target,
      View source) {
    this.target = target;

    // Throws at bind time if the id is missing from the layout or the view is not a TextView.
    target.fragmentDoctorReportAssessment = Utils.findRequiredViewAsType(source, R.id.fragment_doctor_report_assessment_, "field 'fragmentDoctorReportAssessment'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorReportAssessmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentDoctorReportAssessment = null;
  }
}
