/*
 * Fills a list view with one row per user entry of a multi-data detail. Each row shows either an
 * authorized or an unauthorized block, depending on that entry's rights value. getView inflates a
 * row layout only when no recycled view is offered and caches its child views in a ViewHolder kept
 * as the view's tag. On every call it refills that holder from the entry at the requested
 * position.
 */
package com.galrarix.app.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.deviceplatform.dto.data.RCDeviceMultiDataDetailsDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class DeviceMeasureListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference. getCount and getItem read it directly, so the list
     * must not be null.
     */
    private ArrayList<RCDeviceMultiDataDetailsDTO.UsersDTO> mDatas;
    private Activity mContext;
    private LayoutInflater inflater;

    public DeviceMeasureListAdapter(ArrayList<RCDeviceMultiDataDetailsDTO.UsersDTO> mDatas, Activity mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        // The inflater is built once from the activity, so getView does not fetch it again for
        // each row.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal row positions, so an id follows the list order rather than a particular entry.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // No recycled row is available, so one is inflated. Passing the parent with attach set to
        // false gives the row proper layout params while leaving the list view to attach it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_device_measure_item, viewGroup, false);
            holder = new ViewHolder();

            holder.iv_item_measure_icon = convertView.findViewById(R.id.iv_item_measure_icon);
            holder.iv_item_measure_icon_no = convertView.findViewById(R.id.iv_item_measure_icon_no);
            holder.tv_item_measure_index = convertView.findViewById(R.id.tv_item_measure_index);
            holder.tv_item_measure_unit = convertView.findViewById(R.id.tv_item_measure_unit);
            holder.tv_item_measure_time = convertView.findViewById(R.id.tv_item_measure_time);
            holder.tv_item_measure_name = convertView.findViewById(R.id.tv_item_measure_name);
            holder.tv_item_measure_name_no = convertView.findViewById(R.id.tv_item_measure_name_no);
            holder.rl_item_measure_authorize = convertView.findViewById(R.id.rl_item_measure_authorize);
            holder.rl_item_measure_no_authorize = convertView.findViewById(R.id.rl_item_measure_no_authorize);
            // The holder is stored on the view's tag, so a recycled row skips every findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RCDeviceMultiDataDetailsDTO.UsersDTO dto = mDatas.get(i);
        // Only a rights value of exactly 1 shows the authorized block. Any other value, such as 0
        // or -1, shows the unauthorized block with its own icon and name views. The hidden block
        // keeps whatever it held before.
        if (1 == dto.getRights()) {
            holder.rl_item_measure_authorize.setVisibility(View.VISIBLE);
            holder.rl_item_measure_no_authorize.setVisibility(View.GONE);
            RCImageShow.loadUrl(dto.getIcon(), holder.iv_item_measure_icon, RCImageShow.MODE_CIRCLE);
            holder.tv_item_measure_name.setText(dto.getType_name());
        } else {
            holder.rl_item_measure_authorize.setVisibility(View.GONE);
            holder.rl_item_measure_no_authorize.setVisibility(View.VISIBLE);
            RCImageShow.loadUrl(dto.getIcon(), holder.iv_item_measure_icon_no, RCImageShow.MODE_CIRCLE);
            holder.tv_item_measure_name_no.setText(dto.getType_name());
        }
        // Value, unit and time are set outside the branch, so they appear in both states. A unit
        // of "kg" is shown as "(kg)", and a null unit becomes "(null)" through string
        // concatenation.
        holder.tv_item_measure_index.setText(dto.getValue());
        holder.tv_item_measure_unit.setText("(" + dto.getUnit() + ")");
        // A test time of -1 shows "--". Any other value, zero included, is turned into a string
        // and formatted as month.day hour:minute.
        holder.tv_item_measure_time.setText((-1) == dto.getTest_time() ? "--" : RCDateUtil.formatTime(dto.getTest_time() + "", "MM.dd HH:mm"));
        return convertView;
    }

    /**
     * Each row carries two icon/name pairs, one for each rights state, and only one pair's block
     * is visible at a time.
     */
    static class ViewHolder {

        ImageView iv_item_measure_icon;
        TextView tv_item_measure_index;
        TextView tv_item_measure_unit;
        TextView tv_item_measure_time;
        TextView tv_item_measure_name;
        TextView tv_item_measure_name_no;
        ImageView iv_item_measure_icon_no;
        RelativeLayout rl_item_measure_authorize;
        RelativeLayout rl_item_measure_no_authorize;
    }
}
