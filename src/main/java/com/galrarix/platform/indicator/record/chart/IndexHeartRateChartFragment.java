/*
 * Draws one day of heart-rate readings as a line chart and thins the points according to how far
 * the user has zoomed. onCreateView sets up the chart, then either reuses data already held in
 * allDataList or asks RCIndicatorRequest for the day in date. Each response is stored unfiltered,
 * sampled by getDataList at an interval in seconds, and drawn by setData. When a gesture ends, the
 * zoom tracked in currentScaleX and lastScaleX picks a new interval and the same stored data is
 * sampled and drawn again. X values are seconds from midnight, shown as hours and minutes.
 */
package com.galrarix.platform.indicator.record.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.galrarix.lib.base.manage.RCBaseFragment;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.record.dto.IndicatorHeartDTO;
import com.galrarix.platform.indicator.record.request.RCIndicatorRequest;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.platform.indicator.record.request.listener.RCHealthHeartRateDateListener;

import java.util.ArrayList;
import java.util.List;

public class IndexHeartRateChartFragment extends RCBaseFragment {

    private String date;
    private View view;
    private RCIndicatorRequest rcIndicatorConductData;
    private LineChart mChart;

    /**
     * Scale factor reported by the latest onChartScale call in the current gesture. It is folded
     * into lastScaleX and reset to 1 when the gesture ends.
     */
    private float currentScaleX = 1;

    /**
     * Running product of the zoom from all finished gestures, held at 1 or more. It sets the
     * sampling interval used on redraw.
     */
    private float lastScaleX = 1;

    /**
     * Unfiltered segments from the last successful request. Keeping them lets a zoom change
     * resample without a new request, and lets a recreated view redraw without fetching.
     */
    private List<List<IndicatorHeartDTO>> allDataList;


    /**
     * 处理点数据
     *
     * @param list
     */
    private List<List<IndicatorHeartDTO>> getDataList(List<List<IndicatorHeartDTO>> list, int intervalTime) {

        // Builds a new outer list with one sampled list per input segment, so the segment count is
        // unchanged. A null or empty input gives an empty list.
        List<List<IndicatorHeartDTO>> returnList = new ArrayList<>();

        if (list != null && list.size() > 0) {

            for (int j = 0; j < list.size(); j++) {
                // The -1 marker is reset for each segment, so the first point of every non-empty
                // segment is always kept.
                long last = -1;
                List<IndicatorHeartDTO> dataList = new ArrayList<>();
                for (int i = 0; i < list.get(j).size(); i++) {
                    long temp = list.get(j).get(i).getxVal();
                    // A point is kept only when it lies at least intervalTime seconds after the
                    // last kept point. For example, with 300 and xVals 0, 120, 310, 500, 620, the
                    // points 0, 310 and 620 are kept. With an interval of 0, every point not
                    // earlier than the last kept one is kept.
                    if (last == -1 || (temp - last) >= intervalTime) {
                        last = temp;
                        dataList.add(list.get(j).get(i));
                    }
                }
                RCLog.e(TAG, "之前：" + list.get(j).size() + "之后:" + dataList.size());
                returnList.add(dataList);
            }
        }

        return returnList;
    }

