/*
 * Builds rows for a list of family members, inside a dialog whose context supplies the inflater,
 * colours and resources. The type chosen at construction fixes which row layout is used and
 * whether the delete controls appear. Each row's status code sets the status label's text and
 * style, and decides whether tapping the label does anything. Taps call back into the dialog to
 * agree to a request or delete an entry, or open the add-family screen.
 */
package com.galrarix.app.healthy.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.healthy.AddNewFamilyActivity;
import com.galrarix.app.healthy.dialog.AttentionFamilyDialog;
import com.galrarix.app.healthy.dto.AttentionFamilyDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class AttentionFamilyListAdapter extends BaseAdapter {

	private Context mContext;
	private AttentionFamilyDialog familyDialog;
	private LayoutInflater inflater;
	private ArrayList<AttentionFamilyDTO> mDatas;

	/**
	 * Compared only against TYPE_MINE; any other value gets the other layout and hides both delete
	 * views.
	 */
	private int type;

	public static int TYPE_MINE = 0x01;
	public static int TYPE_OTHER = 0x02;

	public AttentionFamilyListAdapter(AttentionFamilyDialog familyDialog,
			ArrayList<AttentionFamilyDTO> mDatas, int type) {
		super();
		this.familyDialog = familyDialog;
		// The dialog must already have a context here, since the inflater and every colour lookup
		// depend on it.
		this.mContext = familyDialog.getContext();
		this.mDatas = mDatas;
		this.inflater = LayoutInflater.from(mContext);
		this.type = type;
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
		// A new row is inflated and bound on every call; convertView is overwritten, so recycled
		// rows are never reused.
		convertView = inflater.inflate(
				type == TYPE_MINE ? R.layout.item_list_attention_family_mine
						: R.layout.item_list_attention_family_other, parent,
				false);
		viewHolder = new ViewHolder(convertView);
		final AttentionFamilyDTO dto = mDatas.get(position);
		viewHolder.tvItemAttentionName.setText(dto.getCheng_hu());
		RCImageShow.loadUrl(dto.getFamily_icon(),
				viewHolder.civItemAttentionHead, RCImageShow.MODE_CIRCLE,
				R.mipmap.dy_head_default);

		// After loading, an icon URL that is blank once trimmed, such as "  ", is replaced by the
		// default head image.
		if (dto.getFamily_icon().trim().equals("")) {
			viewHolder.civItemAttentionHead.setImageResource(R.mipmap.dy_head_default);
		}

		if (type == TYPE_MINE) {
			viewHolder.tvItemAttentionDelete.setVisibility(View.VISIBLE);
			viewHolder.tvItemAttentionDeleteData.setVisibility(View.VISIBLE);

			// Status 3 shows the request text in place of the delete button; every other status
			// shows the delete button and hides the text.
			if (dto.getStatus() == 3) {
				viewHolder.tvItemAttentionDelete.setVisibility(View.GONE);
				viewHolder.tvItemAttentionDeleteData
						.setVisibility(View.VISIBLE);
				viewHolder.tvItemAttentionDeleteData
						.setText("申请关注你的健康数据");
			} else if (dto.getStatus() != 3) {
				viewHolder.tvItemAttentionDelete.setVisibility(View.VISIBLE);
				viewHolder.tvItemAttentionDeleteData.setVisibility(View.GONE);
				viewHolder.tvItemAttentionDelete.setText("删除");
			}

		} else {
			viewHolder.tvItemAttentionDelete.setVisibility(View.GONE);
			viewHolder.tvItemAttentionDeleteData.setVisibility(View.GONE);
		}

		// Statuses 0 and 3 are drawn as actions, with a blue background and white centred text; 1,
		// 2, 4 and -1 are plain labels aligned to the end. Any other value leaves the label as the
		// layout defines it.
		if (dto.getStatus() == 0) {
			viewHolder.tvItemAttentionStatus.setText("关注");
			viewHolder.tvItemAttentionStatus
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.app_blue));
			viewHolder.tvItemAttentionStatus
					.setTextColor(mContext.getResources()
							.getColor(R.color.white));
            viewHolder.tvItemAttentionStatus.setGravity(Gravity.CENTER);
		} else if (dto.getStatus() == 1) {
			viewHolder.tvItemAttentionStatus.setText("申请授权中...");
			viewHolder.tvItemAttentionStatus
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.transparent));
			viewHolder.tvItemAttentionStatus
					.setTextColor(mContext.getResources().getColor(
							R.color.white));
            viewHolder.tvItemAttentionStatus.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		} else if (dto.getStatus() == 2) {
			viewHolder.tvItemAttentionStatus.setText("已关注");
			viewHolder.tvItemAttentionStatus
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.transparent));
			viewHolder.tvItemAttentionStatus
					.setTextColor(mContext.getResources().getColor(
							R.color.app_blue));
            viewHolder.tvItemAttentionStatus.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		} else if (dto.getStatus() == 3) {
			viewHolder.tvItemAttentionStatus.setText("同意");
			viewHolder.tvItemAttentionStatus.setBackgroundColor(mContext
					.getResources().getColor(R.color.app_blue));
			viewHolder.tvItemAttentionStatus
					.setTextColor(mContext.getResources()
							.getColor(R.color.white));
            viewHolder.tvItemAttentionStatus.setGravity(Gravity.CENTER);
		}else if (dto.getStatus() == 4){
            viewHolder.tvItemAttentionStatus.setText("相互关注");
            viewHolder.tvItemAttentionStatus
                    .setBackgroundColor(mContext.getResources().getColor(
                            R.color.transparent));
            viewHolder.tvItemAttentionStatus
                    .setTextColor(mContext.getResources().getColor(
                            R.color.app_blue));
            viewHolder.tvItemAttentionStatus.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }else if (dto.getStatus() == -1) {
            viewHolder.tvItemAttentionStatus.setText("您已关注");
            viewHolder.tvItemAttentionStatus
                    .setBackgroundColor(mContext.getResources().getColor(
                            R.color.transparent));
            viewHolder.tvItemAttentionStatus
                    .setTextColor(mContext.getResources().getColor(
                            R.color.app_blue));
            viewHolder.tvItemAttentionStatus.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
		// Only taps on status 0 and 3 act. Status 3 agrees through the dialog using sub_param, and
		// status 0 opens the add-family screen with the row's phone. The status is read when the
		// tap happens, not when the row is built.
		viewHolder.tvItemAttentionStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(dto.getStatus()==3){
					familyDialog.agreedAttention(dto.getSub_param());
				}else if(dto.getStatus()==0){
					AddNewFamilyActivity.goActivity(mContext, dto.getPhone());
				}
			}
		});

		viewHolder.tvItemAttentionDelete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion is keyed by focus_user_id rather than the row position.
						familyDialog.delAttention(dto.getFocus_user_id());
					}
				});

		return convertView;
	}

	/**
	 * Fields are filled by ButterKnife.bind through the generated binding class, which throws if
	 * any of the five ids is missing. Both row layouts must therefore contain all five ids.
	 */
	static class ViewHolder {
		@BindView(R.id.civ_item_attention_head)
		CircleImageView civItemAttentionHead;
		@BindView(R.id.tv_item_attention_name)
		TextView tvItemAttentionName;
		@BindView(R.id.tv_item_attention_status)
		TextView tvItemAttentionStatus;
		@BindView(R.id.tv_item_attention_delete)
		TextView tvItemAttentionDelete;

		@BindView(R.id.tv_item_attention_delete_data)
		TextView tvItemAttentionDeleteData;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
