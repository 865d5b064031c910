/*
 * Builds the view for one device metric card from a JSON string and fills it in one of three
 * layouts. The constructor inflates the layout, binds every TextView and then parses jsonData. The
 * "conduct_id" and "indicator_id" values, joined as "a:b", pick the sleep, blood or default
 * three-value layout, and the same key picks the card's fill color. The refresh methods later
 * re-read the stored jsonData for units and fallback values, while the caller supplies fresh
 * numbers. Text is written with spans so that digits and units, or digits and Chinese characters,
 * get different sizes.
 */
package com.galrarix.app.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.deviceplatform.calc.MeasureCalcUtil;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailsFragment {
	private View view;
	private RelativeLayout rl_device_details_container;
	private TextView tv_fragment_details_name, tv_fragment_details_blood_index, tv_fragment_details_blood_measure;
	/* 步数、运动模块 */
	private TextView tv_fragment_details_number, tv_fragment_details_kilometer, tv_fragment_details_kilocalorie;
	/* 血压模块 */
	private TextView tv_fragment_details_blood;

	/* 睡眠模块 */
	private TextView tv_fragment_details_start, tv_fragment_details_start_time, tv_fragment_details_end,
			tv_fragment_details_end_time, tv_fragment_details_deep, tv_fragment_details_deep_time,
			tv_fragment_details_light, tv_fragment_details_light_time;

	private Context context;
	/**
	 * jumpUrl is set by showBloodData from the first entry's "test_url" and read when the measure
	 * view is clicked.
	 */
	private String jsonData, jumpUrl;
	private int device_id;
	private String newId;

	/**
	 * The view is built here, so every TextView field is bound and filled before the object is
	 * returned; the log line runs after parsing.
	 */
	public DeviceDetailsFragment(Context context, String jsonData, int device_id) {
		this.device_id = device_id;
		this.jsonData = jsonData;
		this.context = context;
		this.view = creartView();
		DYUtilLog.d("jsondata", this.jsonData);
	}

	/**
	 * 创建view
	 * 
	 * @return
	 */
	public View creartView() {
		// Inflated without a parent; calling creartView again inflates a fresh view and rebinds
		// all TextView fields to it.
		view = LayoutInflater.from(context).inflate(R.layout.fragment_device_details, null);
		// initView must run before parseData, because parsing writes straight into the TextView
		// fields that initView binds.
		initView();
		parseData();
		return view;
	}

	/**
	 * 解析数据
	 */
	private void parseData() {
		// With null jsonData nothing is filled and the container keeps the layout's own
		// background.
		if (jsonData != null) {
			try {
				JSONObject object = new JSONObject(jsonData);
				// optInt yields 0 for a missing id, so an object without the ids gets key "0:0",
				// which leads to the three-value layout and the default fill.
				newId = object.optInt("conduct_id") + ":" + object.optInt("indicator_id");
				tv_fragment_details_name.setText(object.optString("name"));
				if (newId.equals("2002:4029")) {
					showSleepData(object);
				} else if (newId.equals("-1:4012")) {
					showBloodData(object);
				} else {
					showOtherData(object);
				}
				// Only reached when parsing succeeds; a JSONException skips both the content and
				// the background color.
				setBackgroundColor(newId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示血压数据
	 * 
	 * @param object
	 */
	private void showBloodData(JSONObject object) {
		// These two views are made visible only in the blood layout.
		tv_fragment_details_blood_index.setVisibility(View.VISIBLE);
		tv_fragment_details_blood_measure.setVisibility(View.VISIBLE);
		// The listener reads jumpUrl when tapped, not when it is set, so it sees the value
		// assigned in the loop below.
		tv_fragment_details_blood_measure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpActivityUtil.ActivityJump(context, jumpUrl);
			}
		});
		
		JSONArray array = object.optJSONArray("values");
		for (int i = 0; i < array.length(); i++) {
			JSONObject objectData = array.optJSONObject(i);
			String name = objectData.optString("name");
			String value = objectData.optString("value");
			String unit = objectData.optString("unit");
			String exceptionName=objectData.optString("exception_name");
			String data = value + unit;
			// Only the first entry is displayed; later entries are read but not shown. Example:
			// value "120/80" with unit "mmHg" gives "120/80 mmHg", length 11, so the span starts
			// at 7 and only "mmHg" is drawn at 15dip.
			if (i == 0) {
				data = value + " " + unit;
				setOtherTextSize(data, data.length() - unit.length(), 15, tv_fragment_details_blood);
				tv_fragment_details_blood_index.setText(exceptionName);
				jumpUrl=objectData.optString("test_url");
			}
		}
	}

	/**
	 * 显示其他类数据
	 * 
	 * @param object
	 */
	private void showOtherData(JSONObject object) {
		JSONArray array = object.optJSONArray("values");
		for (int i = 0; i < array.length(); i++) {
			JSONObject objectData = array.optJSONObject(i);
			String name = objectData.optString("name");
			String value = objectData.optString("value");
			String unit = objectData.optString("unit");
			String data = value + unit;
			// The first entry gets a space before its unit, entries 1 and 2 do not, and entries
			// beyond index 2 are ignored.
			if (i == 0) {
				data = value + " " + unit;
				try {
					// A whole-number value keeps its unit under a smaller span. Any other value,
					// such as a decimal or "2小时5分", is shown without its unit and sized per
					// character: 27dip for non-Chinese characters and 17dip for Chinese ones.
					Integer.parseInt(value);
					setOtherTextSize(data, data.length() - unit.length(), 15, tv_fragment_details_number);
				} catch (NumberFormatException e) {
					setSleepTextSize(value, 27, 17, tv_fragment_details_number);
				}
			} else if (i == 1) {
				// Example: value "3.2" with unit "km" gives "3.2km", length 5, so characters 3 to
				// 5 ("km") are drawn at 14dip.
				setOtherTextSize(data, data.length() - unit.length(), 14, tv_fragment_details_kilometer);
			} else if (i == 2) {
				setOtherTextSize(data, data.length() - unit.length(), 14, tv_fragment_details_kilocalorie);
			}
		}
	}

	/**
	 * 刷新其他三项数据
	 * 
	 * @param first
	 *            第一个参数
	 * @param second
	 *            第二个参数
	 * @param third
	 *            第三个参数
	 */
	private void refureshOtherView(String first, String second, String third) {
		// Re-parses the stored JSON on every call to reuse each entry's unit. The caller's first
		// value always replaces entry 0. second and third replace entries 1 and 2 only when
		// non-empty; otherwise the stored value is kept.
		if (jsonData != null) {
			try {
				JSONObject objectjsonData = new JSONObject(jsonData);
				JSONArray array = objectjsonData.optJSONArray("values");
				for (int i = 0; i < array.length(); i++) {
					JSONObject objectData = array.optJSONObject(i);
					String name = objectData.optString("name");
					String value = objectData.optString("value");
					String unit = objectData.optString("unit");
					if (i == 0) {
						// Same rule as showOtherData: an integer first keeps its unit, and
						// anything else drops it.
						String data = first + " " + unit;
						try {
							Integer.parseInt(first);
							setOtherTextSize(data, data.length() - unit.length(), 15, tv_fragment_details_number);
						} catch (NumberFormatException e) {
							setSleepTextSize(first, 27, 17, tv_fragment_details_number);
						}
					} else if (i == 1) {
						if (second != null && !second.equals("")) {
							value = second;
						}
						String data = value + unit;
						setOtherTextSize(data, data.length() - unit.length(), 14, tv_fragment_details_kilometer);
					} else if (i == 2) {
						if (third != null && !third.equals("")) {
							value = third;
						}
						String data = value + unit;
						setOtherTextSize(data, data.length() - unit.length(), 14, tv_fragment_details_kilocalorie);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 刷新运动数据
	 * 
	 * @param time
	 *            时间(分钟)
	 * @param distance
	 *            距离
	 */
	public void refreshRunTime(int time, int distance) {
		// The distance comes from MeasureCalcUtil using the stored user height and sex plus the
		// given distance and time. The calorie value below is then computed from the user's weight
		// and this derived distance.
		double disInfo = MeasureCalcUtil.calcDistance(PreferncesUserInfo.getUserInfo().getHeight(),
				PreferncesUserInfo.getUserInfo().getSex(), distance, time);
		String timeString = time + "";
		// Values above 60 minutes become hours and minutes: 125 gives "2小时5分" (125/60 = 2, 125%60
		// = 5), while exactly 60 stays "60". The formatted string fails Integer.parseInt, so
		// refureshOtherView shows it without a unit.
		if (time > 60) {
			timeString = String.format("%d小时%d分", time / 60, time % 60);
		}
		refureshOtherView(timeString, "" + disInfo,
				"" + (MeasureCalcUtil.calcCalorie(PreferncesUserInfo.getUserInfo().getWeight(), disInfo)));
	}

	/**
	 * 刷新步数
	 * 
	 * @param stepNumber
	 */
	public void refreshStepNum(int stepNumber) {

		// Distance and calories are both derived from the step count and the stored user height,
		// with weight added for calories, then passed on as strings.
		refureshOtherView(stepNumber + "", "" + MeasureCalcUtil.calcStepDistance(stepNumber,
				PreferncesUserInfo.getUserInfo().getHeight()), "" + MeasureCalcUtil.calcStepCalorie(stepNumber,
						PreferncesUserInfo.getUserInfo().getHeight(), PreferncesUserInfo.getUserInfo().getWeight()));
	}

	/**
	 * 业务器同步步数
	 * 
	 * @param object
	 */
	public void refreshStepNum(JSONObject object) {
		// The step count is read from key "4000" of the "value" object and is 0 when absent.
		// Distance and calories come from keys "4026" and "4027", passed through
		// MeasureCalcUtil.round with 2. When a key is missing, they fall back to the same
		// step-based calculation as refreshStepNum(int).
		JSONObject values = object.optJSONObject("value");
		int step = values.optInt("4000");
		double distance = 0;
		if (values.has("4026")) {
			distance = MeasureCalcUtil.round(values.optDouble("4026"), 2);
		} else {
			distance = MeasureCalcUtil.calcStepDistance(step, PreferncesUserInfo.getUserInfo().getHeight());
		}
		double calorie = 0;
		if (values.has("4027")) {
			calorie = MeasureCalcUtil.round(values.optDouble("4027"), 2);
		} else {
			calorie = MeasureCalcUtil.calcStepCalorie(step, PreferncesUserInfo.getUserInfo().getHeight(),
					PreferncesUserInfo.getUserInfo().getWeight());
		}
		refureshOtherView(step + "", "" + distance, "" + calorie);
	}

	/**
	 * 显示睡眠数据
	 * 
	 * @param object
	 */
	private void showSleepData(JSONObject object) {
		JSONArray array = object.optJSONArray("values");
		for (int i = 0; i < array.length(); i++) {
			JSONObject objectData = array.optJSONObject(i);
			String name = objectData.optString("name");
			String value = objectData.optString("value");
			// Entries are mapped by position. Entry 0 is the headline figure, and entries 1 and 3
			// fill the start and end rows as plain text. Entries 2 and 4 fill the deep and light
			// rows with digits at 11dip and Chinese characters at 8dip.
			if (i == 0) {
				setSleepTextSize(value, 27, 11, tv_fragment_details_number);
			} else if (i == 1) {
				tv_fragment_details_start.setText(name);
				tv_fragment_details_start_time.setText(value);
			} else if (i == 2) {
				tv_fragment_details_deep.setText(name);
				setSleepTextSize(value, 11, 8, tv_fragment_details_deep_time);
			} else if (i == 3) {
				tv_fragment_details_end.setText(name);
				tv_fragment_details_end_time.setText(value);
			} else if (i == 4) {
				tv_fragment_details_light.setText(name);
				setSleepTextSize(value, 11, 8, tv_fragment_details_light_time);
			}

		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		rl_device_details_container = (RelativeLayout) view.findViewById(R.id.rl_device_details_container);
		tv_fragment_details_name = (TextView) view.findViewById(R.id.tv_fragment_details_name);
		/* 步数、运动区域 */
		tv_fragment_details_number = (TextView) view.findViewById(R.id.tv_fragment_details_number);
		tv_fragment_details_kilometer = (TextView) view.findViewById(R.id.tv_fragment_details_kilometer);
		tv_fragment_details_kilocalorie = (TextView) view.findViewById(R.id.tv_fragment_details_kilocalorie);
		/* 睡眠区域 */
		tv_fragment_details_start = (TextView) view.findViewById(R.id.tv_fragment_details_start);
		tv_fragment_details_start_time = (TextView) view.findViewById(R.id.tv_fragment_details_start_time);
		tv_fragment_details_end = (TextView) view.findViewById(R.id.tv_fragment_details_end);
		tv_fragment_details_end_time = (TextView) view.findViewById(R.id.tv_fragment_details_end_time);
		tv_fragment_details_deep = (TextView) view.findViewById(R.id.tv_fragment_details_deep);
		tv_fragment_details_deep_time = (TextView) view.findViewById(R.id.tv_fragment_details_deep_time);
		tv_fragment_details_light = (TextView) view.findViewById(R.id.tv_fragment_details_light);
		tv_fragment_details_light_time = (TextView) view.findViewById(R.id.tv_fragment_details_light_time);
		// 血压区域
		tv_fragment_details_blood = (TextView) view.findViewById(R.id.tv_fragment_details_blood);
		tv_fragment_details_blood_index= (TextView) view.findViewById(R.id.tv_fragment_details_blood_index);
		tv_fragment_details_blood_measure=(TextView) view.findViewById(R.id.tv_fragment_details_blood_measure);
	}

	/**
	 * 设置背景颜色
	 * @param keyid
	 */
	private void setBackgroundColor(String keyid) {
		// The border is a 1px white stroke for every key; only the fill changes.
		GradientDrawable gradientDrawable = new GradientDrawable();
		/* 绘制矩形（默认） */
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		/* 设置矩形边框宽度和颜色 */
		gradientDrawable.setStroke(1, Color.parseColor("#ffffff"));
		/* 设置矩形的颜色 */
		if (keyid.equals("2000:4000")) {
			gradientDrawable.setColor(Color.parseColor("#D9874bc0"));
		} else if (keyid.equals("2001:4024")) {
			gradientDrawable.setColor(Color.parseColor("#D97a5de4"));
		} else if (keyid.equals("2002:4029")) {
			gradientDrawable.setColor(Color.parseColor("#D97e4ecd"));
		} else if (keyid.equals("-1:4013")) {
			gradientDrawable.setColor(Color.parseColor("#D9af5fd4"));
		} else if (keyid.equals("-1:4012")) {
			gradientDrawable.setColor(Color.parseColor("#D99955d9"));
		} else {
			gradientDrawable.setColor(Color.parseColor("#D9874bc0"));
		}
		rl_device_details_container.setBackground(gradientDrawable);
	}

	/**
	 * 设置textview字体大小显示
	 * @param str
	 * @param strlength
	 * @param size
	 * @param view
	 */
	private void setOtherTextSize(String str, int strlength, int size, TextView view) {
		// strlength marks where the sized tail begins and the span runs to the end of str, so
		// callers pass data.length() - unit.length() to size only the unit.
		SpannableString msp = new SpannableString(str);
		msp.setSpan(new AbsoluteSizeSpan(size, true), strlength, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(msp);
	}

	/**
	 * 设置睡眠数据字体大小
	 * @param str
	 * @param size
	 * @param sizechiness
	 * @param view
	 */
	public static void setSleepTextSize(String str, int size, int sizechiness, TextView view) {
		// Each character gets its own span: characters matching hasChiness get sizechiness and all
		// others get size, both in dip because the second AbsoluteSizeSpan argument is true.
		SpannableString spanString = new SpannableString(str);
		// 设置放大的字大小
		for (int i = 0; i < str.length(); i++) {
			if (hasChiness(str.substring(i, i + 1))) {
				spanString.setSpan(new AbsoluteSizeSpan(sizechiness, true), i, i + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanString.setSpan(new AbsoluteSizeSpan(size, true), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		view.setText(spanString);
	}

	/**
	 * 判断字符串是否含有中文
	 * @return
	 */
	public static boolean hasChiness(String str) {
		// Returns true at the first character in the range U+4E00 to U+9FA5, and false for an
		// empty string; setSleepTextSize passes one character at a time.
		boolean has = false;
		for (int i = 0; i < str.length(); i++) {
			Pattern compile = Pattern.compile("[\u4e00-\u9fa5]");
			Matcher matcher = compile.matcher(str.substring(i, i + 1));
			boolean hasChinese = matcher.matches();
			if (hasChinese) {
				has = true;
				break;
			}
		}
		return has;

	}
}
