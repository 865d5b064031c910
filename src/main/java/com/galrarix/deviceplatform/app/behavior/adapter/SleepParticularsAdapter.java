/*
 * Binds BehaviorLibrarySleepDetialDTO entries to rows with a time, a title and an optional status
 * line. getView inflates adapter_sleep_particulars for fresh rows, caches the three TextViews in a
 * holder kept as the row tag, and initView then writes the entry's fields. Rows handed back for
 * reuse skip inflation and go straight to initView with their cached holder.
 */
package com.galrarix.deviceplatform.app.behavior.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.behavior.dto.BehaviorLibrarySleepDetialDTO;

import java.util.ArrayList;
import java.util.List;

public class SleepParticularsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor; size and get are called on it directly, so
     * it must be non-null.
     */
    private List<BehaviorLibrarySleepDetialDTO> mList = new ArrayList<>();

    public SleepParticularsAdapter(Context mContext, List<BehaviorLibrarySleepDetialDTO> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SleepParticularsViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_sleep_particulars, null);
            mHolder = new SleepParticularsViewHolder();
            mHolder.timeView = (TextView) convertView
                    .findViewById(R.id.adapter_sleep_particulars_time);
            mHolder.nameView = (TextView) convertView
                    .findViewById(R.id.adapter_sleep_particulars_name);
            mHolder.statusView = (TextView) convertView
                    .findViewById(R.id.adapter_sleep_particulars_status);

            convertView.setTag(mHolder);
        } else {
            mHolder = (SleepParticularsViewHolder) convertView.getTag();
        }
        initView(mHolder,position);
        return convertView;
    }

    private void initView(SleepParticularsViewHolder mHolder, int position) {

        // Time and title are shown as returned, with no formatting.
        mHolder.timeView.setText(mList.get(position).getTime());
        mHolder.nameView.setText(mList.get(position).getTitle());
        // An empty exception_name hides the status line with GONE, so it takes no layout space; a
        // null value throws here because equals is called on it. Both branches set visibility
        // because a recycled row may still carry the other state from its previous position.
        if(mList.get(position).getException_name().equals(""))
        {
            mHolder.statusView.setVisibility(View.GONE);
        }else
        {
            mHolder.statusView.setVisibility(View.VISIBLE);
            mHolder.statusView.setText(mList.get(position).getException_name());
        }
    }


    static class SleepParticularsViewHolder {
        TextView timeView;
        TextView nameView;
        TextView statusView;


    }

}
