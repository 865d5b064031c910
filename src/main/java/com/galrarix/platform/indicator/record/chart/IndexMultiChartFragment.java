/*
 * Builds a standalone view holding a multi-line chart, or a no-data text when the data is empty,
 * and lets callers add more data at either edge. The class is not an Android fragment. loadView
 * stores the data, reads the indicator colour config, inflates the layout and sets up the chart.
 * The add methods and setOnItemClickListener then act on the chart that loadView created. Calls
 * must go in that order, except for the listener, which may be set either before or after
 * loadView.
 */
package com.galrarix.platform.indicator.record.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrarix.base.chart.RCBaseChart;
import com.galrarix.base.chart.RCMultiLineChart;
import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XCoordColor;
import com.galrarix.base.chart.dto.XDotColor;
import com.galrarix.base.chart.dto.XLineDataEntity;
import com.galrarix.base.chart.dto.XMultiLineBaseEntity;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.base.chart.dto.base.ConnectDotType;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class IndexMultiChartFragment {

    RCMultiLineChart fragmentIndexChat;

    TextView fragment_index_chat_dont_data;

    private Context mContext;

    private IIndicatorConfig indicatorConfig;

    private YBaseEntity yBaseData;

    private List<List<XLineDataEntity>> xLineDataEntities;

    private List<XBaseEntity> xBaseEntities;


    /**
     * Held so that a listener given before loadView is applied to the chart once initChart runs.
     */
    RCBaseChart.RCBaseChartListener mListener;


    private int tempX = 10;

    private List<List<XLineDataEntity>> getList() {

        List<List<XLineDataEntity>> xLineData = new ArrayList<>();


        for (int i = 0; i < 2; i++) {
            List<XLineDataEntity> moreList = new ArrayList<>();
            for (int j = 0; j < 15; j++) {
                XLineDataEntity xLineDataEntity = new XLineDataEntity();
                xLineDataEntity.setDataValue(5 * (i + 1) + j);
                if (j % 2 == 0) {

                    XDotColor xDotColor = new XDotColor();
                    xDotColor.setCircle(true);
                    xDotColor.setDefaultDotColor(indicatorConfig.normalColor());
                    xDotColor.setRadian(5);
                    xLineDataEntity.setXDotColor(xDotColor);
                }


                moreList.add(xLineDataEntity);
            }
            xLineData.add(moreList);
        }

        return xLineData;
    }

    private List<XBaseEntity> getXBase() {
        List<XBaseEntity> xBase = new ArrayList<>();
        for (int k = 0; k < 15; k++) {
            xBase.add(new XBaseEntity(tempX + "/" + k));
        }
        return xBase;
    }

    /**
     * 初始化图表
     */
    private void initChart() {

        // The normal colour from the indicator config styles the line, the focused axis label and
        // the dots. Default labels use fixed greys and white.
        XMultiLineBaseEntity xEntity = new XMultiLineBaseEntity();
        xEntity.setDrawDot(true);
        xEntity.setXLineColor(indicatorConfig.normalColor());
        xEntity.setXLineWidth(1);
        xEntity.setxColorDefault(new XCoordColor(Color.parseColor("#dfdfdf"), Color.parseColor("#ffffffff")));
        xEntity.setxColorFocus(new XCoordColor(Color.parseColor("#ffffff"), indicatorConfig.normalColor()));
        xEntity.setConnectDotType(ConnectDotType.SELECT);
        xEntity.setXConnectLineColor(Color.parseColor("#abd4cc"));
        xEntity.setXConnectLineWidth(1);

        XDotColor xDotColor = new XDotColor();
        xDotColor.setDefaultDotColor(indicatorConfig.normalColor());
        xDotColor.setRadian(5);
        xDotColor.setDotHeight(8);
        xDotColor.setDotWidth(8);
        xEntity.setXDotColor(xDotColor);

        fragmentIndexChat
                .setXEntity(xEntity)
                .setYEntity(yBaseData)
                .setChatData(xLineDataEntities, xBaseEntities);

        if (mListener != null) {
            fragmentIndexChat.setRcBaseChartListener(mListener);
        }

        // Selects the last index of the first line, which is the rightmost point. The caller in
        // loadView checks only that the outer list is non-empty, so this relies on the first line
        // having at least one entry.
        fragmentIndexChat.setSelect(xLineDataEntities.get(0).size()-1);
    }

    private void initView(View view) {

        fragmentIndexChat = (RCMultiLineChart) view.findViewById(R.id.fragment_index_multi_chat);
        fragment_index_chat_dont_data = (TextView) view.findViewById(R.id.fragment_index_chat_dont_data);
    }

    /**
     * Empty data is ignored. The view must have been loaded first, since fragmentIndexChat is
     * assigned only in loadView.
     */
    public void addChatDataToLeft(List<List<XLineDataEntity>> xLineData,
                                  List<XBaseEntity> xBase) {
        if (xLineData.size() > 0 && xBase.size() > 0) {
            fragmentIndexChat
                    .addChatDataToLeft(xLineData, xBase);
        }
    }

    public void addChatDataToRight(List<List<XLineDataEntity>> xLineData,
                                   List<XBaseEntity> xBase) {
        if (xLineData.size() > 0 && xBase.size() > 0) {
            fragmentIndexChat
                    .addChatDataToRight(xLineData, xBase);
        }
    }

    /**
     * Inflates with a null parent, so the caller attaches the returned view. The lists are kept by
     * reference, not copied. The chart is set up only when both the line data and the axis list
     * are non-empty; otherwise the no-data text is shown.
     */
    public View loadView(Context context,
                         YBaseEntity yBaseData,
                         List<List<XLineDataEntity>> xLineData,
                         List<XBaseEntity> xBase) {


        mContext = context;
        xLineDataEntities = xLineData;
        xBaseEntities = xBase;
        this.yBaseData = yBaseData;
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_index_multi_chart_view, null);
        initView(view);

        if (xLineDataEntities.size() > 0 && xBaseEntities.size() > 0) {
            fragmentIndexChat.setVisibility(View.VISIBLE);
            fragment_index_chat_dont_data.setVisibility(View.GONE);
            initChart();
        } else {
            fragmentIndexChat.setVisibility(View.GONE);
            fragment_index_chat_dont_data.setVisibility(View.VISIBLE);
        }


        return view;
    }



    /**
     * If the chart already exists, the listener is applied at once. Otherwise initChart applies it
     * later.
     */
    public void setOnItemClickListener(RCBaseChart.RCBaseChartListener listener) {
        mListener = listener;
        if (fragmentIndexChat != null) {
            fragmentIndexChat.setRcBaseChartListener(mListener);
        }
    }
}
