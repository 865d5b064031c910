/*
 * Adapts a list of health device records to rows showing an image, a name, up to two value/unit
 * pairs and a time. Rows are recycled through a ButterKnife-bound ViewHolder, and initView fills
 * the row for each position. The sign of conduct_id picks the layout: a negative id shows a single
 * value with a time stamp that includes hours and minutes, while other ids show a date only. Among
 * those other ids, 2002 goes through DeviceDetailsFragment.setSleepTextSize, and every remaining
 * id may also fill the second value row.
 */
package com.galrarix.app.homepage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.homepage.fragment.DeviceDetailsFragment;
import com.galrarix.base.ImageLoader;
import com.galrarix.base.TextViewUtil;
import com.galrarix.util.DateUtil;
import com.galrarix.deviceplatform.dto.device.RCHealthDeviceDataDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class HealthDeviceDataAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads that
	 * list directly.
	 */
	private List<RCHealthDeviceDataDTO> mList=new ArrayList<RCHealthDeviceDataDTO>();
	private Context mContext;
	
	public HealthDeviceDataAdapter(Context context,List<RCHealthDeviceDataDTO> mList) {
		this.mContext=context;
		this.mList=mList;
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
		HealthDeviceDataAdapter.ViewHolder holder ;
		if (convertView == null){
			// Inflating with a null parent means the root layout params in the row XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_health_device_data, null);
			// The holder constructor binds its annotated fields to views inside this row.
			holder=new HealthDeviceDataAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(HealthDeviceDataAdapter.ViewHolder)convertView.getTag();
		}
		initView(holder, position);
		
		return convertView;
	}
	
	private void initView(ViewHolder holder,int position){
		
		RCHealthDeviceDataDTO device=mList.get(position);
		
		// The image is loaded with mode 2, while the device measure list uses mode 1.
		ImageLoader.loadImage(device.getConduct_image(), holder.healthDeviceDataBg, 2);
		holder.healthDeviceDataName.setText(device.getConduct_name());
		
		// Both unit labels are set to bold on every bind, whatever the branch taken below.
		holder.healthDeviceDataSignsUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.healthDeviceDataBehaviorUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		// A negative conduct_id hides the second value row and shows only the first indicator.
		if (device.getConduct_id()<0){
			holder.healthDeviceDataBehaviorLl.setVisibility(View.GONE);
			if (device.getIndicators().size()>0){
				holder.healthDeviceDataSignsValue.setText(device.getIndicators().get(0).getIndicator_value());
				TextViewUtil.applyFont(mContext,holder.healthDeviceDataSignsValue);
				holder.healthDeviceDataSignsUnit.setText(device.getIndicators().get(0).getIndicator_unit());
			}
			// A conduct_time of zero or less clears the time label so that a recycled row does not
			// keep an older time.
			if (device.getConduct_time()>0){
				holder.healthDeviceDataTime.setText(DateUtil.format("" + device.getConduct_time(), "MM.dd HH:mm"));
			}else{
				holder.healthDeviceDataTime.setText("");
			}
		}else{
			// For non-negative ids the time label shows only month and day, with the same clearing
			// rule when conduct_time is not positive.
			if (device.getConduct_time()>0){
				holder.healthDeviceDataTime.setText(DateUtil.format("" + device.getConduct_time(), "MM.dd"));
			}else{
				holder.healthDeviceDataTime.setText("");
			}
			if (device.getConduct_id()==2002){
				holder.healthDeviceDataBehaviorLl.setVisibility(View.GONE);
				if (device.getIndicators().size()>0){
					// Sleep values are passed to setSleepTextSize with the sizes 26 and 11, and
					// the unit label is cleared.
					DeviceDetailsFragment.setSleepTextSize(device.getIndicators().get(0).getIndicator_value(),
								26,11,holder.healthDeviceDataSignsValue);
					TextViewUtil.applyFont(mContext,holder.healthDeviceDataSignsValue);
					holder.healthDeviceDataSignsUnit.setText("");
				}
			}else{
				// Any non-negative id other than 2002 shows the second value row.
				holder.healthDeviceDataBehaviorLl.setVisibility(View.VISIBLE);
				if (device.getIndicators().size()>0){
					holder.healthDeviceDataSignsValue.setText(device.getIndicators().get(0).getIndicator_value());
					TextViewUtil.applyFont(mContext,holder.healthDeviceDataSignsValue);
					holder.healthDeviceDataSignsUnit.setText(device.getIndicators().get(0).getIndicator_unit());
					holder.healthDeviceDataSignsUnit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				// A second indicator, when present, fills the second value row. With only one
				// indicator, that row is cleared.
				if (device.getIndicators().size()>1){
					holder.healthDeviceDataBehaviorValue.setText(device.getIndicators().get(1).getIndicator_value());
					TextViewUtil.applyFont(mContext,holder.healthDeviceDataBehaviorValue);
					holder.healthDeviceDataBehaviorUnit.setText(device.getIndicators().get(1).getIndicator_unit());
				}else{
					holder.healthDeviceDataBehaviorValue.setText("");
					holder.healthDeviceDataBehaviorUnit.setText("");
				}
			}
			
		}
		
	}
	
	/**
	 * Its fields are filled by the generated ViewBinding class when ButterKnife.bind runs in the
	 * constructor.
	 */
	static class ViewHolder {
		
		@BindView(value = R.id.health_device_data_bg)
		ImageView healthDeviceDataBg;
		@BindView(value = R.id.health_device_data_name)
		TextView healthDeviceDataName;
		@BindView(value = R.id.health_device_data_signs_value)
		TextView healthDeviceDataSignsValue;
		@BindView(value = R.id.health_device_data_signs_unit)
		TextView healthDeviceDataSignsUnit;
		@BindView(value = R.id.health_device_data_behavior_value)
		TextView healthDeviceDataBehaviorValue;
		@BindView(value = R.id.health_device_data_behavior_unit)
		TextView healthDeviceDataBehaviorUnit;
		@BindView(value = R.id.health_device_data_behavior_ll)
		LinearLayout healthDeviceDataBehaviorLl;
		@BindView(value = R.id.health_device_data_time)
		TextView healthDeviceDataTime;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
