/*
 * Builds a bar chart view from chart data and the platform indicator config, despite being a plain
 * class rather than a Fragment. loadView inflates the layout, finds the chart and the empty-data
 * text, and shows the chart only when both data lists are non-empty; otherwise it shows the text.
 * addChatDataToLeft and addChatDataToRight extend the built chart, so they depend on loadView
 * having run first. setOnItemClickListener may be called before or after loadView.
 */
package com.galrarix.platform.indicator.record.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrarix.base.chart.RCBarChart;
import com.galrarix.base.chart.RCBaseChart;
import com.galrarix.base.chart.dto.XBarBaseEntity;
import com.galrarix.base.chart.dto.XBarDataEntity;
import com.galrarix.base.chart.dto.XBaseEntity;
import com.galrarix.base.chart.dto.XCoordColor;
import com.galrarix.base.chart.dto.YBaseEntity;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.List;

public class IndexBarChartFragment {

    private Context mContext;
    private List<XBaseEntity> xBaseEntities;
    private List<XBarDataEntity> xLineDataEntities;
    private YBaseEntity yBaseData;
    private IIndicatorConfig indicatorConfig;
    /**
     * Null until loadView runs initView.
     */
    RCBarChart fragmentIndexChat;
    TextView fragment_index_chat_dont_data;

    /**
     * Kept so that a listener set before loadView is still applied when initChart runs.
     */
    RCBaseChart.RCBaseChartListener mListener;

    private void initChart() {
        // The bar colour and the focused axis label colour come from the config's normal colour.
        // The default axis colours are fixed.
        XBarBaseEntity entity = new XBarBaseEntity();
        entity.setXBarColor(indicatorConfig.normalColor());
        entity.setXBarWidth(13);
        entity.setxColorDefault(new XCoordColor(Color.parseColor("#dfdfdf"), Color
                .parseColor("#ffffffff")));
        entity.setxColorFocus(new XCoordColor(Color.parseColor("#ffffff"), indicatorConfig.normalColor()));
        // The bar data and the X labels are passed as two parallel lists.
        fragmentIndexChat.setXEntity(entity).setYEntity(yBaseData).setChatData(xLineDataEntities, xBaseEntities);
        if (mListener != null) {
            fragmentIndexChat.setRcBaseChartListener(mListener);
        }
        // Selects the last bar, e.g. index 6 for seven entries. This runs only with a non-empty
        // list, so the index is never -1.
        fragmentIndexChat.setSelect(xLineDataEntities.size() - 1);
    }

    private void initView(View view) {
        fragmentIndexChat = (RCBarChart) view.findViewById(R.id.fragment_index_bar_chat);
        fragment_index_chat_dont_data = (TextView) view.findViewById(R.id.fragment_index_chat_dont_data);
    }

    public void addChatDataToLeft(List<XBarDataEntity> xLineDataEntitiesTemp, List<XBaseEntity> xBaseEntitiesTemp) {
        // Batches are ignored unless both lists are non-empty.
        if (xLineDataEntitiesTemp.size() > 0 && xBaseEntitiesTemp.size() > 0) {
            fragmentIndexChat.addChatDataToLeft(xLineDataEntitiesTemp, xBaseEntitiesTemp);
        }
    }

    public void addChatDataToRight(List<XBarDataEntity> xLineDataEntitiesTemp, List<XBaseEntity> xBaseEntitiesTemp) {
        if (xLineDataEntitiesTemp.size() > 0 && xBaseEntitiesTemp.size() > 0) {
            fragmentIndexChat.addChatDataToRight(xLineDataEntitiesTemp, xBaseEntitiesTemp);
        }
    }

    public View loadView(Context context, YBaseEntity yBaseEntity, List<XBarDataEntity> xLineDataEntities, List<XBaseEntity> xBaseEntities) {
        this.mContext = context;
        this.xLineDataEntities = xLineDataEntities;
        this.xBaseEntities = xBaseEntities;
        this.yBaseData = yBaseEntity;
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_index_bar_chart_view, null);
        // The config must be read before initChart runs, because initChart takes its colours from
        // it.
        indicatorConfig = ReadPlatformConfig.getIndicatorConfigClass();
        initView(view);
        // Both lists must be non-empty; if either is empty, initChart is skipped and the
        // placeholder text is shown.
        if (this.xLineDataEntities.size() > 0 && this.xBaseEntities.size() > 0) {
            fragmentIndexChat.setVisibility(View.VISIBLE);
            fragment_index_chat_dont_data.setVisibility(View.GONE);
            initChart();
        } else {
            fragmentIndexChat.setVisibility(View.GONE);
            fragment_index_chat_dont_data.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setOnItemClickListener(RCBaseChart.RCBaseChartListener listener) {
        mListener = listener;
        // Before loadView, the listener is only stored; initChart applies it later.
        if (fragmentIndexChat != null) {
            fragmentIndexChat.setRcBaseChartListener(mListener);
        }
    }
}
