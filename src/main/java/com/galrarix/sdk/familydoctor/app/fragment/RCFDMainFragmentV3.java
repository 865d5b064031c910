package com.galrarix.sdk.familydoctor.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.network.IResponseData;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity;
import com.galrarix.sdk.familydoctor.app.RCXunYiInquiryActivity;
import com.galrarix.sdk.familydoctor.app.adapter.DepartmentAdapter;
import com.galrarix.sdk.familydoctor.app.adapter.DoctorListAdapter;
import com.galrarix.sdk.familydoctor.dto.mingyi.DepartmentList;
import com.galrarix.sdk.familydoctor.dto.mingyi.DoctorInfo;
import com.galrarix.sdk.familydoctor.request.bean.BeanFamilyDoctor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生 (the family doctor tab): the user, questions to the family doctor, past inquiries, and the
 * service's doctors by department; a doctor's card opens its detail, where a consultation starts.
 */
public class RCFDMainFragmentV3 extends Fragment {

    /** The family doctor service (RCFDQuestionActivity's org id). */
    private static final int ORG_FAMILY_DOCTOR = 1003;

    private final List<DoctorInfo> allDoctors = new ArrayList<>();
    private final List<DoctorInfo> doctors = new ArrayList<>();
    private final List<DepartmentList.DepartmentItem> departments = new ArrayList<>();
    private DoctorListAdapter doctorAdapter;
    private DepartmentAdapter departmentAdapter;

    public static RCFDMainFragmentV3 newInstance(String phone, String name, String portrait) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("name", name);
        args.putString("portrait", portrait);
        RCFDMainFragmentV3 fragment = new RCFDMainFragmentV3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fd_main_fragment_v3, container, false);
        Bundle args = getArguments();
        RCImageShow.loadUrl(args.getString("portrait"), (CircleImageView) view.findViewById(R.id.rc_fd_main_head), RCImageShow.MODE_CIRCLE);
        String name = args.getString("name");
        ((TextView) view.findViewById(R.id.rc_fd_main_name)).setText(name == null || name.equals("") ? args.getString("phone") : name);
        view.findViewById(R.id.rc_fd_main_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCFDQuestionActivity.goActivity(getActivity(), ORG_FAMILY_DOCTOR);
            }
        });
        view.findViewById(R.id.rc_fd_main_inquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCXunYiInquiryActivity.goActivity(getActivity());
            }
        });
        ListView doctorList = (ListView) view.findViewById(R.id.rc_fd_main_doctors);
        doctorList.setAdapter(doctorAdapter = new DoctorListAdapter(getActivity(), doctors));
        ListView departmentList = (ListView) view.findViewById(R.id.rc_fd_main_departments);
        departmentList.setAdapter(departmentAdapter = new DepartmentAdapter(getActivity(), departments));
        departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showDepartment(departments.get(position));
            }
        });
        loadDoctors();
        return view;
    }

    private void loadDoctors() {
        BeanFamilyDoctor bean = new BeanFamilyDoctor();
        bean.setActionName("/p/server/sti/doctor/");
        RCRequestNetwork.NetWorkGetData(getActivity(), bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                JSONArray result = value.optJSONArray("result");
                allDoctors.clear();
                for (int i = 0; result != null && i < result.length(); i++) {
                    allDoctors.add(new DoctorInfo(result.optJSONObject(i)));
                }
                departments.clear();
                departments.addAll(new DepartmentList(allDoctors).getItems());
                departmentAdapter.notifyDataSetChanged();
                showDepartment(departments.isEmpty() ? null : departments.get(0));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                if (getActivity() != null) {
                    RCToast.Center(getActivity(), message);
                }
            }
        });
    }

    /** The doctors of one department (all when there is none). */
    private void showDepartment(DepartmentList.DepartmentItem department) {
        departmentAdapter.setSelectedIndex(department == null ? 0 : department.getId());
        departmentAdapter.notifyDataSetChanged();
        doctors.clear();
        for (DoctorInfo doctor : allDoctors) {
            if (department == null || department.getName().equals(doctor.getOffice())) {
                doctors.add(doctor);
            }
        }
        doctorAdapter.notifyDataSetChanged();
    }
}
