/*
 * Builds one list row per family record. The row shows the record's name, and what else it shows
 * depends on device_num: a binding prompt, a title with a reminder, or a measured value with its
 * unit and time. Rows are recycled through a ViewHolder kept in the view tag, and the caller's
 * list is read in place.
 */
package com.galrarix.app.index;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.util.DYJavaUtil;
import com.galrarix.deviceplatform.dto.record.RCHealthFamilyRecordDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class IndexRelativeDataAdapter extends BaseAdapter{
	private List<RCHealthFamilyRecordDTO> mList = new ArrayList<RCHealthFamilyRecordDTO>();
	private Context mContext;
	
	/**
	 * The caller's list replaces the initializer's empty ArrayList without copying. The activity
	 * later clears and refills that same list.
	 */
	public IndexRelativeDataAdapter(Context context,List<RCHealthFamilyRecordDTO> list){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		// A new row is inflated with a null parent and its views are cached in the tag. Recycled
		// rows reuse them.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_relative_data_item, null);
			holder.index_relative_name = (TextView)convertView.findViewById(R.id.index_relative_name);
			holder.index_relative_value = (TextView)convertView.findViewById(R.id.index_relative_value);
			holder.index_relative_unit = (TextView)convertView.findViewById(R.id.index_relative_unit);
			holder.index_relative_time = (TextView)convertView.findViewById(R.id.index_relative_time);
			holder.index_relative_goto_binding = (TextView)convertView.findViewById(R.id.index_relative_goto_binding);
			holder.index_relative_view = convertView.findViewById(R.id.index_relative_view);
			holder.index_relative_time_ll = (LinearLayout)convertView.findViewById(R.id.index_relative_time_ll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.index_relative_name.setText(mList.get(position).getName());
		
		// device_num 0 shows the reminder text with the binding prompt visible. -1 shows the title
		// and reminder on two lines with the prompt INVISIBLE, so it keeps its space. Any other
		// value shows the measured value along with the unit and time.
		if (mList.get(position).getDevice_num() == 0) {

			holder.index_relative_time.setVisibility(View.GONE);
			holder.index_relative_goto_binding.setVisibility(View.VISIBLE);
			holder.index_relative_unit.setVisibility(View.GONE);
			holder.index_relative_value.setText(mList.get(position)
					.getDevice_remind());
			holder.index_relative_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		}else if(mList.get(position).getDevice_num() == -1){
			holder.index_relative_time.setVisibility(View.GONE);
			holder.index_relative_goto_binding.setVisibility(View.INVISIBLE);
			holder.index_relative_unit.setVisibility(View.GONE);
			holder.index_relative_value.setText(mList.get(position)
					.getDevice_title()
					+ "\n" + mList.get(position).getDevice_remind());
			holder.index_relative_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			
		} else {
			// Visibility is set in every branch because a recycled row still has the settings of
			// its previous item.
			holder.index_relative_time.setVisibility(View.VISIBLE);
			holder.index_relative_goto_binding.setVisibility(View.GONE);
			holder.index_relative_unit.setVisibility(View.VISIBLE);
			
			holder.index_relative_value.setText(mList.get(position).getValue());
		}
		// The unit text is set for every row, even when the unit view is hidden.
		holder.index_relative_unit.setText(mList.get(position).getUnit());
		// A negative time means no measurement, so a placeholder is shown. Otherwise the time goes
		// after a line break, formatted as "yyyy.M.d HH:mm" with month and day unpadded.
		if(mList.get(position).getTime()<0){
			holder.index_relative_time.setText("暂无测量数据");
		}else{
			holder.index_relative_time.setText("测量于 \n"+ DYJavaUtil.formatSevierTime(mList.get(position).getTime() + "", "yyyy.M.d HH:mm"));
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView can skip repeated findViewById calls on recycled
	 * rows.
	 */
	class ViewHolder{
		TextView index_relative_name;
		TextView index_relative_value;
		TextView index_relative_unit;
		TextView index_relative_time;
		TextView index_relative_goto_binding;
		View index_relative_view;
		LinearLayout index_relative_time_ll;
	}
}
