/*
 * Shows doctor report records, one row each, as a single line built from the doctor_report_time
 * format string. getView inflates the row only when no recycled view is given and keeps its
 * TextView in a ViewHolder tag. It then formats the record's start and end times as month and day
 * and passes the report name, start and end to String.format in that order.
 */
package com.galrarix.app.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.deviceplatform.dto.record.RCHealthDoctorRecordListDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;

/**
 * 历史报告HistoryReportListAdapter.java
 */

public class HistoryReportListAdapter extends BaseAdapter {
	private ArrayList<RCHealthDoctorRecordListDTO> mDatas;
	private LayoutInflater inflater;
	private Context mContext;

	public HistoryReportListAdapter(Context context,
                                    ArrayList<RCHealthDoctorRecordListDTO> mDatas) {
		super();
		this.mContext = context;
		this.mDatas = mDatas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the parent's layout params,
			// while the list itself still adds the row.
			convertView = inflater.inflate(R.layout.activity_history_report_listitem,
					parent, false);
			holder = new ViewHolder();
			holder.tv_item_history_report_time = (TextView) convertView
					.findViewById(R.id.tv_item_history_report_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RCHealthDoctorRecordListDTO item = mDatas.get(position);
		String title = mContext.getResources().getString(
				R.string.doctor_report_time);
		String start = RCDateUtil.formatTime(item.getStart_time()+"",
				"M月d日");
		String end = RCDateUtil.formatTime(item.getEnd_time()+"",
				"M月d日");
		holder.tv_item_history_report_time.setText(String.format(title,
				item.getReport_name(), start, end));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_history_report_time;
	}
}
