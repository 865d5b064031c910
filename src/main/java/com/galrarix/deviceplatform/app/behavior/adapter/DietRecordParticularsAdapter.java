/*
 * Binds RCConductRecordDietDTO entries to rows showing an update time, a label chosen by indicator
 * id and an image. getView inflates adapter_diet_record_particulars only when no recycled row is
 * given, keeps the three views in a holder set as the row's tag, and initView then fills the
 * holder from the entry at the current position. The same holder is refilled whenever its row is
 * reused for another position, so every field that initView writes is rewritten on each bind.
 */
package com.galrarix.deviceplatform.app.behavior.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.deviceplatform.R;
import com.galrarix.platform.conduct.record.dto.RCConductRecordDietDTO;

import java.util.ArrayList;
import java.util.List;

public class DietRecordParticularsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Overwritten with the caller's list in the constructor; that list must be non-null since
     * getCount and getItem use it directly.
     */
    private List<RCConductRecordDietDTO> mList = new ArrayList<>();

    public DietRecordParticularsAdapter(Context mContext, List<RCConductRecordDietDTO> mList) {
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

        DietRecordParticularsViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_diet_record_particulars, null);
            mHolder = new DietRecordParticularsViewHolder();
            mHolder.timeView = (TextView) convertView
                    .findViewById(R.id.adapter_diet_record_particulars_time);
            mHolder.nameView = (TextView) convertView
                    .findViewById(R.id.adapter_diet_record_particulars_name);
            mHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.adapter_diet_record_particulars_image);
            convertView.setTag(mHolder);
        } else {
            mHolder = (DietRecordParticularsViewHolder) convertView.getTag();
        }
        initView(position, mHolder);
        return convertView;
    }

    private void initView(int position, DietRecordParticularsViewHolder mHolder) {

        // Only hours and minutes of update_time are shown, after converting the value to a string
        // by concatenation.
        mHolder.timeView.setText(RCDateUtil.formatTime(mList.get(position).getUpdate_time() + "", "HH:mm"));

        // Each of the four handled indicator ids selects its own string resource; for any other id
        // the switch sets nothing on nameView.
        switch (mList.get(position).getIndicator_id()) {
            case 4056:
                mHolder.nameView.setText(mContext.getString(R.string.rcdevice_record_breakFast));
                break;
            case 4057:
                mHolder.nameView.setText(mContext.getString(R.string.rcdevice_record_lunch));
                break;
            case 4058:
                mHolder.nameView.setText(mContext.getString(R.string.rcdevice_record_dinner));
                break;
            case 4116:
                mHolder.nameView.setText(mContext.getString(R.string.rcdevice_record_snacks));
                break;
        }
        // diet_images holds comma-separated values and only the first is loaded: "a.jpg,b.jpg"
        // gives "a.jpg", and a value with no comma is used whole. getDiet_images must return
        // non-null because split is called on it.
        ImageLoader.loadImage(mList.get(position).getDiet_images().split(",")[0],
                mHolder.imageView, 2, R.mipmap.img_food_record_zhanwei);
    }

    static class DietRecordParticularsViewHolder {
        TextView timeView;
        TextView nameView;
        ImageView imageView;
    }

}
