package com.galrarix.sdk.familydoctor.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.network.IResponseData;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.app.adapter.InquiryAdapter;
import com.galrarix.sdk.familydoctor.dto.consult.InquiryRecord;
import com.galrarix.sdk.familydoctor.request.bean.BeanFamilyDoctor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻医问诊记录: the user's paid inquiries, newest first.
 */
public class RCXunYiInquiryActivity extends RCBaseActivity {

    private final List<InquiryRecord> inquiries = new ArrayList<>();

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, RCXunYiInquiryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_xun_yi_activity_inquiry);
        mRcHeadUtil.setTitle(getString(R.string.rc_fd_inquiry_record)).setLeftBack();
        final InquiryAdapter adapter = new InquiryAdapter(this, inquiries);
        ((ListView) findViewById(R.id.rc_xun_yi_inquiry_list)).setAdapter(adapter);
        BeanFamilyDoctor bean = new BeanFamilyDoctor();
        bean.setActionName("/p/server/sti/inquiry/");
        RCRequestNetwork.NetWorkGetData(this, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                JSONArray result = value.optJSONArray("result");
                for (int i = 0; result != null && i < result.length(); i++) {
                    inquiries.add(new InquiryRecord(result.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                RCToast.Center(mContext, message);
            }
        });
    }
}
