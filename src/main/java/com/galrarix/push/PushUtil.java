/*
 * Posts the saved push registration id to the "user/jpush/" action and does nothing when no id is
 * saved. The class also cuts fixed-position timestamp strings down for display.
 */
package com.galrarix.push;

import android.content.Context;

import com.galrarix.network.databean.PostPushId;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.prefernces.push.JPushPreferenceInfo;

import org.json.JSONObject;

public class PushUtil {

	/**
	 * 传递Push DeviceId
	 *
	 * @param mContext 上下文
	 */
	public static void PostRegistrationId(Context mContext) {
		String registration_id = JPushPreferenceInfo.getPushDeviceId();
		// JPushPreferenceInfo returns an empty string when nothing is saved, so no request is sent
		// in that case.
		if (!registration_id.equals("")) {
			PostPushId actionBean = new PostPushId();
			actionBean.setActionName("user/jpush/");
			actionBean.setRegistration_id(JPushPreferenceInfo.getPushDeviceId());
			RCRequestNetwork.NetWorkGetData(mContext, actionBean, Request.Method.POST, new IResponseData() {

				@Override
				public void getDataSucceedListener(JSONObject data) {
					// Only success is logged; the error callback is empty, so a failed bind is
					// neither reported nor retried here.
					RCLog.e("用户 Push信息绑定成功");
				}

				@Override
				public void getDataErrorListener(String errorCode, int codeType) {

				}
			});
		}
	}

	/**
	 * Characters at indexes 4, 7, 10 and 13 are skipped without being checked, so any separator in
	 * those places is accepted.
	 */
	public static String ShowTime(String time) {
		// Takes month, day, hour and minute; for "2016-03-08 09:05", that gives "03-08 09:05".
		// Input shorter than 16 chars throws.
		return time.substring(5, 7) + "-" + time.substring(8, 10) + " " + time.substring(11, 13)
				+ ":" + time.substring(14, 16);
	}

}
