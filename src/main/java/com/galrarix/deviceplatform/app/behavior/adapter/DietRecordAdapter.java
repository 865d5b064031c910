/*
 * Binds a list of RCConductRecordDietDTO entries to list rows. getView inflates
 * adapter_diet_record only when no row is offered for reuse, caches its three TextViews in a
 * DietRecordViewHolder kept as the row's tag, and initView then fills them from the entry at that
 * position. The list passed in is held by reference, so the caller owns its contents.
 */
package com.galrarix.deviceplatform.app.behavior.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.deviceplatform.R;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDietDTO;

import java.util.ArrayList;
import java.util.List;

public class DietRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The initial empty list is always overwritten by the constructor argument, which must be
     * non-null because getCount calls size on it.
     */
    private List<RCConductRecordDietDTO> mList = new ArrayList<>();

    public DietRecordAdapter(Context mContext, List<RCConductRecordDietDTO> mList) {
        this.mContext = mContext;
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
        // The position doubles as the id, so an id follows the slot, not the entry, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DietRecordViewHolder mHolder;
        // A null convertView means there is no row to recycle; otherwise the holder cached in the
        // tag spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_diet_record, null);
            mHolder = new DietRecordViewHolder();
            mHolder.startTimeView = (TextView) convertView
                    .findViewById(R.id.adapter_diet_start_time);
            mHolder.countView = (TextView) convertView
                    .findViewById(R.id.adapter_diet_number);
            mHolder.sourceView = (TextView) convertView
                    .findViewById(R.id.adapter_diet_from);
            convertView.setTag(mHolder);
        } else {
            mHolder = (DietRecordViewHolder) convertView.getTag();
        }
        initView(position, mHolder);
        return convertView;
    }

    private void initView(int position, DietRecordViewHolder mHolder) {

        // data_time is turned into a string by concatenation before formatting as month-day and
        // time with two spaces between them; the next lines prefix "来自" ("from") to the device
        // name and wrap the count as "共有N条记录" ("N records in total").
        mHolder.startTimeView.setText(RCDateUtil.formatTime("" + mList.get(position).getData_time(), "MM-dd  HH:mm:ss"));
        mHolder.sourceView.setText("来自" + mList.get(position).getDevice_name());
        mHolder.countView.setText("共有" + mList.get(position).getCounts() + "条记录");

    }

    static class DietRecordViewHolder {
        TextView startTimeView;
        TextView countView;
        TextView sourceView;
    }

}
