/*
 * Sets up a bar chart with one series that the user cannot touch, and fills it from two parallel
 * arrays: one label and one value per bar. The constructor runs init to fix the styling.
 * getBarData returns nothing; it replaces the chart data, animates along x and redraws.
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
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class ChartBarChart {

	private Activity mActivity;

	private BarChart barChart;

	public ChartBarChart(Activity mActivity, BarChart barChart) {
		this.mActivity = mActivity;
		this.barChart = barChart;
		init();
	}

	private void init() {
		barChart.setDrawBorders(false);
		barChart.setDescription("");
		barChart.setNoDataTextDescription("没有数据");
		barChart.setGridBackgroundColor(Color.WHITE);

		// With touch turned off entirely, the user cannot pan, zoom or highlight bars.
		barChart.setTouchEnabled(false);
		barChart.setDragEnabled(true);
		barChart.setScaleEnabled(false);
		barChart.setDrawGridBackground(false);
		barChart.setPinchZoom(false);

		barChart.setBorderColor(Color.WHITE);

		barChart.setDrawBarShadow(false);

		barChart.getLegend().setEnabled(false);

		barChart.getAxisRight().setEnabled(false);

		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(mActivity.getResources().getColor(
				R.color.testlist_hastest));
		xAxis.setTextSize(10f);
		xAxis.setDrawLabels(true);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);

		YAxis axisLeft = barChart.getAxisLeft();
		axisLeft.setDrawGridLines(false);
		axisLeft.setDrawTopYLabelEntry(true);
		axisLeft.setDrawAxisLine(true);
		// The left axis draws only its minimum and maximum labels.
		axisLeft.setShowOnlyMinMax(true);
		axisLeft.setTextColor(mActivity.getResources().getColor(
				R.color.testlist_hastest));

	}

	/**
	 * 设置图标数据（示例：String[] data = new String[]{"13:10", "13:11",
	 * "13:12", "13:13",}; float[] data = new float[]{12.00f, 12.00f,
	 * 12.00f,12.00f,};）
	 * 
	 * @param XLabels
	 * @param yLabels
	 */
	public void getBarData(String[] XLabels, float[] yLabels) {

		// XLabels sets the number of bars, and yLabels must have at least that many values or
		// indexing throws; extra values are ignored. For example, labels {"13:10","13:11"} with
		// values {12f, 15f} give bar 0 a height of 12 and bar 1 a height of 15.
		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < XLabels.length; i++)
			xVals.add(XLabels[i]);

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < XLabels.length; i++)
			yVals1.add(new BarEntry(yLabels[i], i));

		BarDataSet set1;

		set1 = new BarDataSet(yVals1, "1234");
		set1.setColor(Color.rgb(255, 204, 68));

		set1.setDrawValues(false);
		// A 75 percent bar space leaves each bar a quarter of its slot width, so the bars are
		// thin.
		set1.setBarSpacePercent(75f);

		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);

		barChart.setData(data);
		barChart.animateX(1000);
		// The animation and the redraw run directly on the calling thread rather than being posted
		// to the UI thread.
		barChart.invalidate();
	}

}
