/*
 * Lists the suggestions of a health report, each row showing a round icon and either the
 * suggestion text or a control that opens the linked questionnaire. The questionnaire field
 * decides the layout: an empty string shows the text, and anything else shows the questionnaire
 * control. Rows are recycled through a holder kept in the view tag.
 */
package com.galrarix.app.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.deviceplatform.dto.record.RCHealthRxclusiveRecordDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCTPJump;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class HealthDoctorReportListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<RCHealthRxclusiveRecordDTO.SuggestsDTO> mDatas;

	public HealthDoctorReportListAdapter(Context mContext,
			ArrayList<RCHealthRxclusiveRecordDTO.SuggestsDTO> mDatas) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.inflater = LayoutInflater.from(mContext);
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
		ViewHolder viewHolder;
		// Lookups happen once per inflated row; recycled rows reuse the tagged holder and have
		// their visibility reset below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_healthy_doctor_report_listitem, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tv_item_health_report_desc = ((TextView) convertView
					.findViewById(R.id.tv_item_health_report_desc));
			viewHolder.tv_item_health_report_prefect = ((TextView) convertView
					.findViewById(R.id.tv_item_health_report_prefect));
			viewHolder.tv_item_health_report_img = ((ImageView) convertView
					.findViewById(R.id.tv_item_health_report_img));
			viewHolder.tv_item_health_report_click = ((ImageView) convertView
					.findViewById(R.id.tv_item_health_report_click));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RCHealthRxclusiveRecordDTO.SuggestsDTO dto = mDatas.get(position);

		// The icon is loaded in round mode without a default image.
		RCImageShow.loadUrl(dto.getSuggest_icon(),
				viewHolder.tv_item_health_report_img, RCImageShow.MODE_ROUND);

		// Only an exact empty string counts as no questionnaire; null, or blank spaces, take the
		// questionnaire branch.
		if ("".equals(dto.getQuestionnaire())) {
			viewHolder.tv_item_health_report_desc.setText(dto.getSuggest());
			viewHolder.tv_item_health_report_desc.setVisibility(View.VISIBLE);
			viewHolder.tv_item_health_report_prefect.setVisibility(View.GONE);
			viewHolder.tv_item_health_report_click.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_item_health_report_desc.setVisibility(View.GONE);
			viewHolder.tv_item_health_report_prefect.setVisibility(View.VISIBLE);
			viewHolder.tv_item_health_report_click.setVisibility(View.GONE);
		}
		// The listener is set on every row, but its view is hidden when the questionnaire is
		// empty, so it can be tapped only on rows that have one.
		viewHolder.tv_item_health_report_prefect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The questionnaire value is passed to RCTPJump as the jump target.
				RCTPJump.ActivityJump(mContext,dto.getQuestionnaire());

			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_health_report_desc;
		TextView tv_item_health_report_prefect;

		ImageView tv_item_health_report_img, tv_item_health_report_click;
	}
}
