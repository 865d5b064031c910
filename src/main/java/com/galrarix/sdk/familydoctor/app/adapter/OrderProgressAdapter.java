/*
 * Lists the progress entries of an order in a ListView. The row at position 0 gets a double-circle
 * icon and has its top view hidden. Every later row shows a gray icon and the top view. Each row
 * also shows the entry's description and its time formatted as yyyy年M月d日 HH:mm.
 */
package com.galrarix.sdk.familydoctor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.shop.dto.RCOrderFromParticularsProgressDTO;

import java.util.ArrayList;
import java.util.List;

public class OrderProgressAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept by reference and read on every bind. Its first entry is the one
     * given the double-circle icon.
     */
    private List<RCOrderFromParticularsProgressDTO> orders = new ArrayList<>();

    public OrderProgressAdapter(Context context, List<RCOrderFromParticularsProgressDTO> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * bindProgress shows exactly one of messageIcon and grayIcon in each row.
     */
    class ProgressViewHolder {

        View topView;
        View messageIcon;
        ImageView grayIcon;
        TextView messageText;
        TextView timeText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ProgressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rc_mingyi_adapter_order_particulars, null);
            viewHolder.topView = convertView.findViewById(R.id.rc_adapter_order_particulars_topview);
            viewHolder.messageIcon = convertView.findViewById(R.id.rc_adapter_order_particulars_message_iv);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.rc_adapter_order_particulars_message);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.rc_adapter_order_particulars_message_time);
            viewHolder.grayIcon = (ImageView) convertView.findViewById(R.id.rc_adapter_order_particulars_message_gray_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProgressViewHolder) convertView.getTag();
        }
        bindProgress(viewHolder, position);
        return convertView;
    }

    private void bindProgress(ProgressViewHolder viewHolder, int position) {
        // Visibility is set in both branches because ListView reuses rows. Without that, a
        // recycled former first row would keep its double-circle icon and hidden top view at a
        // later position. The double-circle background matters only while that icon is visible, so
        // it is set only here.
        if (position == 0) {
            viewHolder.messageIcon.setVisibility(View.VISIBLE);
            viewHolder.grayIcon.setVisibility(View.GONE);
            viewHolder.messageIcon.setBackground(RCDrawableUtil.getDoubleCircle(context));
            viewHolder.topView.setVisibility(View.GONE);
        } else {
            viewHolder.grayIcon.setVisibility(View.VISIBLE);
            viewHolder.messageIcon.setVisibility(View.GONE);
            viewHolder.topView.setVisibility(View.VISIBLE);
        }
        RCOrderFromParticularsProgressDTO bean = orders.get(position);
        viewHolder.messageText.setText(bean.getOrder_desc());
        // The order time is converted to a string and passed to RCDateUtil with a pattern giving
        // year, month, day, hour and minute, where month and day are not zero-padded.
        viewHolder.timeText.setText(RCDateUtil.formatTime(bean.getOrder_time() + "", "yyyy年M月d日 HH:mm"));
    }

}
