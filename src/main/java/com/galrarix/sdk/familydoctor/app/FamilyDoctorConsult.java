package com.galrarix.sdk.familydoctor.app;

import android.content.Context;

import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.network.IResponseData;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.dto.mingyi.DoctorInfo;
import com.galrarix.sdk.familydoctor.request.bean.BeanFamilyDoctor;
import com.welvidex.ftconsult.ConsultSDK;

import org.json.JSONObject;

/**
 * Starts a video consultation with a doctor: the inquiry (its fee and what it is) goes to the
 * server, then the consult SDK calls that doctor's account as the signed-in user.
 */
final class FamilyDoctorConsult {

    private FamilyDoctorConsult() {
    }

    static void start(final Context context, final DoctorInfo doctor) {
        BeanFamilyDoctor bean = new BeanFamilyDoctor();
        bean.setActionName("/p/server/sti/inquiry/");
        bean.setContent(context.getString(R.string.rc_fd_video_inquiry) + " " + doctor.getName());
        bean.money = String.valueOf(doctor.getPrice());
        bean.doctor = doctor.getAccount();
        RCRequestNetwork.NetWorkGetData(context, bean, 1, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject value) {
                ConsultSDK.start(context, context.getString(R.string.rc_fd_consult_app_key),
                        String.valueOf(PreferncesUserInfo.getUserInfo().getPhone()),
                        String.valueOf(PreferncesBasicInfo.getLastUserId()), context.getPackageName(), doctor.getAccount());
            }

            @Override
            public void getDataErrorListener(String message, int code) {
            }
        });
    }
}
