/*
 * Fills an MPAndroidChart bar chart with one stacked bar per TaskDataDTO, each stack made of up to
 * three unit segments read from the record's digit-encoded task_data value. The constructor styles
 * the chart once through initBar. setDate then builds entries, labels, colours and spacing through
 * getBarData and its helpers, and scales and scrolls the viewport. The type argument picks which
 * segment survives: types 1, 2 and 3 each keep a single segment, and any other value, such as
 * ThreeMealsType_A, keeps all three.
 */
package com.galrarix.view.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class ThreeMealsBar {
    private BarChart barChart;
    private Context context;
    private float width;
    private float density;

    /**
     * Number of bars meant to fit the visible width; setDate scales the viewport by
     * listData.size() / count.
     */
    private int count = 7;

    public static final int ThreeMealsType_M = 1;
    public static final int ThreeMealsType_Z = 2;
    public static final int ThreeMealsType_W = 3;
    public static final int ThreeMealsType_A = 4;

    public ThreeMealsBar(Context context, BarChart barChart) {
        this.context = context;
        this.barChart = barChart;
        density = context.getResources().getDisplayMetrics().density;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        width = width - 53 * density;
        initBar();
    }

    /**
     * @param listData
     * @param ThreeMealsType_x 显示的数据类型 见类顶端 数据
     */
    public void setDate(List<TaskDataDTO> listData, int ThreeMealsType_x) {
        // Null or empty input leaves the chart's current data and viewport untouched.
        if (listData != null && listData.size() > 0) {
            Matrix mMatrix = new Matrix();
            // With 14 records temp is 2.0, so the x-axis is stretched to twice the view and 7 bars
            // are visible at once. With 3 records the scale falls below 1.
            float temp = (float) listData.size() / count;
            mMatrix.postScale(temp, 1);
            barChart.setData(getBarData(listData,ThreeMealsType_x));
            // The matrix is applied after setData so it acts on the new entry set; false is passed
            // as the invalidate flag, and animateY then redraws the chart.
            barChart.getViewPortHandler().refresh(mMatrix, barChart, false);

            barChart.animateY(800);
            // Scrolling to x = size brings the last records in the list into view.
            barChart.moveViewToX(listData.size());
        }
    }

    private void initBar() {
        // Scaling and zoom gestures are off, so the viewport scale set in setDate is the only zoom
        // the user sees.
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setGridBackgroundColor(getResourceColor(R.color.chart_bg));
        barChart.setDrawHighlightArrow(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setHardwareAccelerationEnabled(false);
        barChart.setDrawBorders(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDescription("");

        Legend l = barChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = barChart.getXAxis();//格网
        xAxis.setTextSize(6f);//轴文字大小
        xAxis.setTextColor(Color.BLACK);//字体颜色
        xAxis.setDrawGridLines(false);//是否显示格网线
        xAxis.setDrawAxisLine(false);//是否绘制轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(getResourceColor(com.dongya.library.R.color.transparent));//网格线颜色

        barChart.getAxisRight().setEnabled(false);//右侧不画
        barChart.getAxisLeft().setEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(0f, 0f, 0f);
        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.setDrawAxisLine(false);//是否绘制轴线
        leftAxis.setTextColor(Color.BLACK);//字体颜色
        // A full stack is three segments of height 1, so a maximum of 3 lets a complete bar reach
        // the top; the axis itself is hidden.
        leftAxis.setAxisMaxValue(3f);

    }

    /**
     * @param listData 条形图数据
     * @return
     */
    private BarData getBarData(List<TaskDataDTO> listData, int ThreeMealsType_x) {

        BarDataSet dataSetA = new BarDataSet(getChartData(listData,ThreeMealsType_x), "");
        dataSetA.setHighlightEnabled(false);
        // Stack colours apply in segment order: index 0 colours temp_a, 1 colours temp_b and 2
        // colours temp_c.
        dataSetA.setColors(getChartColors());
        // Three empty labels, one per segment; the legend is disabled in initBar anyway.
        dataSetA.setStackLabels(getStackLabels());
        dataSetA.setDrawValues(false);
        // The space is given in percent of a bar's slot: nine tenths of each slot is left as space.
        dataSetA.setBarSpacePercent(90f);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSetA);
        return new BarData(getLabels(listData), dataSets);
    }

    private String[] getStackLabels() {
        String[] stackLabels = new String[]{"", "", ""};
        return stackLabels;
    }

    private int[] getChartColors() {
        int stackColors[] = new int[]{getResourceColor(R.color.three_meal_m),
                getResourceColor(R.color.three_meal_z), getResourceColor(R.color.three_meal_w)};
        return stackColors;
    }

    private int getResourceColor(int resID) {
        return context.getResources().getColor(resID);
    }

    private List<String> getLabels(List<TaskDataDTO> listData) {
        List<String> chartLabels = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            // One x-label per record, in list order, so each label lines up with the entry index
            // from getChartData.
            chartLabels.add(DYJavaUtil.getTimeInterval(listData.get(i).getTask_date(), 1000));
        }
        return chartLabels;
    }

    private List<BarEntry> getChartData(List<TaskDataDTO> listData, int ThreeMealsType_x) {
        List<BarEntry> chartData = new ArrayList<>();
        //111 需要的数据顺序
        for (int i = 0; i < listData.size(); i++) {
            // task_data stores the flags as decimal digits: hundreds set temp_c, tens set temp_b
            // and ones set temp_a. For example, 110 sets c and b. Values not listed give an empty
            // bar.
            int temp = listData.get(i).getTask_data();
            int temp_a = 0;
            int temp_b = 0;
            int temp_c = 0;

            if (temp == 111) {
                temp_a = 1;
                temp_b = 1;
                temp_c = 1;
            } else if (temp == 110) {
                temp_c = 1;
                temp_b = 1;
            } else if (temp == 101) {
                temp_c = 1;
                temp_a = 1;
            } else if (temp == 100) {
                temp_c = 1;
            } else if (temp == 11) {
                temp_b = 1;
                temp_a = 1;
            } else if (temp == 10) {
                temp_b = 1;
            } else if (temp == 1) {
                temp_a = 1;
            }
            // Zeroes the segments not selected. For example, type 2 with value 111 gives the stack
            // {0, 1, 0}.
            switch (ThreeMealsType_x) {
                case ThreeMealsType_M:
                    temp_b = 0;
                    temp_c = 0;
                    break;
                case ThreeMealsType_Z:
                    temp_a = 0;
                    temp_c = 0;
                    break;
                case ThreeMealsType_W:
                    temp_b = 0;
                    temp_a = 0;
                    break;
                default:
                    break;
            }
            // Segment order a, b, c matches the colour order from getChartColors, and x-index i
            // pairs this bar with label i.
            chartData.add(new BarEntry(new float[]{temp_a, temp_b, temp_c}, i));
        }
        return chartData;
    }

}
