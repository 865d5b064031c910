/*
 * Supplies a list widget with one row per ReportBPListDTO. Each row is a single line of text that
 * names the report's start and end dates, formatted as month and day.
 */
package com.galrarix.app.bp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.app.bp.dto.ReportBPListDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.zendaza.dongya.R;

import java.util.List;

public class MonitoringReportHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReportBPListDTO> bpListDTOS;

	public MonitoringReportHistoryAdapter(Context context,List<ReportBPListDTO> bpListDTOS) {
		mContext = context;
		this.bpListDTOS = bpListDTOS;
	}

	@Override
	public int getCount() {
		return bpListDTOS.size();
	}

	@Override
	public Object getItem(int position) {
		return bpListDTOS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as is and only a null one is inflated. The text is
		// reset on every call, so reused rows never keep the previous row's dates.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_bloodp_monitoring_report_history_adapter, null);
		}
		TextView textView = convertView.findViewById(R.id.bp_monitoring_report_history_adapter_tv);
		// Both dates are turned into strings by concatenation before formatting. The two formatted
		// dates sit between the fixed title text and the closing parenthesis, separated by " - ".
		textView.setText("血压监测报告（"+ RCDateUtil.formatTime(""+bpListDTOS.get(position).getStart_date(),"MM月dd日") +" - "+ RCDateUtil.formatTime(""+bpListDTOS.get(position).getEnd_date(),"MM月dd日") +"）");
		return convertView;
	}
}