    /**
     * The date goes through the arguments Bundle so onCreateView can read it with getArguments().
     * A fragment made any other way has no arguments there.
     */
    public static IndexHeartRateChartFragment newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        IndexHeartRateChartFragment fragment = new IndexHeartRateChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getChartInfo() {

        // Message 1 is sent before the request, and message 0 is sent on both the error path and
        // the success path, so each 1 is followed by a 0.
        mRcHandler.sendMessage(1);
        rcIndicatorConductData.getHealthHeartRateData(date, new RCHealthHeartRateDateListener() {
            @Override
            public void getDataError(int i, String s) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(List<List<IndicatorHeartDTO>> list, int code) {
                allDataList = list;
                // The first draw samples at 300 seconds. Later draws use the interval chosen from
                // the zoom at the end of a gesture.
                setData(getDataList(list, 300));
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * Turns each segment into its own solid red data set and joins neighbouring segments with a
     * grey dashed two-point set. Gaps between segments are shown as dashes, not as part of the
     * heart-rate line. The chart's data is replaced completely on each call.
     */
    private void setData(List<List<IndicatorHeartDTO>> allList) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < allList.size(); i++) {
            List<IndicatorHeartDTO> values = allList.get(i);
            ArrayList<Entry> yVals = new ArrayList<>();
            for (int k = 0; k < values.size(); k++) {
                IndicatorHeartDTO dataDTO = values.get(k);
                yVals.add(new Entry(dataDTO.getxVal(), dataDTO.getyVal()));
                xVals.add(secondsToTime(dataDTO.getxVal()));
            }

            LineDataSet lineDataSet = new LineDataSet(yVals, "");


            // A line needs two points, so a segment with one reading is shown as a small filled
            // dot.
            if (values.size() == 1) {
                lineDataSet.setDrawCircles(true);
                lineDataSet.setDrawCircleHole(false);
                lineDataSet.setCircleColor(Color.parseColor("#f5004d"));
                lineDataSet.setCircleRadius(1);
            } else {
                lineDataSet.setDrawCircles(false);
            }

            lineDataSet.setHighLightColor(Color.TRANSPARENT); //设置点击交点后显示交高亮线的颜色
            lineDataSet.setColor(Color.parseColor("#f5004d"));
            lineDataSet.setLineWidth(0.8f);

            lineDataSet.setDrawFilled(false);


            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

            // Returning an empty string hides the number that would be drawn next to each point.
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            // The connector runs from the last point of segment i-1 to the first point of segment
            // i. It is added only when segment i has points.
            if (i != 0 && values.size() > 0) {
                ArrayList<Entry> twoPoint = new ArrayList<>();
                // This reads the last element of segment i-1, so it relies on that segment being
                // non-empty.
                twoPoint.add(new Entry(allList.get(i - 1).get(allList.get(i - 1).size() - 1).getxVal(), allList.get(i - 1).get(allList.get(i - 1).size() - 1).getyVal()));
                xVals.add("");//虚线的.getxVal()
                twoPoint.add(new Entry(allList.get(i).get(0).getxVal(), allList.get(i).get(0).getyVal()));
                xVals.add("");
                LineDataSet lineDataSet2 = new LineDataSet(twoPoint, "");


                lineDataSet2.setDrawCircles(false);
                lineDataSet2.setColor(Color.GRAY);
                lineDataSet2.setLineWidth(0.8f);
                lineDataSet2.setHighLightColor(Color.TRANSPARENT); //设置点击交点后显示交高亮线的颜色
                // 设置虚线绘制，参数一次是：lineLength， spaceLength，phase，代表分别是线长，间隔，偏移量。偏移可使虚线在起始点之前开始绘制一段距离。
                lineDataSet2.enableDashedLine(2f, 2f, 0f);
                lineDataSet2.setDrawFilled(false);

                lineDataSet2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return "";
                    }
                });
                dataSets.add(lineDataSet2);
            }

            // The connector is added before the segment it leads into, so dataSets alternates
            // between connector and segment after the first one.
            dataSets.add(lineDataSet);


        }

        LineData data = new LineData(dataSets);
        // The formatter is set again on every redraw. It shows axis seconds as HH:mm.
        mChart.getXAxis().setValueFormatter(new MPAndroidChartXFormatter());

        mChart.setData(data);
        mChart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_index_heart_rate_chart, container, false);
        // This needs the arguments set by newInstance.
        date = getArguments().getString("date");
        rcIndicatorConductData = RCIndicatorImpl.getInstance(mActivity);
        mChart = (LineChart) view.findViewById(R.id.chart_heart_history);

        // 表的标题
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

