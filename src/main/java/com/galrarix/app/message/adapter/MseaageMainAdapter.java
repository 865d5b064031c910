package com.galrarix.app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.message.dto.MessageMainListDTO;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * The message home's rows: each kind of message with its icon, its last message and time, and the
 * number of unread ones (hidden at 0).
 */
public class MseaageMainAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageMainListDTO> mList;

    public MseaageMainAdapter(Context context, List<MessageMainListDTO> list) {
        this.mContext = context;
        this.mList = list;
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
        // A reused row has every field set again below, so no text or icon from an earlier kind
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_main_list, parent, false);
        }
        MessageMainListDTO dto = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.adapter_message_main_icon)).setImageResource(dto.getMessage_icon());
        ((TextView) convertView.findViewById(R.id.adapter_message_main_title)).setText(dto.getMessage_name());
        ((TextView) convertView.findViewById(R.id.adapter_message_main_content)).setText(dto.getMessage_content());
        ((TextView) convertView.findViewById(R.id.adapter_message_main_time)).setText(dto.getMessage_time());
        // The count is turned into text first, because setText(int) would read it as a string
        // resource id rather than print it.
        TextView number = (TextView) convertView.findViewById(R.id.adapter_message_main_number);
        number.setText(String.valueOf(dto.getMessage_number()));
        // Shown only above 0, so a count of 0 or less hides the badge even though its text was
        // set.
        number.setVisibility(dto.getMessage_number() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
