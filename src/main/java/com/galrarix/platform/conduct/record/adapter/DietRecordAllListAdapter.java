package com.galrarix.platform.conduct.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDietDTO;

import java.util.List;

/**
 * One row per day of diet records: the day, how many meals were recorded and the first image.
 */
public class DietRecordAllListAdapter extends BaseAdapter {

    private Context mContext;
    private List<RCConductRecordDietDTO> mList;

    public DietRecordAllListAdapter(Context mContext, List<RCConductRecordDietDTO> mList) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_diet_record_particulars, null);
        }
        RCConductRecordDietDTO dto = mList.get(i);
        ((TextView) view.findViewById(R.id.adapter_diet_record_particulars_time))
                .setText(RCDateUtil.formatTime(dto.getData_time(), "yyyy-MM-dd"));
        ((TextView) view.findViewById(R.id.adapter_diet_record_particulars_name))
                .setText(mContext.getString(R.string.conduct_diet) + " " + dto.getCounts());
        RCImageShow.loadUrl(dto.getDiet_images().split(",")[0],
                (ImageView) view.findViewById(R.id.adapter_diet_record_particulars_image), RCImageShow.MODE_CROP,
                R.mipmap.c_img_food_record_zhanwei);
        return view;
    }
}
