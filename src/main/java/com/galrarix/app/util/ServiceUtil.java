/*
 * Sends the user to web pages for health features, either a fixed blood pressure input page or a
 * service described by a HealthServiceDTO.
 */
package com.galrarix.app.util;

import android.app.Activity;
import android.content.Context;

import com.galrarix.app.my.dialog.BindingPhoneDialog;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

public class ServiceUtil {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ACTION = "extra_id";

    public static void goBloodpressureInputUrl(Context context) {
        // The current token is appended unencoded to the query string.
        JumpActivityUtil.ActivityJump(context, ApplicationController.baseUrl + "page/device/hand.html?token=" + PreferncesBasicInfo.getAppLastToken(),
                "HTMLother");
    }

    public static void ServiceJump(Activity context, HealthServiceDTO dto, BindingPhoneDialog.BingListener bingListener) {
        // showUrl must be non-null; an empty one takes precedence over any missing parameters and
        // only shows a toast with an empty message.
        if (dto.getShowUrl().equals("")) {
            DYUtilToast.Center(context, "", false);
        } else if (dto.getMissParams() != null && dto.getMissParams().length > 0) {
            // Only the first missing parameter is examined: for example, {"phone", "x"} opens the
            // phone-binding dialog, while {"email"} tells the user to upgrade.
            if (dto.getMissParams()[0].equals("mobile") || dto.getMissParams()[0].equals("phone")) {
                BindingPhoneDialog dialog = new BindingPhoneDialog(context);
                dialog.show();
                dialog.setBingListener(bingListener);
                DYUtilToast.Center(context, "该服务需要先绑定手机号", false);
            } else {
                DYUtilToast.Center(context, "该版本暂不支持该服务，请升级到最新版本", false);

            }

        } else {
            // Reached only with a non-empty URL and no missing parameters.
            JumpActivityUtil.ActivityJump(context, dto.getShowUrl(), "HTMLhealthserver", dto.getServicename());
        }


    }


}
