/*
 * Supplies one row per diet record to an AdapterView. getView either inflates a new row or reuses
 * an old one, caching its three child views in a ViewHolder stored as the row's tag. initView then
 * writes the record's time, its meal label and its first image into that row. The list is read
 * directly on every call.
 */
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

import java.util.ArrayList;
import java.util.List;

public class DietRecordDayListAdapter extends BaseAdapter {

	private Context mContext;
	private List<RCConductRecordDietDTO> mList = new ArrayList<RCConductRecordDietDTO>();

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show up at the next
	 * getCount. The empty ArrayList from the field initializer is replaced.
	 */
	public DietRecordDayListAdapter(Context mContext, List<RCConductRecordDietDTO> mList) {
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
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_diet_record_particulars, null);
			holder = new ViewHolder();
			holder.adapterDietRecordParticularsTime = (TextView) view.findViewById(R.id
					.adapter_diet_record_particulars_time);
			holder.adapterDietRecordParticularsName = (TextView) view.findViewById(R.id
					.adapter_diet_record_particulars_name);
			holder.adapterDietRecordParticularsImage = (ImageView) view.findViewById(R.id
					.adapter_diet_record_particulars_image);
			// Storing the holder as the tag lets a recycled row skip the three findViewById
			// lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		initView(i, holder);

		return view;
	}

	private void initView(int i, ViewHolder holder) {

		// update_time is turned into its decimal string, e.g. 1500 becomes "1500", before being
		// formatted with the HH:mm pattern.
		holder.adapterDietRecordParticularsTime.setText(RCDateUtil.formatTime("" + mList.get(i).getUpdate_time(),
				"HH:mm"));
		// Maps four indicator ids to meal labels: 4056 breakfast, 4057 lunch, 4058 dinner and 4116
		// snacks. Any other id sets no text, so a reused row keeps the name it showed before.
		switch (mList.get(i).getIndicator_id()) {
			case 4116:
				holder.adapterDietRecordParticularsName.setText(mContext.getString(R.string.conduct_diet_snacks));
				break;
			case 4057:
				holder.adapterDietRecordParticularsName.setText(mContext.getString(R.string.conduct_diet_lunch));
				break;
			case 4056:
				holder.adapterDietRecordParticularsName.setText(mContext.getString(R.string.conduct_diet_breakFast));
				break;
			case 4058:
				holder.adapterDietRecordParticularsName.setText(mContext.getString(R.string.conduct_diet_dinner));
				break;
			default:
				break;
		}
		// Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" gives "a.jpg". An
		// empty string still yields one empty element, and diet_images must be non-null.
		RCImageShow.loadUrl(mList.get(i).getDiet_images().split(",")[0], holder.adapterDietRecordParticularsImage, RCImageShow.MODE_CROP,
				R.mipmap.c_img_food_record_zhanwei);
	}

	/**
	 * Static, so it holds no reference to the adapter; each inflated row gets one instance.
	 */
	static class ViewHolder {
		TextView adapterDietRecordParticularsTime;
		TextView adapterDietRecordParticularsName;
		ImageView adapterDietRecordParticularsImage;
	}
}
