/*
 * Sends heart-rate indicator requests over RCRequestNetwork and passes the outcome to listeners
 * supplied by the caller. Each public method fills a request bean with an action path and one
 * parameter. It then issues the call with the stored Context and forwards errors to the listener
 * with code and message swapped into (code, message) order. The fetch maps the response's three
 * heart-rate blocks through getHearRateData into one DTO, while the save only signals success.
 * getInstance keeps one lazily created instance in a static field and reuses it.
 */
package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.platform.indicator.record.dto.RCIndicatorHearRateDTO;
import com.galrarix.deviceplatform.request.RCIndicatorDataRequest;
import com.galrarix.platform.indicator.record.bean.BeanGetIndicatorAllData;
import com.galrarix.platform.indicator.record.bean.BeanPostSaveRHR;
import com.galrarix.deviceplatform.request.listener.familydoctor.RCFDPostListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorHearRateListener;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;

import org.json.JSONObject;

/**
 * 指标数据获取 实现类
 */
public class RCIndicatorDataImpl implements RCIndicatorDataRequest {

	private Context mContext;

	/**
	 * Set by the first getInstance call; later calls return it whatever Context they pass, so the
	 * first caller's Context is the one kept.
	 */
	private static RCIndicatorDataImpl ourInstance;

	/**
	 * 对外暴露
	 */
	public static RCIndicatorDataImpl getInstance(Context context) {
		if (ourInstance == null) {
			ourInstance = new RCIndicatorDataImpl(context);
		}
		return ourInstance;
	}

	/**
	 * 构造方法
	 */
	public RCIndicatorDataImpl(Context context) {
		// Both request methods use this Context for their network calls.
		mContext = context;
	}

	/**
	 * 心率指标数据获取
	 */
	@Override
	public void getHeartRateData(int source_id,
			final RCIndicatorHearRateListener listener) {
		BeanGetIndicatorAllData iBeanEntity = new BeanGetIndicatorAllData();
		iBeanEntity
				.setActionName("/p/health/indicator/heartrate/single/");
		// The id is sent as its decimal string, so 3 becomes "3".
		iBeanEntity.setSource_id(source_id + "");
		// The method is GET here and POST in the save call below.
		RCRequestNetwork.NetWorkGetData(mContext, iBeanEntity, Request.Method.GET,
				new IResponseData() {
					@Override
					public void getDataErrorListener(String errorMsg,
							int errorCode) {
						// The callback gives (message, code); the listener takes (code, message),
						// so the arguments are swapped here.
						listener.getDataError(errorCode, errorMsg);
					}

					@Override
					public void getDataSucceedListener(JSONObject data) {
						// If "result" is absent, an empty object is used so every field takes
						// its default value.
						JSONObject result = data.optJSONObject("result");
						data = result != null ? result : new JSONObject();

						// Each block goes through getHearRateData, so a missing block still yields
						// a Data object with default fields rather than null.
						RCIndicatorHearRateDTO rcIndicatorHearRateDTO = new RCIndicatorHearRateDTO();
						rcIndicatorHearRateDTO
								.setRestingHeartRate(getHearRateData(data
										.optJSONObject("resting_heart_rate")));
						rcIndicatorHearRateDTO
								.setSportHeartRate(getHearRateData(data
										.optJSONObject("sport_heart_rate")));
						rcIndicatorHearRateDTO
								.setSleepHeartRate(getHearRateData(data
										.optJSONObject("sleep_heart_rate")));

						listener.getDataSuccess(rcIndicatorHearRateDTO);
					}
				});
	}

	@Override
	public void saveRestingHeartRateData(String heartRate,
			final RCFDPostListener listener) {
		BeanPostSaveRHR iBeanEntity = new BeanPostSaveRHR();
		iBeanEntity
				.setActionName("/p/device/indicator/rhr/");
		// The value is passed on as given, with no parsing or range check in this method.
		iBeanEntity.setRhr(heartRate);

		RCRequestNetwork.NetWorkGetData(mContext, iBeanEntity, Request.Method.POST,
				new IResponseData() {
					@Override
					public void getDataErrorListener(String errorMsg,
							int errorCode) {
						listener.getDataError(errorCode, errorMsg);
					}

					@Override
					public void getDataSucceedListener(JSONObject data) {
						// The response body is ignored; the listener only learns that the call
						// completed.
						listener.getDataSuccess();
					}
				});

	}

	/**
	 * Each field uses JSONObject opt* defaults when a key is absent: "" for strings and 0 for
	 * numbers. A null data, such as a missing heart-rate block, is read as an empty object.
	 */
	private RCIndicatorHearRateDTO.Data getHearRateData(JSONObject data) {
		if (data == null) {
			data = new JSONObject();
		}
		RCIndicatorHearRateDTO.Data rcIndicatorHearRateDTOData = new RCIndicatorHearRateDTO.Data();
		rcIndicatorHearRateDTOData.setHeart_rate_name(data
				.optString("heart_rate_name"));
		rcIndicatorHearRateDTOData.setData_time(data.optLong("data_time"));
		rcIndicatorHearRateDTOData.setHeart_rate(data.optInt("heart_rate"));
		rcIndicatorHearRateDTOData.setSource_id(data.optInt("source_id"));
		rcIndicatorHearRateDTOData.setSource_name(data.optString("source_name"));
		rcIndicatorHearRateDTOData.setException_level(data
				.optInt("exception_level"));
		rcIndicatorHearRateDTOData.setException_template(data
				.optString("exception_template"));
		// A new Data object is built and returned on every call, so callers never receive null.
		return rcIndicatorHearRateDTOData;
	}

}
