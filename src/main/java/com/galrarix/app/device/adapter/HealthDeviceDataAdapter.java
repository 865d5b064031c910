/*
 * Fills a list view with health device data rows, each showing an image, a name, one or two
 * indicator value/unit pairs and a time. getView inflates a row only when no recycled view is
 * offered, lets the ViewHolder bind its views through ButterKnife, and stores the holder as the
 * view's tag. initView then refills the holder from the entry at that position. The layout depends
 * on the entry's conduct id: negative ids and id 2002 show only the first indicator, while all
 * other ids also show a behavior block fed by the second indicator.
 */
package com.galrarix.app.device.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.deviceplatform.dto.device.RCHealthDeviceDataDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：数据显示
 */

public class HealthDeviceDataAdapter extends BaseAdapter {

    private List<RCHealthDeviceDataDTO> mList = new ArrayList<>();
    private Context mContext;

    public HealthDeviceDataAdapter(Context mContext, List<RCHealthDeviceDataDTO> mList) {
        this.mContext = mContext;
        // The caller's list replaces the initial empty one and is kept by reference, so every
        // later read sees that list.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row positions, so they follow the list order rather than a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_health_device_data, null);
            // The holder's constructor binds all eight fields, so a missing view id fails here on
            // the first inflation rather than later.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // initView runs on every call, whether the row is new or recycled, so each field it sets
        // is refreshed for the current entry.
        initView(holder, position);
        return convertView;
    }

    private void initView(ViewHolder holder, int position) {
        RCHealthDeviceDataDTO dto = mList.get(position);
        // The background is loaded in crop mode, unlike the circular icons in the measure list
        // adapter.
        RCImageShow.loadUrl(dto.getConduct_image(),holder.healthDeviceDataBg,RCImageShow.MODE_CROP);
        holder.healthDeviceDataName.setText(dto.getConduct_name());
        // Both unit labels are set bold on every bind, before any branch runs.
        holder.healthDeviceDataSignsUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.healthDeviceDataBehaviorUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The early returns skip the fields the next branch would set. A recycled row can
        // therefore keep old value text when the indicator list is empty.
        if (dto.getConduct_id() < 0) {
            // A negative conduct id hides the behavior block and shows the first indicator's value
            // in the Roman font, together with its unit. The time uses month.day hour:minute, and
            // any time of zero or below shows as empty text.
            holder.healthDeviceDataBehaviorLl.setVisibility(View.GONE);
            // getIndicators is called with size() in every branch, so it must not return null.
            if (dto.getIndicators().size() > 0) {
                holder.healthDeviceDataSignsValue.setText(dto.getIndicators().get(0).getIndicator_value());
                RCFontCustom.getRomanFont(mContext,holder.healthDeviceDataSignsValue);
                holder.healthDeviceDataSignsUnit.setText(dto.getIndicators().get(0).getIndicator_unit());
            }
            holder.healthDeviceDataTime.setText(dto.getConduct_time() > 0 ? RCDateUtil.formatTime(dto.getConduct_time() + "", "MM.dd HH:mm") : "");
            return;
        }

        // Id 2002 passes the first value through RCJavaUtil.setNumberCharTextSize with the
        // arguments 11 and 26, blanks the unit, and formats the time as month.day only.
        if (dto.getConduct_id() == 2002) {
            holder.healthDeviceDataBehaviorLl.setVisibility(View.GONE);
            holder.healthDeviceDataSignsUnit.setText("");
            if (dto.getIndicators().size() > 0) {
                holder.healthDeviceDataSignsValue.setText(RCJavaUtil.setNumberCharTextSize(dto.getIndicators().get(0).getIndicator_value(),11,26));
                RCFontCustom.getRomanFont(mContext,holder.healthDeviceDataSignsValue);
            }
            holder.healthDeviceDataTime.setText(dto.getConduct_time() > 0 ? RCDateUtil.formatTime(dto.getConduct_time() + "", "MM.dd") : "");
            return;
        }

        // Every other non-negative id shows the behavior block. The first indicator fills the
        // signs value and unit, and the unit is set bold again right after its text.
        holder.healthDeviceDataBehaviorLl.setVisibility(View.VISIBLE);
        if (dto.getIndicators().size() > 0) {
            holder.healthDeviceDataSignsValue.setText(dto.getIndicators().get(0).getIndicator_value());
            RCFontCustom.getRomanFont(mContext,holder.healthDeviceDataSignsValue);
            holder.healthDeviceDataSignsUnit.setText(dto.getIndicators().get(0).getIndicator_unit());
            holder.healthDeviceDataSignsUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // In this branch the time drops hour and minute, so a reading shows only month.day.
        holder.healthDeviceDataTime.setText(dto.getConduct_time() > 0 ? RCDateUtil.formatTime(dto.getConduct_time() + "", "MM.dd") : "");
        // The behavior block needs a second indicator. With zero or one indicator its text is
        // cleared.
        if (dto.getIndicators().size() <= 1) {
            holder.healthDeviceDataBehaviorValue.setText("");
            holder.healthDeviceDataBehaviorUnit.setText("");
            return;
        }
        // Index 1 exists here because the guard above already returned for lists with one
        // indicator or none. With two indicators, for example, the first fills the signs pair and
        // the second fills the behavior pair.
        holder.healthDeviceDataBehaviorValue.setText(dto.getIndicators().get(1).getIndicator_value());
        RCFontCustom.getRomanFont(mContext,holder.healthDeviceDataBehaviorValue);
        holder.healthDeviceDataBehaviorUnit.setText(dto.getIndicators().get(1).getIndicator_unit());
    }

    /**
     * Each field is filled from the id in its annotation by the binding class for this holder,
     * which also clears the fields again.
     */
    static class ViewHolder {

        @BindView(R.id.health_device_data_bg)
        ImageView healthDeviceDataBg;
        @BindView(R.id.health_device_data_name)
        TextView healthDeviceDataName;
        @BindView(R.id.health_device_data_signs_value)
        TextView healthDeviceDataSignsValue;
        @BindView(R.id.health_device_data_signs_unit)
        TextView healthDeviceDataSignsUnit;
        @BindView(R.id.health_device_data_behavior_value)
        TextView healthDeviceDataBehaviorValue;
        @BindView(R.id.health_device_data_behavior_unit)
        TextView healthDeviceDataBehaviorUnit;
        @BindView(R.id.health_device_data_behavior_ll)
        LinearLayout healthDeviceDataBehaviorLl;
        @BindView(R.id.health_device_data_time)
        TextView healthDeviceDataTime;

        /**
         * Binds once for each inflated row. The Unbinder returned by bind is discarded, so the
         * binding is not cleared from this class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