//隐藏图例(左下角的标签)
        mChart.getLegend().setEnabled(false);

        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(true);

        mChart.setScaleYEnabled(false); //禁止y轴缩放

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);


        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setTextColor(Color.GRAY);// 左边Y轴 文字

        yAxis.setAxisLineColor(Color.TRANSPARENT);
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(0.2f);

        // In MPAndroidChart these are percentages of the data range. They add 20% headroom above
        // the highest reading and 40% below the lowest.
        yAxis.setSpaceTop(20);
        yAxis.setSpaceBottom(40);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(Color.TRANSPARENT);

        xAxis.setDrawLabels(true);
        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.GRAY);

        // The X range is fixed to one full day in seconds, 0 to 86400, whatever the data covers.
        xAxis.setAxisMaximum(24 * 3600);
        xAxis.setAxisMinimum(0);

        // Forcing exactly 3 labels across 0 to 86400 puts them at 0, 43200 and 86400, which show
        // as 00:00, 12:00 and 24:00.
        xAxis.setLabelCount(3, true);

        MyHeartMarkerView mv = new MyHeartMarkerView(mActivity, R.layout.view_custom_marker);
        mv.setChartView(mChart); // For bounds control


        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

                //当手指离屏后，记录最终放大比例
                lastScaleX *= currentScaleX;
                //当最终比例小于1时，即缩小比例的时候，将 lastScaleX 置为1
                currentScaleX = 1;
                if (lastScaleX < 1) {
                    lastScaleX = 1;
                }

                // Before any data has arrived, the zoom is still recorded, but nothing is redrawn.
                if (allDataList == null) {
                    return;
                }

                // The cumulative scale sets the interval. At scale 1, mul is 5 and the interval is
                // 4*60 = 240. At 2.5, mul is 3 and the interval is 2*60 = 120. From 4 up to 5, the
                // interval is 0 and every point is kept. At 5 or more, mul is 0 and the interval
                // is 20.
                int mul = (int) (6 - lastScaleX);

                int time = mul > 0 ? (int) (5 - lastScaleX) * 60 : 20;

                setData(getDataList(allDataList, time));
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                //记录此时已经放大的比例
                RCLog.e("xxxxxxxx", "scaleX = " + scaleX + " : " + scaleY);

                // Only the latest value in the gesture is kept. Multiplying happens once, at
                // gesture end.
                currentScaleX = scaleX;
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        // 设置显示视图
        mChart.setMarker(mv);
        // When the view is rebuilt on an instance that already holds data, the data is drawn again
        // without a request.
        if (allDataList != null) {
            setData(getDataList(allDataList, 300));
        } else {
            getChartInfo();
        }

        return view;
    }


    public class MPAndroidChartXFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float axis value is cut to whole seconds before formatting.
            return secondsToTime((long) value);
        }
    }

    /**
     * 秒转成 时:分
     *
     * @param timer
     * @return
     */
    public String secondsToTime(long timer) {
        // Splits the seconds into hours and the remainder, then the remainder into minutes. For
        // example, 3725 gives hour 1 and remainder 125, so minutes is 2 and the result is "01:02".
        // Seconds are worked out but not printed.
        long minuteSeconds = timer % 3600;

        long hour = 0;
        long minutes = 0;
        long second = 0;
        if (timer >= 3600) {
            hour = timer / 3600;
            if (minuteSeconds != 0) {
                if (minuteSeconds >= 60) {
                    minutes = minuteSeconds / 60;
                    second = minuteSeconds % 60;
                    if (second == 0) {
                        second = 0;
                    }
                }
            } else {
                minutes = 0;
                second = 0;
            }
        } else {
            minutes = timer / 60;
            second = timer % 60;
            if (second == 0) {
                second = 0;
                hour = 0;
            }
        }

        // Hours do not wrap at 24, so 86400 gives "24:00". One-digit values get a leading zero.
        return (hour < 10 ? "0" + hour : hour) + ":" + (minutes < 10 ? "0" + minutes : minutes);
    }


}
