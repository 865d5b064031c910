/*
 * Shows a placeholder saying when the first monitoring report will appear, using the date that
 * newInstance stores under "next_date" and formatting it as yyyy-MM-dd.
 */
package com.galrarix.app.bp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.manger.BaseFragment;
import com.zendaza.dongya.R;

public class MonitoringReportNoneFragment extends BaseFragment {


    @BindView(R.id.bp_monitoring_report_none_info)
    TextView bpMonitoringReportNoneInfo;
    Unbinder unbinder;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodp_monitoring_report_none,null);
        unbinder = ButterKnife.bind(this,view);
        // Bundle.getLong returns 0 when the key is absent.
        long last_date = getArguments().getLong("next_date");
        bpMonitoringReportNoneInfo.setText("您的第一份监测报告会在"+ RCDateUtil.formatTime(last_date+"","yyyy-MM-dd")+"日为您呈现～");
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding created in onCreateView.
        unbinder.unbind();
    }

    /**
     * The parameter is stored under the key "next_date", which is the key onCreateView reads.
     */
    public static MonitoringReportNoneFragment newInstance(long last_date) {
        Bundle bundle = new Bundle();
        bundle.putLong("next_date",last_date);
        MonitoringReportNoneFragment fragment = new MonitoringReportNoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
