/*
 * Runs a blood pressure screen that drives a measuring helper, shows its readings and keeps a
 * history loaded from the server. The helper reports connection status, in-progress pressure,
 * final results and errors through a listener, and each report updates the views. Final results
 * are added to the shared reading list, uploaded and redrawn on both charts. Each resume replaces
 * that list with the history fetched from the server. The isRun flag is set while progress values
 * arrive, and while it is set, leaving the screen asks for confirmation.
 */
package com.galrarix.app.util;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.galrarix.app.chats.BloodPressureChartHandler;
import com.galrarix.app.chats.BloodPressureHeartRateChartHandler;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.BeanPost37;
import com.galrarix.view.myhandler.NewDialog;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureActivity extends BaseActivity {

	private BarChart mBarchart;
	private LineChart mLineChart;

	private TextView high, low, heart;

	private BloodPressureChartHandler mCharHandler;
	private BloodPressureHeartRateChartHandler mHeartRate;

	BloodPressure37Util bloodPressure37Util;

	TextView connectIn;
	LinearLayout connectDevice;
	TextView connectMsg;
	TextView testInfoMsg;
	TextView startTest;
	LinearLayout connectMsgLayout;

	/**
	 * True only between a progress report and the next status change or final result; doReback
	 * reads it to decide whether leaving needs confirmation.
	 */
	boolean isRun = false;

	/**
	 * Both chart handlers read this list through setChart. Each history load replaces it and each
	 * new device result appends to it, so it is null until one of those happens.
	 */
	List<BloodPressureDTO> mBloodpressurelist;

	NewDialog mNoticeDialog;

	MyHandler myHandle;

	private TextView timeshow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myHandle = new MyHandler(mContext);

		setContentView(R.layout.activity_blood_pressure);
		HeadUtils.initHead(this, getString(R.string.blood_pressure_manage),
				getString(R.string.blood_pressure_input_data),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * 手动添加血压
						 * */
						ServiceUtil.goBloodpressureInputUrl(mContext);
					}
				});

		HeadUtils.setBackOnClickListener(mContext, new OnClickListener() {
			public void onClick(View v) {
				doReback();
			}
		});

		// Views must be bound before the helper is created and connected, because every listener
		// callback writes to them.
		initView();

		bloodPressure37Util = new BloodPressure37Util(this,
				new BloodPressure37Util.On37ChangeListener() {

					@Override
					public void statusChange(final int type) {
						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// Every status first resets to the disconnected layout, where only
								// connectDevice is shown, and the cases then change it. A type
								// other than 1, 2 or 3 keeps that layout.
								startTest.setVisibility(View.GONE);
								connectIn.setVisibility(View.GONE);
								connectDevice.setVisibility(View.VISIBLE);

								switch (type) {
								case 1:
									testInfoMsg.setText("连接成功，准备测量");
									startTest.setVisibility(View.VISIBLE);
									connectDevice.setVisibility(View.GONE);
									connectIn.setVisibility(View.GONE);
									isRun = false;
									break;
								case 3:
									testInfoMsg.setText("连接中");
									// connectDevice was just made visible above, so this branch
									// always swaps to the connecting indicator.
									if (connectDevice.getVisibility() == View.VISIBLE) {
										connectIn.setVisibility(View.VISIBLE);
										connectDevice.setVisibility(View.GONE);
										startTest.setVisibility(View.GONE);
									}
									isRun = false;
									break;
								case 2:
									testInfoMsg.setText("开始连接");
									if (connectDevice.getVisibility() == View.VISIBLE) {
										connectIn.setVisibility(View.VISIBLE);
										connectDevice.setVisibility(View.GONE);
										startTest.setVisibility(View.GONE);
									}
									isRun = false;
									break;
								}

							}
						});

					}

					@Override
					public void onResultDataChanged(final int highBp, final int lowBp,
							final int heartRate) {

						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The view shows the reading with a dashed display time, while the
								// stored entry gets a compact yyyyMMddHHmmss time; a result of
								// 120/80/72 shows as "120", "80" and "72".
								setNewDataToView((highBp + ""), (lowBp + ""), (heartRate + ""),
										DYJavaUtil.getNowDate("yyyy-MM-dd HH:mm:ss"));
								// The list can still be null if a result arrives before the first
								// history load succeeds.
								if (mBloodpressurelist == null) {
									mBloodpressurelist = new ArrayList<BloodPressureDTO>();
								}
								BloodPressureDTO dto = new BloodPressureDTO();
								dto.setHeartRate(heartRate);
								dto.setLowBloodPressure(lowBp);
								dto.setHighBloodPressure(highBp);
								dto.setTime(DYJavaUtil.getNowDate("yyyyMMddHHmmss"));
								mBloodpressurelist.add(dto);
								uploadInfo(highBp, lowBp, heartRate);
								connectMsgLayout.setVisibility(View.GONE);
								setChart();
								isRun = false;
							}
						});

					}

					@Override
					public void onProcessDataChanged(final int bloodPressure, int step) {

						mContext.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// Shows the progress panel on the first progress value; it stays
								// until a result or an exception hides it.
								if (connectMsgLayout.getVisibility() == View.GONE) {
									connectMsgLayout.setVisibility(View.VISIBLE);
								}
								connectMsg.setText(bloodPressure + "");
								isRun = true;

							}
						});

					}

					@Override
					public void exception(final int code, final String msg) {

						// The error layout is applied after a 2000 ms delay through myHandle
						// rather than through runOnUiThread.
						myHandle.postDelayed(new Runnable() {
							public void run() {
								testInfoMsg.setText(msg);
								connectMsgLayout.setVisibility(View.GONE);
								startTest.setVisibility(View.GONE);
								connectDevice.setVisibility(View.VISIBLE);
								connectIn.setVisibility(View.GONE);

							};
						}, 2000);

					}
				});

		// Connection starts once here on creation; later attempts come from the connectDevice
		// click handler.
		bloodPressure37Util.connect();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so readings added locally are replaced by whatever the server
		// returns.
		loadBloodPressureDatato();
	}

	private void initView() {

		connectIn = (TextView) findViewById(R.id.v2_activity_blood_pressure_connect_in);
		connectDevice = (LinearLayout) findViewById(R.id.v2_activity_blood_pressure_connect_device);
		testInfoMsg = (TextView) findViewById(R.id.v2_activity_blood_pressure_connect_msg);

		connectMsg = (TextView) findViewById(R.id.v2_activity_blood_pressure_msg);

		high = (TextView) findViewById(R.id.v2_activity_blood_pressure_info_high);
		low = (TextView) findViewById(R.id.v2_activity_blood_pressure_info_low);
		heart = (TextView) findViewById(R.id.v2_activity_blood_pressure_info_heart);
		timeshow = (TextView) findViewById(R.id.v2_activity_blood_pressure_time);
		startTest = (TextView) findViewById(R.id.v2_activity_blood_pressure_start);

		connectMsgLayout = (LinearLayout) findViewById(R.id.v2_activity_blood_pressure_msg_layout);

		connectMsg.setTypeface(RCFontCustom.getTf(mContext));

		connectDevice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bloodPressure37Util.connect();
				// setIsopen(true) follows connect only on this manual retry, not on the first
				// connect in onCreate.
				bloodPressure37Util.setIsopen(true);
				if (connectDevice.getVisibility() == View.VISIBLE) {
					connectIn.setVisibility(View.VISIBLE);
					connectDevice.setVisibility(View.GONE);
					startTest.setVisibility(View.GONE);
				}
			}
		});

		startTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// start only asks the helper to measure; progress and results come back through
				// the listener.
				bloodPressure37Util.start();
			}
		});
		mBarchart = (BarChart) findViewById(R.id.v2_activity_blood_pressure_chart1);
		mCharHandler = new BloodPressureChartHandler(mContext, mBarchart);
		mLineChart = (LineChart) findViewById(R.id.v2_activity_blood_pressure_chart2);
		mHeartRate = new BloodPressureHeartRateChartHandler(mContext,
				mLineChart);

	}

	final void setNewDataToView(String p_high, String p_low, String p_heart,
			String date) {
		high.setText(p_high);
		low.setText(p_low);
		heart.setText(p_heart);
		timeshow.setText(date);
	};

	final void setChart() {
		// Both charts read the same list object, so they render the same readings.
		mCharHandler.insetData(mBloodpressurelist);
		mHeartRate.setData(mBloodpressurelist);
	}

	/**
	 * 获取用户的血压信息
	 */
	private void loadBloodPressureDatato() {
		myHandle.sendMessage(MyHandler.START);
		Bean bean = new Bean();
		bean.setActionName("device/indicator/37/");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		IResponseData listener = new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject result) {
				JSONObject object = result.optJSONObject("result");
				mBloodpressurelist = new ArrayList<BloodPressureDTO>();

				// Heart rates come in a separate "hrs" array and are joined to the "bps" entries
				// by identical dt strings.
				JSONArray jarray = object.optJSONArray("hrs");
				setNewDataToView(object.optInt("hv") + "",
						object.optInt("lv") + "", object.optInt("hr") + "",
						DYJavaUtil.formatSevierTime(object.optString("dt"),
								"yyy-MM-dd HH:mm:ss"));
				Map<String, Integer> map = new HashMap<String, Integer>();
				// The catch sits outside the loop, so an hrs entry missing dt or hr stops the map
				// there and later entries are not added.
				try {
					for (int i = 0; jarray != null && i < jarray.length(); i++) {
						map.put(jarray.optJSONObject(i).getString("dt"),
								jarray.optJSONObject(i).getInt("hr"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jarray = object.optJSONArray("bps");
				for (int i = 0; jarray != null && i < jarray.length(); i++) {
					JSONObject jsonObject = jarray.optJSONObject(i);
					BloodPressureDTO dto = new BloodPressureDTO();
					dto.setHighBloodPressure(jsonObject.optInt("hv"));
					dto.setLowBloodPressure(jsonObject.optInt("lv"));
					dto.setTime(jsonObject.optString("dt"));

					// For example, a bps entry whose dt equals an hrs entry's dt gets that entry's
					// hr; the lookup needs exact string equality.
					dto.setHeartRate(map.get(dto.getTime()));
					mBloodpressurelist.add(dto);
				}
				setChart();
				myHandle.sendMessage(MyHandler.GETDATA_OK);
			}

			@Override
			public void getDataErrorListener(String msg, int code) {
				// Failure sends the same GETDATA_OK as success, which pairs with the START sent
				// before the request; the list and charts stay unchanged.
				myHandle.sendMessage(MyHandler.GETDATA_OK);
			}
		};
		RCRequestNetwork.NetWorkGetData(mContext, bean,
				Request.Method.GET, "rest/3.0/", listener);
	}

	final void uploadInfo(int high, int low, int heart) {

		// Each upload sends START, and both callbacks then send GETDATA_OK, the same pairing
		// loadBloodPressureDatato uses.
		myHandle.sendMessage(MyHandler.START);
		BeanPost37 bean = new BeanPost37();
		bean.setActionName("device/indicator/bp/");
		bean.setToken(PreferncesBasicInfo.getAppLastToken());
		// Values are sent as decimal strings, so 72 becomes "72".
		bean.setHr(heart + "");
		bean.setLv(low + "");
		bean.setHv(high + "");
		IResponseData listener = new IResponseData() {

			@Override
			public void getDataSucceedListener(JSONObject result) {
				DYUtilToast.Center(mContext, "上传成功", false);
				myHandle.sendMessage(MyHandler.GETDATA_OK);
			}

			@Override
			public void getDataErrorListener(String msg, int code) {

				myHandle.sendMessage(MyHandler.GETDATA_OK);
			}
		};
		RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.POST,
				"rest/3.0/", listener);
	}

	final void doReback() {
		// With no measurement in progress the screen closes at once; otherwise only the dialog's
		// exit button closes it.
		if (!isRun) {
			finishActivity();
		} else {
			mNoticeDialog = new NewDialog(mContext, new String[] {
					"正在测量中，是否退出", "取消", "退出", null }, null,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mNoticeDialog.dismiss();
							finishActivity();
						}
					}, true);
			mNoticeDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here: it returns false without calling super.
		// Repeated events fall through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			doReback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
