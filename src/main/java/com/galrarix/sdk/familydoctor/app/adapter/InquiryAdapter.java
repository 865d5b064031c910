/*
 * Lists consultation records in a ListView. Each row shows the record's date as yyyy-MM-dd, the
 * fee, the content and a status. getView recycles rows through a holder kept in the view tag and
 * passes the holder and position to bindInquiry. bindInquiry sets every field, so a reused row
 * keeps nothing from its previous record.
 */
package com.galrarix.sdk.familydoctor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCDrawableUtil;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.dto.consult.InquiryRecord;

import java.util.ArrayList;
import java.util.List;

public class InquiryAdapter extends BaseAdapter {

    private Context context;

    /**
     * The caller's list, read live by getCount and bindInquiry.
     */
    private List<InquiryRecord> inquiries = new ArrayList<>();

    public InquiryAdapter(Context context, List<InquiryRecord> inquiries) {
        this.context = context;
        this.inquiries = inquiries;
    }

    @Override
    public int getCount() {
        return inquiries.size();
    }

    @Override
    public Object getItem(int i) {
        return inquiries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class InquiryViewHolder {
        TextView timeText;
        TextView contentText;
        TextView moneyText;
        TextView statusText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InquiryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new InquiryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rc_adapter_xun_yi_inquiry, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.rc_adapter_xun_yi_inquiry_time_tv);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.rc_adapter_xun_yi_inquiry_server);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.rc_adapter_xun_yi_inquiry_server_money);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.rc_adapter_xun_yi_inquiry_server_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (InquiryViewHolder) convertView.getTag();
        }
        bindInquiry(viewHolder,position);
        return convertView;
    }

    private void bindInquiry(InquiryViewHolder viewHolder, int position) {
        InquiryRecord bean = inquiries.get(position);
        // The time is turned into a string and passed to RCDateUtil with a date-only pattern, so
        // the time of day is not shown.
        viewHolder.timeText.setText(RCDateUtil.formatTime(bean.getTime() + "", "yyyy-MM-dd"));
        // The fee is appended after the paid-consultation label with no number formatting.
        viewHolder.moneyText.setText("收费问诊 ¥" + bean.getMoney());
        viewHolder.contentText.setText(bean.getContent());
        // Only status 1 counts as in service and gets the theme's dark color. Any other value,
        // including 0, shows the ended label in the light text color from resources.
        if (bean.getStatus() == 1) {
            viewHolder.statusText.setText("服务中");
            viewHolder.statusText.setTextColor(RCDrawableUtil.getThemeAttrColor(context, R.attr.RCDarkColor));
        } else {
            viewHolder.statusText.setText("已结束");
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.rc_text_color_light));
        }
    }


}
