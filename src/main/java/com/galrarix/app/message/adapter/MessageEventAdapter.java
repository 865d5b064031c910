package com.galrarix.app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.message.dto.MessageEventDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * The rows of a notice list (activities, health news, coins): picture, text, time (yyyyMMddHHmmss)
 * and, when it earned some, the coins. Keeps the caller's list, so rows appended to it show after
 * notifyDataSetChanged.
 */
public class MessageEventAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * This is the caller's list itself, not a copy. Changes the caller makes show here after
     * notifyDataSetChanged, and the caller must not change it while the list is being drawn.
     */
    private final List<MessageEventDTO> mList;

    public MessageEventAdapter(Context context, List<MessageEventDTO> list) {
        mContext = context;
        mList = list;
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
        // The id is only the position, so it does not follow a notice when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Every view below is set on each call, so nothing
        // is left over from the row drawn before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_event, parent, false);
        }
        MessageEventDTO dto = mList.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.adapter_message_event_image);
        // An empty image link hides the picture. The load below still runs, so a recycled row does
        // not keep the previous notice's picture.
        image.setVisibility(dto.getImage().equals("") ? View.GONE : View.VISIBLE);
        RCImageShow.loadUrl(dto.getImage(), image, RCImageShow.MODE_CROP);
        ((TextView) convertView.findViewById(R.id.adapter_message_event_content)).setText(dto.getContent());
        ((TextView) convertView.findViewById(R.id.adapter_message_event_time))
                .setText(RCDateUtil.formatTime(String.valueOf(dto.getTime()), "yyyy-MM-dd HH:mm"));
        // The coin text is set even when hidden. Only a count above 0 shows it, for example "+5"
        // for 5 coins.
        TextView coin = (TextView) convertView.findViewById(R.id.adapter_message_event_coin);
        coin.setVisibility(dto.getCoin() > 0 ? View.VISIBLE : View.GONE);
        coin.setText("+" + dto.getCoin());
        return convertView;
    }
}
