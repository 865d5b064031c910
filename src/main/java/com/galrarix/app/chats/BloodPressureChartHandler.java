/*
 * Sets up a bar chart once and then fills it with paired bars for each reading. Each
 * blood-pressure record puts a high bar and a low bar at the same x index, labelled with the
 * record's time as hours and minutes. The constructor runs init, so axes, touch behaviour and
 * colours are set before insetData is first called. insetData replaces the chart data and then
 * posts a vertical animation to the UI thread.
 */
package com.galrarix.app.chats;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.galrarix.app.util.BloodPressureDTO;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureChartHandler {

	public final static String TAG = "BarChartActivityMultiDataset";

	BarChart mChart;
	private Activity mActivity;

	public BloodPressureChartHandler(Activity mActivity, BarChart mChart) {
		this.mActivity = mActivity;
		this.mChart = mChart;
		init();
	}

	private void init() {
		mChart.setDescription("");
		mChart.setNoDataTextDescription("没有数据");

		mChart.setDragEnabled(true);
		// Dragging stays on but scaling is off, so the user can pan but not zoom; double-tap and
		// pinch zoom are also disabled below.
		mChart.setScaleEnabled(false);

		mChart.setDrawGridBackground(false);
		mChart.setGridBackgroundColor(mActivity.getResources().getColor(
				R.color.chart_bg));

		mChart.setDrawHighlightArrow(false);
		
		mChart.setDoubleTapToZoomEnabled(false);
		mChart.setHighlightPerDragEnabled(true);
		mChart.setPinchZoom(false);
		mChart.setHardwareAccelerationEnabled(false);
		
		mChart.setDrawBorders(false);
		mChart.setDrawValueAboveBar(false);

		mChart.getLegend().setEnabled(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// The x grid lines are turned on but drawn in a transparent colour, so none show.
		xAxis.setGridColor(mActivity.getResources().getColor(
				R.color.transparent));

		mChart.getAxisRight().setEnabled(false);

		YAxis yAxis = mChart.getAxisLeft();
		yAxis.setDrawGridLines(false);
		yAxis.enableGridDashedLine(10f, 10f, 0f);
		yAxis.setDrawTopYLabelEntry(true);
		yAxis.setDrawAxisLine(false);
		yAxis.setTextColor(Color.BLACK);

		mChart.getAxisRight().setEnabled(false);

	}
	

	/**
	 * Both sets are indexed by list position, so entry i of the high set and entry i of the low
	 * set share the group under label i. For example, three records give three labels and six
	 * bars. The list must not be null.
	 */
	public void insetData(List<BloodPressureDTO> datas) {

		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
		 for (int i = 0; i < datas.size(); i++) {
			 xVals.add(DYJavaUtil.formatSevierTime(datas.get(i).getTime(),  "HH:mm"));
			 yVals1.add(new BarEntry(datas.get(i).getHighBloodPressure(), i));
			 yVals2.add(new BarEntry(datas.get(i).getLowBloodPressure(), i));
		 }

		BarDataSet set1, set2;
		set1 = new BarDataSet(yVals1, "high");
		set1.setColor(Color.rgb(199, 188, 241));
		set2 = new BarDataSet(yVals2, "low");
		set2.setColor(Color.rgb(255, 200, 28));

		set1.setHighlightEnabled(false);
		set2.setHighlightEnabled(false);

		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

		dataSets.add(set1);
		dataSets.add(set2);

		BarData data = new BarData(xVals, dataSets);
		data.setGroupSpace(100f);
		mChart.setData(data);
		// Only the animation is posted to the UI thread; setData runs on the calling thread.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mChart.animateY(2500);
			}
		});
	}

}
