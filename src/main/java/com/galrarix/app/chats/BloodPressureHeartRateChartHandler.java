/*
 * Draws heart-rate readings as a single filled line. Each record becomes one point at its list
 * position, and its time, formatted as hours and minutes, becomes the x label. The constructor
 * calls init to set touch, axis and grid options before any data arrives. setData can then be
 * called again and again; each call replaces the chart's data and posts a horizontal animation to
 * the UI thread.
 */
package com.galrarix.app.chats;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.galrarix.app.util.BloodPressureDTO;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureHeartRateChartHandler {

	/**
	 * 血压心率图表
	 */
	public static final String TAG = "BloodPressureHeartRateChartHandler";
	private Activity mActivity;

	LineChart mChart;

	public BloodPressureHeartRateChartHandler(Activity mActivity,
			LineChart mChart) {
		this.mActivity = mActivity;
		this.mChart = mChart;
		init();
	}

	public void init() {
		mChart.setDescription("");
		mChart.setNoDataTextDescription("没有心率数据");

		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(false);

		mChart.setDrawGridBackground(false);
		mChart.setGridBackgroundColor(mActivity.getResources().getColor(
				R.color.chart_bg));

		mChart.setDoubleTapToZoomEnabled(false);
		mChart.setHighlightPerDragEnabled(true);
		mChart.setPinchZoom(false);
		mChart.setHardwareAccelerationEnabled(false);
		mChart.setDrawBorders(false);
		mChart.getLegend().setEnabled(false);
		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis yAxis = mChart.getAxisLeft();
		yAxis.setTextColor(ColorTemplate.getHoloBlue());
		yAxis.setDrawGridLines(false);
		yAxis.enableGridDashedLine(10f, 10f, 0f);
		yAxis.setDrawTopYLabelEntry(true);
		yAxis.setDrawAxisLine(false);
		yAxis.setTextColor(Color.BLACK);
		mChart.getAxisRight().setEnabled(false);
	}
	

	/**
	 * A null list is treated as empty, which gives a chart with no x labels and no points.
	 */
	public void setData(List<BloodPressureDTO> datas){
		if(datas==null)
			datas=new ArrayList<BloodPressureDTO>();
		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		
		 for (int i = 0; i < datas.size(); i++) {
			 xVals.add(DYJavaUtil.formatSevierTime(datas.get(i).getTime(),  "HH:mm"));
			 yVals.add(new Entry(i, datas.get(i).getHeartRate()));
		 }

		LineDataSet set1;

		set1 = new LineDataSet(yVals, "heart rate");
		set1.setAxisDependency(YAxis.AxisDependency.LEFT);
		// The line and the circle outlines share the app's purple colour; the circle holes use a
		// separate colour resource.
		set1.setColor(mActivity.getResources()
				.getColor(R.color.app_purple));
		set1.setCircleColor(mActivity.getResources().getColor(R.color.app_purple));
		set1.setCircleColorHole(mActivity.getResources().getColor(R.color.subordination));
		set1.setDrawCircleHole(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		// A fill alpha of 50 out of 255 keeps the area under the line translucent, so the line and
		// circles stay visible over it.
		set1.setFillAlpha(50);
		set1.setDrawValues(false);
		set1.setHighlightEnabled(false);
		
		// Cubic smoothing is off, so points are joined by straight segments.
		set1.setDrawCubic(false);
		set1.setDrawCircles(true);
		set1.setDrawFilled(true);
		set1.setCubicIntensity(1f);
		set1.setFillColor(mActivity.getResources().getColor(R.color.chart_heart_rate_bg));
		set1.setDrawCircleHole(true);

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(set1);
		LineData data = new LineData(xVals, dataSets);
		mChart.setData(data);

		// Only the animation runs through runOnUiThread; the data itself is set on the calling
		// thread before it.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mChart.animateX(2000);
			}
		});
	}

}
