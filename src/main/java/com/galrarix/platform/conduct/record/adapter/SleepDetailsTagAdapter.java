package com.galrarix.platform.conduct.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.record.dto.RCConductRecordSleepTagDTO;

import java.util.List;

/**
 * The tags of a night's sleep (fall asleep, deep sleep...): title, time and assessment; a tag
 * with an exception level other than 0 shows its assessment in the error colour.
 */
public class SleepDetailsTagAdapter extends BaseAdapter {

    private Context mContext;
    private List<RCConductRecordSleepTagDTO> mList;

    public SleepDetailsTagAdapter(Context mContext, List<RCConductRecordSleepTagDTO> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not tag ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A reused row keeps its last colour, so the colour below is set on every call.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sleep_details_tag, null);
        }
        RCConductRecordSleepTagDTO dto = mList.get(i);
        ((TextView) view.findViewById(R.id.adapter_sleep_details_tag_title)).setText(dto.getTitle());
        ((TextView) view.findViewById(R.id.adapter_sleep_details_tag_time)).setText(dto.getTime());
        TextView name = (TextView) view.findViewById(R.id.adapter_sleep_details_tag_name);
        name.setText(dto.getException_name());
        // Only "0" and "" take the normal colour. Any other level, null included, takes the error
        // colour 0xffff6c00.
        name.setTextColor("0".equals(dto.getException_level()) || "".equals(dto.getException_level())
                ? 0xff1e92ff : 0xffff6c00);
        return view;
    }
}
