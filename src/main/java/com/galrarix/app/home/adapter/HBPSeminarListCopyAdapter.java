/*
 * Feeds a RecyclerView with one fixed header row followed by one row per record in the supplied
 * list. getItemViewType and getItemCount reserve adapter position 0 for the header, so binding
 * subtracts one to index the list, and clicks report that list index rather than the adapter
 * position. The header image opens the introduction screen through the constructor's context,
 * while list rows show each record's image, texts and label chips. The list is stored by
 * reference, not copied.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.base.m;
import com.galrarix.deviceplatform.app.highbloodpressure.HBPDetailsIntroduceActivity;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;
import com.zendaza.dongya.R;

import java.util.List;

@SuppressWarnings({"unchecked", "unused"})
public class HBPSeminarListCopyAdapter extends RecyclerView.Adapter{
	// The two view-type keys only need to differ; onCreateViewHolder builds the header for
	// TYPE_SEMINAR_TOP and a list row for any other value.
	public static final int TYPE_SEMINAR_LIST = 0xff02;
	public static final int TYPE_SEMINAR_TOP = 0xff01;

	private List<RCHBPVideoInstituteDTO> mDatas;
	// Stays null until setOnItemClickListener is called, and row clicks are ignored until then.
	private OnItemClickListener mOnItemClickListener = null;

	private Context mContext;

	public HBPSeminarListCopyAdapter(Context context, List<RCHBPVideoInstituteDTO> list) {
		mDatas = list;
		mContext = context;
	}

	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// For example, position 0 gets TYPE_SEMINAR_TOP and inflates the header layout, and
		// positions 1 and up get list rows.
		if(viewType == TYPE_SEMINAR_TOP)
			return new SeminarTopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_high_blood_pressure_top, parent, false));

		return new SeminarListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hbp_professor, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Header holders need no per-position binding, because their click handler is set once in
		// their constructor.
		if(holder instanceof SeminarListHolder) {
			// position 0 is the header, so list items are shifted by one
			final int mPosition = position - 1;
			((SeminarListHolder) holder).item.setTag(mPosition);
			// For example, adapter position 3 reads mDatas index 2. An empty list gives a count of
			// 1, so only the header is bound and this call is never reached.
			RCHBPVideoInstituteDTO data = mDatas.get(mPosition);


			m.a(data.getVideo_img(), ((SeminarListHolder) holder).ivItemHbpProfessorImg, 4, R.mipmap.img_home_occupied_classroom_holder);

			((SeminarListHolder) holder).ivItemHbpProfessorTitle.setText(data.getTitle());
			((SeminarListHolder) holder).ivItemHbpProfessorCount.setText(data.getAccess_count());
			((SeminarListHolder) holder).ivItemHbpProfessorTime.setText(data.getVideo_time());

			((SeminarListHolder) holder).llItemHbpProfessorTag.removeAllViews();

			// The loop skips records whose label list is null and shows no chips for them.
			for (int i = 0; data.getLabel()!=null&& i < data.getLabel().size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.include_textview_shop_list, null);
				((TextView) view.findViewById(R.id.tv_home_tag)).setText((CharSequence) data.getLabel().get(i));
				((SeminarListHolder) holder).llItemHbpProfessorTag.addView(view);
			}

			// A fresh listener is attached on every bind so it captures this bind's index and
			// reports the record now shown.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(mPosition);
					}
				}
			});
		}
	}


	@Override
	public int getItemViewType(int position) {
		if(position == 0)
			return TYPE_SEMINAR_TOP;

		return TYPE_SEMINAR_LIST;
	}

	@Override
	public int getItemCount() {
		// The extra slot is the header row at position 0.
		return mDatas.size() + 1;
	}

	// Not static, so its click handler can use the adapter's mContext.
	class SeminarTopHolder extends RecyclerView.ViewHolder{

		ImageView iv_high_blood_pressure_head;

		SeminarTopHolder(View itemView) {
			super(itemView);
			iv_high_blood_pressure_head = (ImageView) itemView.findViewById(R.id.iv_high_blood_pressure_head);
			iv_high_blood_pressure_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HBPDetailsIntroduceActivity.goActivity(mContext);
				}
			});
		}
	}

	static class SeminarListHolder extends RecyclerView.ViewHolder{

		View item;

		ImageView ivItemHbpProfessorImg;
		TextView ivItemHbpProfessorTitle;
		TextView ivItemHbpProfessorCount;
		TextView ivItemHbpProfessorTime;
		LinearLayout llItemHbpProfessorTag;

		SeminarListHolder(View itemView) {
			super(itemView);
			this.item = itemView;
			this.ivItemHbpProfessorImg = ((ImageView) itemView.findViewById(R.id.iv_item_hbp_professor_img));
			this.ivItemHbpProfessorTitle = ((TextView) itemView.findViewById(R.id.iv_item_hbp_professor_title));
			this.llItemHbpProfessorTag = ((LinearLayout) itemView.findViewById(R.id.ll_item_hbp_professor_tag));
			this.ivItemHbpProfessorCount = (TextView) itemView.findViewById(R.id.iv_item_hbp_professor_count);
			this.ivItemHbpProfessorTime = (TextView) itemView.findViewById(R.id.tv_item_hbp_professor_time);
		}
	}

	public interface OnItemClickListener {
		/**
		 * Receives the index into the data list, which is the adapter position minus one.
		 */
		void onItemClick(int position);
	}

}
