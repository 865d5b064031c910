/*
 * Fills list rows with per-user measurement data from a list passed in by the caller. Each row is
 * one layout with two alternative header blocks, and the user's rights value decides which block
 * shows the icon and type name. Value, unit and test time are filled the same way in both cases.
 * Rows are recycled through a ViewHolder kept in each view's tag, so every bind has to set each
 * view's state explicitly.
 */
package com.galrarix.app.homepage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.util.DateUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceMultiDataDetailsDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class DeviceMeasureListAdapter extends BaseAdapter {

    private ArrayList<RCDeviceMultiDataDetailsDTO.UsersDTO> mDatas;
    private LayoutInflater inflater;
    private Activity mContext;

    public DeviceMeasureListAdapter(
            ArrayList<RCDeviceMultiDataDetailsDTO.UsersDTO> mDatas, Activity context) {
        super();
        this.mDatas = mDatas;
        this.mContext = context;
        // The inflater is built once from the context and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow list order rather than the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views are looked up only once; a recycled row gets its
        // cached holder back from the tag.
        if (null == convertView) {
            // Inflating with the parent but attachToRoot false keeps the parent's layout params
            // without adding the row to the parent yet.
            convertView = inflater.inflate(R.layout.activity_device_measure_item,
                    parent, false);
            holder = new ViewHolder();
            holder.iv_item_measure_icon = (ImageView) convertView
                    .findViewById(R.id.iv_item_measure_icon);
            holder.iv_item_measure_icon_no = (ImageView) convertView
                    .findViewById(R.id.iv_item_measure_icon_no);
            holder.tv_item_measure_index = (TextView) convertView
                    .findViewById(R.id.tv_item_measure_index);
            holder.tv_item_measure_unit = (TextView) convertView
                    .findViewById(R.id.tv_item_measure_unit);
            holder.tv_item_measure_time = (TextView) convertView
                    .findViewById(R.id.tv_item_measure_time);
            holder.tv_item_measure_name = (TextView) convertView
                    .findViewById(R.id.tv_item_measure_name);
            holder.tv_item_measure_name_no = (TextView) convertView
                    .findViewById(R.id.tv_item_measure_name_no);
            holder.rl_item_measure_authorize = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_measure_authorize);
            holder.rl_item_measure_no_authorize = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_measure_no_authorize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RCDeviceMultiDataDetailsDTO.UsersDTO user = mDatas.get(position);
        // Only rights equal to 1 counts as authorized; any other value shows the no-authorize
        // block. Both visibilities are set on every bind because a recycled row may still show the
        // other block.
        if (user.getRights() == 1) {
            holder.rl_item_measure_authorize.setVisibility(View.VISIBLE);
            holder.rl_item_measure_no_authorize.setVisibility(View.GONE);
            ImageLoader.loadImage(user.getIcon(), holder.iv_item_measure_icon, 1);
            holder.tv_item_measure_name.setText(user.getType_name());
        } else {
            holder.rl_item_measure_authorize.setVisibility(View.GONE);
            holder.rl_item_measure_no_authorize.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(user.getIcon(), holder.iv_item_measure_icon_no, 1);
            holder.tv_item_measure_name_no.setText(user.getType_name());
        }
        holder.tv_item_measure_index.setText(user.getValue());
        // The unit is wrapped in parentheses, so a unit "kg" is shown as "(kg)".
        holder.tv_item_measure_unit.setText("(" + user.getUnit() + ")");
        // A test_time of -1 is shown as "--". Any other value is turned into a decimal string and
        // handed to DateUtil.convertFormat together with the patterns MM.dd HH:mm and
        // yyyyMMddHHmmss.
        holder.tv_item_measure_time
                .setText((-1 == user.getTest_time()) ? "--" : DateUtil.convertFormat(
                        "" + user.getTest_time(), "MM.dd HH:mm", "yyyyMMddHHmmss"));
        return convertView;
    }

    /**
     * Caches the nine row views looked up when the row was inflated, so getView skips findViewById
     * on recycled rows.
     */
    static class ViewHolder {
        TextView tv_item_measure_index, tv_item_measure_time,
                tv_item_measure_name, tv_item_measure_unit, tv_item_measure_name_no;
        ImageView iv_item_measure_icon, iv_item_measure_icon_no;
        RelativeLayout rl_item_measure_authorize, rl_item_measure_no_authorize;
    }

}
