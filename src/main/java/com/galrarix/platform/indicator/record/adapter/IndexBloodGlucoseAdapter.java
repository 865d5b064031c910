package com.galrarix.platform.indicator.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.record.dto.IndexBloodGlucoseLabelDTO;

import java.util.List;

/**
 * The blood glucose time-of-day labels; the selected one is drawn selected.
 */
public class IndexBloodGlucoseAdapter extends BaseAdapter {

    private Context mContext;
    private List<IndexBloodGlucoseLabelDTO> mList;

    public IndexBloodGlucoseAdapter(Context mContext, List<IndexBloodGlucoseLabelDTO> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // One row per label. The list is held, not copied, so callers change it and then notify.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows are recycled, so the text and the activated state are both set on every call.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_index_blood_glucose_label, null);
        }
        TextView name = (TextView) view.findViewById(R.id.adapter_index_blood_glucose_label_name);
        name.setText(mList.get(i).getName());
        // The activated state draws the selected look from the layout's state list. Only labels
        // whose select flag is set show it.
        name.setActivated(mList.get(i).isSelect());
        return view;
    }
}
