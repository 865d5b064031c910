/*
 * Shows body-composition records as list rows. Each row has the indicator, weight, bone, muscle
 * and moisture readings, each with its unit, plus a measured-at line. The adapter reads the
 * caller's list in place, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.galrarix.app.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class IndexBodyFatAdapter extends BaseAdapter{
	private List<BodyFatDTO> mList = new ArrayList<BodyFatDTO>();
	private Context mContext;
	/**
	 * This replaces the empty ArrayList from the field initializer with the caller's list. That
	 * list is not copied, and a null one makes getCount throw.
	 */
	public IndexBodyFatAdapter(List<BodyFatDTO> list, Context context){
		mList = list;
		mContext = context;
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
		ViewHolder holder;
		// Inflating with a null parent skips the parent's layout params. Every later call reuses
		// the holder that was stored with setTag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_index_body_fat_adapter, null);
			holder.index_indicator_value = (TextView)convertView.findViewById(R.id.index_indicator_value);
			holder.index_weight_value = (TextView)convertView.findViewById(R.id.index_weight_value);
			holder.index_bone_value = (TextView)convertView.findViewById(R.id.index_bone_value);
			holder.index_muscle_value = (TextView)convertView.findViewById(R.id.index_muscle_value);
			holder.index_moisture_value = (TextView)convertView.findViewById(R.id.index_moisture_value);
			holder.index_body_fat_measure = (TextView)convertView.findViewById(R.id.index_body_fat_measure);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
        // Each reading is joined to its unit with no space. If a getter returns null,
        // concatenation prints it as "null".
        holder.index_indicator_value.setText(mList.get(position).getIndicator_value() + mList.get(position).getIndicator_unit());
        holder.index_weight_value.setText(mList.get(position).getWeight() + mList.get(position).getWeight_unit());
        holder.index_bone_value.setText(mList.get(position).getBone() + mList.get(position).getBone_unit());
        holder.index_muscle_value.setText(mList.get(position).getMuscle() + mList.get(position).getMuscle_unit());
        holder.index_moisture_value.setText(mList.get(position).getMoisture() + mList.get(position).getMoisture_unit());
        // The time is turned into a string with + "" before formatting. The "yyyy-M-dd HH:mm"
        // pattern leaves the month unpadded but pads the day to two digits.
        holder.index_body_fat_measure.setText("测量于" + DYJavaUtil.formatSevierTime(mList.get(position).getIndicator_time() + "", "yyyy-M-dd HH:mm"));
		return convertView;
	}
	
	class ViewHolder{
		TextView index_indicator_value;
		TextView index_weight_value;
		TextView index_bone_value;
		TextView index_muscle_value;
		TextView index_moisture_value;
		TextView index_body_fat_measure;
	}
}
