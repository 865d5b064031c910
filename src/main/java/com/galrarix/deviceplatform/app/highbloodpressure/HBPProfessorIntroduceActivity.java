package com.galrarix.deviceplatform.app.highbloodpressure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.platform.base.bean.BasePlatformBean;

import org.json.JSONObject;

/**
 * 高血压_专家介绍: the card of one professor of the high blood pressure list.
 */
public class HBPProfessorIntroduceActivity extends BaseActivity {

    public static void goActivity(Context context, String doctorId) {
        context.startActivity(new Intent(context, HBPProfessorIntroduceActivity.class).putExtra("doctor_id", doctorId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hbp_professor_introduce);
        mRcHeadUtil.setTitle(getString(R.string.hbp_professor_introduce)).setLeftBack();
        BasePlatformBean bean = new BasePlatformBean();
        bean.setActionName("/p/server/sti/doctor/" + getIntent().getStringExtra("doctor_id") + "/");
        mRcHandler.sendMessage(1);
        RCRequestNetwork.NetWorkGetData(this, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                mRcHandler.sendMessage(0);
                JSONObject doctor = value.optJSONObject("result");
                RCImageShow.loadUrl(doctor.optString("head_image"), (CircleImageView) findViewById(R.id.hbp_professor_introduce_head), RCImageShow.MODE_CIRCLE);
                ((TextView) findViewById(R.id.hbp_professor_introduce_name)).setText(doctor.optString("name"));
                ((TextView) findViewById(R.id.hbp_professor_introduce_job)).setText(doctor.optString("job_title") + "  " + doctor.optString("hospital_name"));
                ((TextView) findViewById(R.id.hbp_professor_introduce_office)).setText(doctor.optString("office"));
                ((TextView) findViewById(R.id.hbp_professor_introduce_desc)).setText(getString(R.string.hbp_professor_good_at, doctor.optString("good_at")));
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
                RCToast.Center(mContext, message);
            }
        });
    }
}
