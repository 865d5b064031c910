/*
 * Fetches a user's health indicator records from the platform's HTTP API and turns the JSON
 * replies into DTOs for per-indicator listeners; two further calls post a weight target and a
 * resting heart rate. Each public method fills a request bean with an action path and
 * string-converted parameters, then hands it to RCRequestNetwork.NetWorkGetData with an
 * IResponseData callback. That callback either forwards the error to the listener as (code,
 * message), swapping the order it arrives in, or walks the "result" object. Private helpers parse
 * the JSON shapes that repeat, such as line points, single indicator values, dimensions and
 * conduct records, so the list endpoints differ only in which keys they read. Every call except
 * getIndicatorData sends through the Context stored at construction.
 */
package com.galrarix.platform.indicator.record.request.impl;

import android.content.Context;

import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.platform.base.bean.BasePlatformBean;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.indicator.record.bean.BeanGetHeartRateData;
import com.galrarix.platform.indicator.record.bean.BeanGetIndicatorAllData;
import com.galrarix.platform.indicator.record.bean.BeanGetIndicatorData;
import com.galrarix.platform.indicator.record.bean.BeanPostSaveRHR;
import com.galrarix.platform.indicator.record.bean.BeanPostWeightTargetData;
import com.galrarix.platform.indicator.record.dto.IndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.IndicatorHeartDTO;
import com.galrarix.platform.indicator.record.dto.IndicatorInfoDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodOxygenDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodPressureDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodSugarDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBmiDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBodyFatDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorConductDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDataDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorDimDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorHearRateDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorLineDTO;
import com.galrarix.platform.indicator.record.dto.RCIndicatorWeightDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.listener.RCGetIndicatorInfoDataListener;
import com.galrarix.platform.indicator.record.request.listener.RCHealthHeartRateDateListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodOxygenListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodPressureListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBloodSugarListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBmiListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorBodyFatListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorHearRateListener;
import com.galrarix.platform.indicator.record.request.listener.RCIndicatorWeightListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RCIndicatorImpl implements RCIndicatorRequest {

	private Context mContext;
	/**
	 * Shared instance filled lazily by getInstance; the public constructor can still create
	 * separate instances that do not touch it.
	 */
	private static RCIndicatorImpl ourInstance = null;// 单例

	/**
	 * The Context kept here is used for every request except getIndicatorData, which takes its own
	 * Context argument.
	 */
	public RCIndicatorImpl(Context context) {
		this.mContext = context;
	}

	/**
	 * 返回管理类
	 */
	public static RCIndicatorImpl getInstance(Context context) {

		// Only the first call creates the instance, so the Context passed on that first call is
		// kept and later arguments are ignored.
		if (ourInstance == null) {
			ourInstance = new RCIndicatorImpl(context);
		}
		return ourInstance;
	}

	/**
	 * 解析json串到IndicatorDataDTO
	 * 
	 * @param jsonObject
	 * @return IndicatorDataDTO
	 */
	private IndicatorDataDTO analysisIndicatorData(JSONObject jsonObject) {
		// Reads one measurement record field by field with org.json opt getters, so a missing key
		// gives a default instead of an exception: 0 for ints and longs, NaN for doubles. Used
		// both for the "latest" entry and for each "history" entry in getIndicatorData.
		IndicatorDataDTO data = new IndicatorDataDTO();
		data.setDevice_id(jsonObject.optInt("device_id"));
		data.setDevice_name(jsonObject.optString("device_name"));
		data.setTime(jsonObject.optLong("time"));

		data.setUnit(jsonObject.optString("unit"));
		// optDouble yields NaN for a missing or non-numeric value, and the cast to float keeps
		// NaN, so callers must not assume a finite number.
		data.setValue((float) jsonObject.optDouble("value"));

		data.setIndicator_interval(jsonObject.optString("indicator_interval"));
		data.setIndicator_target(jsonObject.optString("indicator_target"));
		data.setException(jsonObject.optString("exception"));
		data.setException_level(jsonObject.optInt("exception_level"));

		data.setSub_value((float) jsonObject.optDouble("sub_value"));
		data.setSub_exception_level(jsonObject.optInt("sub_exception_level"));

		// The body composition fields are kept as strings with their separate unit strings, unlike
		// value and sub_value, which are parsed to floats.
		data.setWeight(jsonObject.optString("weight"));
		data.setWeight_unit(jsonObject.optString("weight_unit"));
		data.setBone(jsonObject.optString("bone"));
		data.setBone_unit(jsonObject.optString("bone_unit"));
		data.setMuscle(jsonObject.optString("muscle"));
		data.setMuscle_unit(jsonObject.optString("muscle_unit"));
		data.setMoisture(jsonObject.optString("moisture"));
		data.setMoisture_unit(jsonObject.optString("moisture_unit"));

		data.setDevice_measure_url(jsonObject.optString("device_measure_url"));

		return data;
	}

	/**
	 * 解析折线数据
	 */
	private List<RCIndicatorLineDTO> getLineData(JSONArray jsonArray) {
		// Turns a JSON array of point objects into line DTOs in array order, keeping each "value"
		// as a string. The array must not be null, and every element must be an object, because
		// optJSONObject returns null for anything else and the next line would throw.
		List<RCIndicatorLineDTO> dtoList = new ArrayList<RCIndicatorLineDTO>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			RCIndicatorLineDTO dto = new RCIndicatorLineDTO();
			dto.setValue(jsonObject.optString("value"));
			dtoList.add(dto);
		}
		return dtoList;
	}

	/**
	 * 解析单项指标数据
	 */
	private RCIndicatorDataDTO getAllData(JSONObject jsonObject) {
		// Parses one named sub-indicator (for example systolic or weight) into a shared DTO; the
		// list endpoints call it once per key inside each record's "data" object. The argument
		// must be a present object.
		RCIndicatorDataDTO dto = new RCIndicatorDataDTO();
		dto.setIndicator_id(jsonObject.optInt("indicator_id"));
		dto.setIndicator_name(jsonObject.optString("indicator_name"));
		dto.setIndicator_value(jsonObject.optString("indicator_value"));
		dto.setIndicator_unit(jsonObject.optString("indicator_unit"));
		dto.setException_name(jsonObject.optString("exception_name"));
		dto.setException_level(jsonObject.optInt("exception_level"));

		return dto;
	}

	/**
	 * 解析维度数据
	 */
	private RCIndicatorDimDTO getDimData(JSONObject jsonObject) {
		// Reads only the dimension id and name; the blood sugar list uses it to attach each
		// reading's time slot.
		RCIndicatorDimDTO dto = new RCIndicatorDimDTO();
		dto.setDim_id(jsonObject.optInt("dim_id"));
		dto.setDim_name(jsonObject.optString("dim_name"));
		return dto;
	}

	/**
	 * 解析行为数据
	 */
	private RCIndicatorConductDTO getAllConduct(JSONObject jsonObject) {
		// Parses the "conduct" object that every list record carries, giving the source and date
		// of the record; the object must be present.
		RCIndicatorConductDTO dto = new RCIndicatorConductDTO();
		dto.setApp_Id(jsonObject.optInt("app_Id"));
		dto.setUser_id(jsonObject.optLong("user_id"));
		dto.setDate(jsonObject.optLong("date"));
		dto.setConduct_id(jsonObject.optInt("conduct_id"));
		dto.setConduct_name(jsonObject.optString("conduct_name"));
		dto.setSource_id(jsonObject.optInt("source_id"));
		dto.setSource_name(jsonObject.optString("source_name"));
		return dto;
	}

	/**
	 * Parses one heart-rate category (resting, sport or sleep) for getHeartRateData; a category
	 * missing from the reply would pass null here and throw.
	 */
	private RCIndicatorHearRateDTO.Data getHearRateData(JSONObject jsonObject) {
		RCIndicatorHearRateDTO.Data dto = new RCIndicatorHearRateDTO.Data();
		dto.setHeart_rate_name(jsonObject.optString("heart_rate_name"));
		dto.setData_time(jsonObject.optLong("data_time"));
		dto.setHeart_rate(jsonObject.optInt("heart_rate"));
		dto.setSource_id(jsonObject.optInt("source_id"));
		dto.setSource_name(jsonObject.optString("source_name"));
		dto.setException_level(jsonObject.optInt("exception_level"));
		dto.setException_template(jsonObject.optString("exception_template"));

		return dto;

	}

	@Override
	public void getBloodOxygenData(int pointer, int source_id,
		long date_time, long user_id,
		final RCIndicatorBloodOxygenListener listener) {
		// Pointer, date_time, user_id and source_id are sent as strings built with + "", so 0 or a
		// negative number is sent as written instead of being left out.
		BeanGetIndicatorAllData data = new BeanGetIndicatorAllData();
		data.setActionName("/p/health/indicator/bloodoxygen/list/");
		data.setPointer(pointer + "");
		data.setDate_time(date_time + "");
		data.setUser_id(user_id + "");
		// Every list endpoint in this class sends the same fixed "ps" value.
		data.setPs("50");
		data.setSource_id(source_id + "");
		// GET is what every fetch in this class uses; the two save calls at the end use POST.
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			// 失败
			@Override
			public void getDataErrorListener(String message,
				int error) {
				listener.getDataError(error, message);
			}

			// 成功
			@Override
			public void getDataSucceedListener(JSONObject json) {
				// The reply must contain "result", "line" with a "default" array, and a "values"
				// array; each is dereferenced without a check.
				JSONObject jsonObject = json.optJSONObject("result");

				RCIndicatorBloodOxygenDTO dto = new RCIndicatorBloodOxygenDTO();

				dto.setStart_time(jsonObject.optLong("start_time"));
				dto.setEnd_time(jsonObject.optLong("end_time"));
				dto.setLineDTOList(getLineData(jsonObject.optJSONObject("line")
					.optJSONArray("default")));

				List<RCIndicatorBloodOxygenDTO.ValueDTO> valueDTOs = new ArrayList<>();

				// Each record becomes a ValueDTO holding its assessment text, its conduct record
				// and its one blood_oxygen value, in reply order.
				JSONArray jsonArray = jsonObject.optJSONArray("values");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					RCIndicatorBloodOxygenDTO.ValueDTO valueDTO = new RCIndicatorBloodOxygenDTO.ValueDTO();
					valueDTO.setAssessment(object.optString("assessment"));
					valueDTO.setConductDTO(getAllConduct(object
						.optJSONObject("conduct")));

					JSONObject data = object.optJSONObject("data");
					// 血氧
					valueDTO.setDataDTO(getAllData(data
						.optJSONObject("blood_oxygen")));
					valueDTOs.add(valueDTO);
				}
				dto.setDtoList(valueDTOs);
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void getBloodPressureData(int pointer, int source_id,
		long date_time, long user_id,
		final RCIndicatorBloodPressureListener listener) {
		BeanGetIndicatorAllData data = new BeanGetIndicatorAllData();
		// Same request shape as blood oxygen, only the action path differs; the reply parsing
		// differs in the sub-indicators read.
		data.setActionName("/p/health/indicator/bloodpressure/list/");
		data.setPointer(pointer + "");
		data.setUser_id(user_id + "");
		data.setDate_time(date_time + "");
		data.setPs("50");
		data.setSource_id(source_id + "");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			// 失败
			@Override
			public void getDataErrorListener(String message,
				int error) {
				listener.getDataError(error, message);
			}

			// 成功
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");

				RCIndicatorBloodPressureDTO dto = new RCIndicatorBloodPressureDTO();

				dto.setStart_time(jsonObject.optLong("start_time"));
				dto.setEnd_time(jsonObject.optLong("end_time"));
				dto.setLineDTOList(getLineData(jsonObject.optJSONObject("line")
					.optJSONArray("default")));

				List<RCIndicatorBloodPressureDTO.ValueDTO> valueDTOs = new ArrayList<>();

				JSONArray jsonArray = jsonObject.optJSONArray("values");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					RCIndicatorBloodPressureDTO.ValueDTO valueDTO = new RCIndicatorBloodPressureDTO.ValueDTO();
					valueDTO.setAssessment(object.optString("assessment"));
					valueDTO.setConductDTO(getAllConduct(object
						.optJSONObject("conduct")));

					// Each record's "data" holds four sub-indicators plus group fields that sit
					// directly on "data" instead of in a sub-object.
					JSONObject data = object.optJSONObject("data");
					// 收缩压
					valueDTO.setSystolicDTO(getAllData(data
						.optJSONObject("systolic")));
					// 舒张压
					valueDTO.setDiastolicDTO(getAllData(data
						.optJSONObject("diastolic")));
					// 脉压差
					valueDTO.setDifferentialDTO(getAllData(data
						.optJSONObject("differential")));
					// 脉搏
					valueDTO.setPulseDTO(getAllData(data
						.optJSONObject("pulse")));

					// The key is read exactly as "gourp_id", matching the setter name, so it has
					// to match what the server sends.
					valueDTO.setGourp_id(data.optInt("gourp_id"));

					valueDTO.setGroup_name(data.optString("group_name"));
					valueDTO.setGroup_exception_name(data
						.optString("group_exception_name"));
					valueDTO.setGroup_exception_level(data
						.optInt("group_exception_level"));

					valueDTOs.add(valueDTO);
				}

				dto.setDtoList(valueDTOs);
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void getBloodSugarData(int pointer, int source_id, long date_time,
		long user_id, final RCIndicatorBloodSugarListener listener) {
		BeanGetIndicatorAllData data = new BeanGetIndicatorAllData();
		// Same request shape as the other list calls; the reply carries several line series
		// instead of one.
		data.setActionName("/p/health/indicator/bloodsugar/list/");
		data.setPointer(pointer + "");
		data.setUser_id(user_id + "");
		data.setPs("50");
		data.setDate_time(date_time + "");
		data.setSource_id(source_id + "");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			// 失败
			@Override
			public void getDataErrorListener(String message,
				int error) {
				listener.getDataError(error, message);
			}

			// 成功
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");

				RCIndicatorBloodSugarDTO dto = new RCIndicatorBloodSugarDTO();

				dto.setStart_time(jsonObject.optLong("start_time"));
				dto.setEnd_time(jsonObject.optLong("end_time"));
				// Reads nine line series from "line": "default" and blood_sugar_1000 through
				// blood_sugar_1007, each into its own list. Every one of these arrays must be
				// present, since getLineData does not accept null.
				dto.setDefaultLineList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("default")));// 默认
				dto.setBeforetBreakfastLineList(getLineData(jsonObject
					.optJSONObject("line").optJSONArray("blood_sugar_1000")));// 早餐前
				dto.setAfterBreakfastLineList(getLineData(jsonObject
					.optJSONObject("line").optJSONArray("blood_sugar_1001")));// 餐后
				dto.setBeforeLunchLineList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("blood_sugar_1002")));// 午餐前
				dto.setAfterLunchLineList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("blood_sugar_1003")));// 餐后
				dto.setBeforeDinnerLineList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("blood_sugar_1004")));// 晚餐前
				dto.setAfterDinnerLineList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("blood_sugar_1005")));// 餐后
				dto.setSleepLineList(getLineData(jsonObject.optJSONObject("line")
					.optJSONArray("blood_sugar_1006")));// 睡前
				dto.setWeeHoursLineList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("blood_sugar_1007")));// 凌晨

				List<RCIndicatorBloodSugarDTO.ValueDTO> valueDTOs = new ArrayList<>();

				JSONArray jsonArray = jsonObject.optJSONArray("values");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					RCIndicatorBloodSugarDTO.ValueDTO valueDTO = new RCIndicatorBloodSugarDTO.ValueDTO();
					valueDTO.setAssessment(object.optString("assessment"));
					valueDTO.setConductDTO(getAllConduct(object
						.optJSONObject("conduct")));

					// The reading is read under the key "blood_suagar" exactly as written, and the
					// time slot comes from data.dim.timing_sequence; both objects must exist for
					// every record.
					JSONObject data = object.optJSONObject("data");
					// 血糖
					valueDTO.setDataDTO(getAllData(data
						.optJSONObject("blood_suagar")));
					JSONObject dim = data.optJSONObject("dim");
					// 时段
					valueDTO.setDimDTO(getDimData(dim
						.optJSONObject("timing_sequence")));

					valueDTOs.add(valueDTO);
				}

				dto.setDtoList(valueDTOs);
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void getBmiData(int pointer, int source_id, long date_time,
		long user_id, final RCIndicatorBmiListener listener) {
		BeanGetIndicatorAllData data = new BeanGetIndicatorAllData();
		// BMI list request; the reply adds a second line series named "weight" next to "default".
		data.setActionName("/p/health/indicator/bmi/list/");
		data.setPointer(pointer + "");
		data.setUser_id(user_id + "");
		data.setPs("50");
		data.setDate_time(date_time + "");
		data.setSource_id(source_id + "");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			// 失败
			@Override
			public void getDataErrorListener(String message,
				int error) {
				listener.getDataError(error, message);
			}

			// 成功
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");

				RCIndicatorBmiDTO dto = new RCIndicatorBmiDTO();

				dto.setStart_time(jsonObject.optLong("start_time"));
				dto.setEnd_time(jsonObject.optLong("end_time"));
				dto.setLineDTOList(getLineData(jsonObject.optJSONObject("line")
					.optJSONArray("default")));
				dto.setWeightLineDTOList(getLineData(jsonObject.optJSONObject(
					"line").optJSONArray("weight")));

				List<RCIndicatorBmiDTO.BmiDTO> valueDTOs = new ArrayList<>();

				JSONArray jsonArray = jsonObject.optJSONArray("values");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					RCIndicatorBmiDTO.BmiDTO valueDTO = new RCIndicatorBmiDTO.BmiDTO();
					valueDTO.setAssessment(object.optString("assessment"));
					valueDTO.setConductDTO(getAllConduct(object
						.optJSONObject("conduct")));

					// Each record stores height, weight and bmi as three separate sub-indicator
					// DTOs.
					JSONObject data = object.optJSONObject("data");
					// 身高
					valueDTO.setHeightDTO(getAllData(data
						.optJSONObject("height")));
					// 体重
					valueDTO.setWeightDTO(getAllData(data
						.optJSONObject("weight")));
					// bmi
					valueDTO.setBmiDTO(getAllData(data.optJSONObject("bmi")));

					valueDTOs.add(valueDTO);
				}

				dto.setDtoList(valueDTOs);
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void getBodyFatData(int pointer, int source_id, long date_time,
		long user_id, final RCIndicatorBodyFatListener listener) {
		BeanGetIndicatorAllData data = new BeanGetIndicatorAllData();
		// Body fat list request, built the same way as the other list calls.
		data.setActionName("/p/health/indicator/bodyfat/list/");
		data.setPointer(pointer + "");
		data.setUser_id(user_id + "");
		data.setDate_time(date_time + "");
		data.setPs("50");
		data.setSource_id(source_id + "");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			// 失败
			@Override
			public void getDataErrorListener(String message,
				int error) {
				listener.getDataError(error, message);
			}

			// 成功
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");

				RCIndicatorBodyFatDTO dto = new RCIndicatorBodyFatDTO();

				dto.setStart_time(jsonObject.optLong("start_time"));
				dto.setEnd_time(jsonObject.optLong("end_time"));
				dto.setLineDTOList(getLineData(jsonObject.optJSONObject("line")
					.optJSONArray("default")));

				List<RCIndicatorBodyFatDTO.ValueDTO> valueDTOs = new ArrayList<>();

				JSONArray jsonArray = jsonObject.optJSONArray("values");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					RCIndicatorBodyFatDTO.ValueDTO valueDTO = new RCIndicatorBodyFatDTO.ValueDTO();
					valueDTO.setAssessment(object.optString("assessment"));
					valueDTO.setConductDTO(getAllConduct(object
						.optJSONObject("conduct")));

					// Each record's "data" must contain all seven sub-indicator objects read
					// below; one missing object stops the whole parse.
					JSONObject data = object.optJSONObject("data");
					// 脂肪
					valueDTO.setBodyfatDTO(getAllData(data
						.optJSONObject("body_fat")));
					// 体重
					valueDTO.setWeightDTO(getAllData(data
						.optJSONObject("weight")));
					// 骨量
					valueDTO.setBoneDTO(getAllData(data.optJSONObject("bone")));
					// 肌肉
					valueDTO.setMuscleDTO(getAllData(data
						.optJSONObject("muscle")));
					// 水份
					valueDTO.setMoistureDTO(getAllData(data
						.optJSONObject("moisture")));
					// 内脏脂肪
					valueDTO.setVisceralfatDTO(getAllData(data
						.optJSONObject("visceral_fat")));
					// 基础代谢
					valueDTO.setMetabolizeDTO(getAllData(data
						.optJSONObject("metabolize")));

					valueDTOs.add(valueDTO);
				}

				dto.setDtoList(valueDTOs);
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void getHealthHeartRateData(String date, final RCHealthHeartRateDateListener listener) {
		// Unlike the indicator list calls, this request carries only a date string; the reply is
		// split into runs of readings instead of being returned as one list.
		BeanGetHeartRateData data = new BeanGetHeartRateData();
		data.setDate(date);
		data.setActionName("/p/health/heart/rate/data/");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET, new IResponseData() {
			@Override
			public void getDataErrorListener(String error, int netStates) {
				listener.getDataError(netStates, error);
			}

			@Override
			public void getDataSucceedListener(JSONObject data_json) {
				//每组
				List<List<IndicatorHeartDTO>> listList = new ArrayList<>();

				JSONObject result = data_json.optJSONObject("result");
				JSONArray array = result.optJSONArray("heart_rate_list");
				// -1 marks that no reading has been seen yet, for both the previous timestamp and
				// the day value.
				long time = -1;
				int date = -1;
				for (int i = 0; i < array.length(); i++) {
					// The first group is created only once a reading exists, so an empty
					// heart_rate_list gives an empty outer list and a day of -1.
					if (listList.size() == 0) {
						listList.add(new ArrayList<IndicatorHeartDTO>());
					}
					JSONObject object = array.optJSONObject(i);
					IndicatorHeartDTO dto = new IndicatorHeartDTO();
					dto.setDateTime(object.optLong("data_time") + "");
					dto.setyVal(object.optInt("heart_rate"));
					if (date == -1) {
						// The day comes from the first reading only: its time is formatted with
						// the yyyyMMdd pattern and parsed as an int, so later readings never
						// change it.
						date = Integer.parseInt(RCDateUtil.formatTime(
							dto.getDateTime(), "yyyyMMdd"));
					}
					long temp = RCDateUtil.getServiceTimeToDate(dto.getDateTime());

					// A new group starts when the gap to the previous reading exceeds 1800000 in
					// the units getServiceTimeToDate returns; the time >= 0 check keeps the first
					// reading from opening one. Example: times 0, 1000000 and 3000000 give groups
					// [0, 1000000] and [3000000], since 2000000 > 1800000.
					if (time >= 0 && temp - time > 1800000) {
						//分组
						listList.add(new ArrayList<IndicatorHeartDTO>());
					}
					time = temp;

					//添加大组
					listList.get(listList.size() - 1).add(dto);

				}

				// The listener gets the grouped readings and the day taken from the first reading.
				listener.getDataSuccess(listList, date);
			}
		});
	}

	@Override
	public void getHeartRateData(int source_id, long user_id, final RCIndicatorHearRateListener listener) {
		BeanGetIndicatorAllData data = new BeanGetIndicatorAllData();
		// Single-value request: only source_id and user_id are set, no pointer, page value or
		// date.
		data.setActionName("/p/health/indicator/heartrate/single/");
		data.setSource_id(source_id + "");
		data.setUser_id(user_id + "");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			// 失败
			@Override
			public void getDataErrorListener(String message,
				int error) {
				listener.getDataError(error, message);
			}

			// 成功
			@Override
			public void getDataSucceedListener(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");

				RCIndicatorHearRateDTO dto = new RCIndicatorHearRateDTO();

				// The reply must contain all three category objects; each is parsed by the same
				// helper.
				dto.setRestingHeartRate(getHearRateData(jsonObject
					.optJSONObject("resting_heart_rate")));
				dto.setSportHeartRate(getHearRateData(jsonObject
					.optJSONObject("sport_heart_rate")));
				dto.setSleepHeartRate(getHearRateData(jsonObject
					.optJSONObject("sleep_heart_rate")));
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void getIndicatorData(Context context, final int method_id, final int pn, final long user_id, int device_id, final RCGetIndicatorInfoDataListener listener) {
		BeanGetIndicatorData data = new BeanGetIndicatorData();
		// The indicator id is placed in the action path itself, for example 7 gives
		// "/p/health/indicator/data/7/".
		data.setActionName("/p/health/indicator/data/" + method_id + "/");
		// user_id and device_id are sent only when positive, which lets the shorter overloads pass
		// -1 to leave them out.
		if (user_id > 0) {
			data.setUser_id(user_id + "");
		}
		if (device_id > 0) {
			data.setDevice_id(device_id + "");
		}
		data.setPn(pn + "");
		RCRequestNetwork.NetWorkGetData(context, data, Request.Method.GET,
			new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject jsonObject) {
				// "history" is the list of past records and "owner" holds account fields; both are
				// read before anything is checked.
				JSONObject jsondata = jsonObject.optJSONObject("result");
				JSONArray jsonArray = jsondata.optJSONArray("history");
				JSONObject owner = jsondata.optJSONObject("owner");
				IndicatorInfoDTO infoDTO = new IndicatorInfoDTO();
				try {
					// Owner fields are filled only for a positive user_id, so calls without a user
					// get none of them.
					if (user_id > 0) {
						infoDTO.setType_name(owner.optString("type_name"));
						infoDTO.setUser_phone(owner.optLong("user_phone"));
						infoDTO.setDevice_bind_url(owner.optString("device_bind_url"));
						infoDTO.setRights(owner.optInt("rights"));
					}
					// An empty history ends the parse early with just the owner fields and
					// device_bind; a missing history is not caught here and fails at the loop
					// below instead.
					if (jsonArray != null && jsonArray.length() == 0) { // 没有数据
						infoDTO.setDevice_bind(owner.optInt("device_bind"));
						listener.getDataSuccess(infoDTO);
						return;
					}
					// Only the first page, pn == 0, reads the "latest" record, so later pages
					// carry history alone.
					if (pn == 0) {
						infoDTO.setLastData(analysisIndicatorData(jsondata
							.optJSONObject("latest")));
					}
					ArrayList<IndicatorDataDTO> historyData = new ArrayList<IndicatorDataDTO>();
					// History records are parsed in reply order with the same helper as "latest".
					for (int i = 0; i < jsonArray.length(); i++) {

						historyData.add(analysisIndicatorData(jsonArray.optJSONObject(i)));
					}
					infoDTO.setHistoryData(historyData);
					listener.getDataSuccess(infoDTO);

				} catch (Exception e) {
					// Any exception while parsing, such as a missing owner or history, is still
					// reported as success with whatever fields were set before it.
					listener.getDataSuccess(infoDTO);
				}

			}

			@Override
			public void getDataErrorListener(String error, int netStates) {
				listener.getDataError(netStates, error);
			}

		});

	}

	@Override
	public void getIndicatorData(Context context, int indicatorId, int pn, long user_id, RCGetIndicatorInfoDataListener listener) {
		// Passes -1 as device_id, so the request sends no device filter.
		getIndicatorData(context, indicatorId, pn, user_id, -1, listener);
	}

	@Override
	public void getIndicatorData(Context context, int indicatorId, int pn, RCGetIndicatorInfoDataListener listener) {
		// Passes -1 as user_id, which also skips the owner fields in the reply parse.
		getIndicatorData(context, indicatorId, pn, -1L, listener);
	}

	@Override
	public void getWeightData(final RCIndicatorWeightListener listener) {
		// A bare platform bean carrying only the action path, as this request sends no parameters.
		BasePlatformBean data = new BasePlatformBean();
		data.setActionName("/p/health/get/target/weight/");
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.GET,
			new IResponseData() {
			@Override
			public void getDataErrorListener(String error, int netStates) {
				listener.getDataError(netStates, error);
			}

			@Override
			public void getDataSucceedListener(JSONObject data_json) {
				JSONObject result = data_json.optJSONObject("result");
				RCIndicatorWeightDTO dto = new RCIndicatorWeightDTO();

				// "conclusion" and its nested "exception" object are looked up again for each
				// field; both must be present.
				dto.setStatus(result.optJSONObject("conclusion").optInt(
					"status"));
				dto.setValue(result.optJSONObject("conclusion").optJSONObject(
					"exception")
					.optString("value"));
				dto.setTarget(result.optJSONObject("conclusion").optJSONObject(
					"exception")
					.optString("target"));
				dto.setTop(result.optJSONObject("conclusion").optJSONObject(
					"exception")
					.optString("top"));

				// The "today" object gives the current weight, its date, description and source;
				// it must exist in every reply.
				dto.setWeight_date(result.optJSONObject("today")
					.optLong("date"));
				dto.setWeight(result.optJSONObject("today").optString("weight"));
				dto.setWeight_desc(result.optJSONObject("today").optString(
					"desc"));
				dto.setSource_name(result.optJSONObject("today").optString(
					"source_name"));

				// The target date is read with optInt while today's date uses optLong, so the two
				// fields may differ in type.
				dto.setTarget_date(result.optJSONObject("target")
					.optInt("date"));
				dto.setTarget_weight(result.optJSONObject("target").optString(
					"weight"));
				dto.setTarget_desc(result.optJSONObject("target").optString(
					"desc"));

				// "suggest" sits directly on "result" and is read as plain text.
				dto.setSuggest(result.optString("suggest"));
				listener.getDataSuccess(dto);
			}
		});
	}

	@Override
	public void poostTargetWeightData(String target_complete_date,
		String target_value, String curr_value, String height,
		final CPostListener listener) {
		// All four values are passed to the bean as given, with no parsing or checks here.
		BeanPostWeightTargetData data = new BeanPostWeightTargetData();
		data.setActionName("/p/health/target/weight/");
		data.setCurr_value(curr_value);
		data.setHeight(height);
		data.setTarget_complete_date(target_complete_date);
		data.setTarget_value(target_value);
		// POST marks the save calls; the reply body is not read, and any success callback counts
		// as saved.
		RCRequestNetwork.NetWorkGetData(mContext, data, Request.Method.POST,
			new IResponseData() {
			@Override
			public void getDataErrorListener(String error, int netStates) {
				listener.getDataError(netStates, error);
			}

			@Override
			public void getDataSucceedListener(JSONObject data_json) {
				listener.getDataSuccess();
			}
		});
	}

	@Override
	public void saveRestingHeartRateData(String rhrValue, final CPostListener listener) {
		// Posts the resting heart rate value as given; like the weight target call, success
		// carries no reply data.
		BeanPostSaveRHR rhr = new BeanPostSaveRHR();
		rhr.setActionName("/p/device/indicator/rhr/");
		rhr.setRhr(rhrValue);
		RCRequestNetwork.NetWorkGetData(mContext, rhr, Request.Method.POST, new IResponseData() {
			@Override
			public void getDataErrorListener(String error, int netStates) {
				listener.getDataError(netStates, error);
			}

			@Override
			public void getDataSucceedListener(JSONObject data_json) {
				listener.getDataSuccess();
			}
		});

	}
}
