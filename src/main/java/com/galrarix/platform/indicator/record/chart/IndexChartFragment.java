/*
 * Builds a line chart view from chart data and the platform indicator config, again as a plain
 * class rather than a Fragment. loadView stores the data, reads the config, inflates the layout
 * and calls initView. initView finds the chart and the empty-data text, then either runs initChart
 * or shows the text. setClickChartData and addChatDataToLeft/Right work on the chart built there,
 * so they depend on loadView having run first. A listener passed to setOnItemClickListener is
 * applied immediately if the chart exists; otherwise it is stored and applied in initChart.
 */
package com.galrarix.platform.indicator.record.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrarix.base.chart.RCBaseChart;
import com.galrarix.base.chart.RCLineChart;
import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XCoordColor;
import com.galrarix.base.chart.dto.XDotColor;
import com.galrarix.base.chart.dto.XLineBaseEntity;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexChartFragment {

    private Context mContext;
    private List<XBaseEntity> xBaseEntities;
    private List<XLineDataEntity> xLineDataEntities;
    private YBaseEntity yBaseData;
    private IIndicatorConfig indicatorConfig;
    /**
     * Null until loadView runs initView.
     */
    RCLineChart fragmentIndexChat;
    TextView fragment_index_chat_dont_data;

    /**
     * Kept so that a listener set before loadView is still applied when initChart runs.
     */
    RCBaseChart.RCBaseChartListener mListener;

    private List<XLineDataEntity> getList() {
        List<XLineDataEntity> mlist = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            XLineDataEntity temp = new XLineDataEntity();
            temp.setDataValue(Math.random() * 1.231 * 100);
            if (i % 2 == 0) {
                XDotColor xDotColor = new XDotColor();
                xDotColor.setCircle(true);
                xDotColor.setDefaultDotColor(indicatorConfig.normalColor());
                xDotColor.setRadian(5);
                temp.setXDotColor(xDotColor);
            }
            mlist.add(temp);
        }
        return mlist;
    }

    private List<XBaseEntity> getXBase() {
        List<XBaseEntity> mlist = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            XBaseEntity temp = new XBaseEntity("12/" + i);
            mlist.add(temp);
        }
        return mlist;
    }

    /**
     * Sets up the line style: dots drawn, line width 1, and a default dot 8 by 8 with radian 5,
     * all in the config's normal colour. It then sets the Y entity and the data, and selects the
     * last point.
     */
    private void initChart() {
        XLineBaseEntity entity = new XLineBaseEntity();
        entity.setDrawDot(true);
        entity.setXLineColor(indicatorConfig.normalColor());
        entity.setXLineWidth(1);
        entity.setxColorDefault(new XCoordColor(Color.parseColor("#dfdfdf"), Color
                .parseColor("#ffffffff")));
        entity.setxColorFocus(new XCoordColor(Color.parseColor("#ffffff"), indicatorConfig.normalColor()));
        XDotColor xDotColor = new XDotColor();
        xDotColor.setDefaultDotColor(indicatorConfig.normalColor());
        xDotColor.setRadian(5);
        xDotColor.setDotHeight(8);
        xDotColor.setDotWidth(8);
        entity.setXDotColor(xDotColor);
        fragmentIndexChat.setXEntity(entity).setYEntity(yBaseData).setChatData(xLineDataEntities, xBaseEntities);
        if (mListener != null) {
            fragmentIndexChat.setRcBaseChartListener(mListener);
        }
        // Only reached with non-empty data, so for 20 points this selects index 19 and never -1.
        fragmentIndexChat.setSelect(xLineDataEntities.size() - 1);
    }

    private void initView(View view) {
        fragmentIndexChat = (RCLineChart) view.findViewById(R.id.fragment_index_chat);
        fragment_index_chat_dont_data = (TextView) view.findViewById(R.id.fragment_index_chat_dont_data);
        // Reads the lists assigned in loadView, which is why loadView stores them before calling
        // initView.
        if (xLineDataEntities.size() > 0 && xBaseEntities.size() > 0) {
            fragmentIndexChat.setVisibility(View.VISIBLE);
            fragment_index_chat_dont_data.setVisibility(View.GONE);
            initChart();
        } else {
            fragmentIndexChat.setVisibility(View.GONE);
            fragment_index_chat_dont_data.setVisibility(View.VISIBLE);
        }
    }

    public void addChatDataToLeft(List<XLineDataEntity> xLineDataEntitiesTemp, List<XBaseEntity> xBaseEntitiesTemp) {
        // Batches are ignored unless both lists are non-empty.
        if (xLineDataEntitiesTemp.size() > 0 && xBaseEntitiesTemp.size() > 0) {
            fragmentIndexChat.addChatDataToLeft(xLineDataEntitiesTemp, xBaseEntitiesTemp);
        }
    }

    public void addChatDataToRight(List<XLineDataEntity> xLineDataEntitiesTemp, List<XBaseEntity> xBaseEntitiesTemp) {
        if (xLineDataEntitiesTemp.size() > 0 && xBaseEntitiesTemp.size() > 0) {
            fragmentIndexChat.addChatDataToRight(xLineDataEntitiesTemp, xBaseEntitiesTemp);
        }
    }

    public View loadView(Context context, YBaseEntity yBaseEntity, List<XLineDataEntity> xLineDataEntities, List<XBaseEntity> xBaseEntities) {
        this.mContext = context;
        this.xLineDataEntities = xLineDataEntities;
        this.xBaseEntities = xBaseEntities;
        this.yBaseData = yBaseEntity;
        // Read before initView because initView may call initChart, which uses these colours.
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_index_chart_view, null);
        initView(view);
        return view;
    }

    public void setClickChartData(YBaseEntity yBaseEntity, List<XLineDataEntity> xLineDataEntities, List<XBaseEntity> xBaseEntities) {
        // Replaces only the Y entity and the data; the line styling stays whatever initChart
        // applied. Empty input hides the chart and shows the placeholder text instead.
        if (xLineDataEntities.size() > 0 && xBaseEntities.size() > 0) {
            fragmentIndexChat.setVisibility(View.VISIBLE);
            fragment_index_chat_dont_data.setVisibility(View.GONE);
            fragmentIndexChat.setYEntity(yBaseEntity).setChatData(xLineDataEntities, xBaseEntities);
            // Moves the selection to the last point of the new data.
            fragmentIndexChat.setSelect(xLineDataEntities.size() - 1);
        } else {
            fragmentIndexChat.setVisibility(View.GONE);
            fragment_index_chat_dont_data.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(RCBaseChart.RCBaseChartListener listener) {
        mListener = listener;
        // Before loadView, the listener is only stored; initChart applies it later.
        if (fragmentIndexChat != null) {
            fragmentIndexChat.setRcBaseChartListener(mListener);
        }
    }
}
