/*
 * Shows a report text carried in the fragment arguments. newInstance stores a JSON string under
 * "dto". onCreateView parses that string with Gson into a record DTO and puts its report into the
 * one bound TextView. The binding made in onCreateView is released in onDestroyView.
 */
package com.galrarix.app.healthy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

public class DoctorReportAssessmentFragment extends BaseFragment {

  @BindView(R.id.fragment_doctor_report_assessment_)
  TextView fragmentDoctorReportAssessment;
  Unbinder unbinder;

  private RCHealthRxclusiveRecordDTO recordDTO;

  /**
   * The dto string must be JSON for RCHealthRxclusiveRecordDTO; it is only parsed later, when the
   * view is created.
   */
  public static DoctorReportAssessmentFragment newInstance(String dto) {
    Bundle args = new Bundle();
    args.putString("dto", dto);
    DoctorReportAssessmentFragment fragment = new DoctorReportAssessmentFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doctor_report_assessment, null);
    unbinder = ButterKnife.bind(this, view);
    // The arguments are parsed again on each view creation, so recordDTO always mirrors the bundle
    // rather than any earlier state.
    recordDTO = new Gson().fromJson(getArguments().getString("dto", ""),
        RCHealthRxclusiveRecordDTO.class);
    fragmentDoctorReportAssessment.setText(recordDTO.getReport());
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unbind nulls the bound TextView field and throws if called twice, so each onDestroyView must
    // pair with exactly one onCreateView.
    unbinder.unbind();
  }

}
