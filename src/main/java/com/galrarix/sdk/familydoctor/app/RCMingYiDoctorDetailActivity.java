package com.galrarix.sdk.familydoctor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.network.IResponseData;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.dto.mingyi.DoctorInfo;
import com.galrarix.sdk.familydoctor.request.bean.BeanFamilyDoctor;

import org.json.JSONObject;

/**
 * 名医详情: a doctor's card.
 */
public class RCMingYiDoctorDetailActivity extends RCBaseActivity {

    public static void goActivity(Context context, int doctorId) {
        context.startActivity(new Intent(context, RCMingYiDoctorDetailActivity.class).putExtra("doctor_id", doctorId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_mingyi_activity_doctor_detail);
        mRcHeadUtil.setTitle(getString(R.string.rc_fd_doctor_detail)).setLeftBack();
        BeanFamilyDoctor bean = new BeanFamilyDoctor();
        bean.setActionName("/p/server/sti/doctor/" + getIntent().getIntExtra("doctor_id", 0) + "/");
        RCRequestNetwork.NetWorkGetData(this, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                DoctorInfo doctor = new DoctorInfo(value.optJSONObject("result"));
                RCImageShow.loadUrl(doctor.getHeadImage(), (CircleImageView) findViewById(R.id.rc_mingyi_detail_head), RCImageShow.MODE_CIRCLE);
                ((TextView) findViewById(R.id.rc_mingyi_detail_name)).setText(doctor.getName());
                ((TextView) findViewById(R.id.rc_mingyi_detail_job)).setText(doctor.getJobTitle() + "  " + doctor.getHospitalName()
                        + "  " + doctor.getHospitalGrade());
                ((TextView) findViewById(R.id.rc_mingyi_detail_office)).setText(doctor.getOffice());
                ((TextView) findViewById(R.id.rc_mingyi_detail_desc)).setText("擅长 : " + doctor.getGoodAt());
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                RCToast.Center(mContext, message);
            }
        });
    }
}
