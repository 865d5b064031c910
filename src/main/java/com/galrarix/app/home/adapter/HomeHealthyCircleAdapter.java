/*
 * Binds a list of family-circle members to RecyclerView rows in the home screen's health circle.
 * The constructor keeps the caller's list, and getItemCount reports that list's size. For each
 * row, onBindViewHolder shows either a placeholder picture or a circular portrait loaded from a
 * URL, then writes the relation name. An optional click listener, set with setOnItemClickLitener,
 * is attached to each row at bind time and receives the row's current layout position.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.home.dto.HomeMainDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类描述：首页——健康圈adapter类
 */

@SuppressWarnings("all")
public class HomeHealthyCircleAdapter extends RecyclerView.Adapter {

	/**
	 * The initial empty list is replaced by the constructor argument, which is stored by reference
	 * and not copied, so the adapter always reads the caller's list.
	 */
	private List<HomeMainDTO.FamilyCircle> mList = new ArrayList<>();
	private Context mContext;

	public HomeHealthyCircleAdapter(Context context, List<HomeMainDTO.FamilyCircle> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	/**
	 * Holds the four views of one row, looked up once when the row is inflated so that later binds
	 * do not search the view tree again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		CircleImageView adapterHomeCircleHead;        //头像
		TextView        adapterHomeCircleHeadName;    //头像名字
		ImageView       adapter_home_circle_head_bg;    //头像背景
		ImageView       adapter_home_circle_head_nodata;    //没有成员时

		public ViewHolder(View view) {
			super(view);
			adapterHomeCircleHead = (CircleImageView) view.findViewById(R.id.adapter_home_circle_head);
			adapterHomeCircleHeadName = (TextView) view.findViewById(R.id.adapter_home_circle_head_name);
			adapter_home_circle_head_bg = (ImageView) view.findViewById(R.id.adapter_home_circle_head_bg);
			adapter_home_circle_head_nodata = (ImageView) view.findViewById(R.id.adapter_home_circle_head_nodata);
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ViewHolder) {

			// A relation_user of zero or less marks a slot with no member, which hides the
			// portrait and its background and shows the placeholder; any positive value shows the
			// portrait instead. Both branches set all three visibilities, so a recycled row never
			// keeps the previous row's state.
			if (mList.get(position).getRelation_user() <= 0) {
				//没有会员头像
				((ViewHolder) holder).adapter_home_circle_head_bg.setVisibility(View.GONE);
				((ViewHolder) holder).adapterHomeCircleHead.setVisibility(View.GONE);
				((ViewHolder) holder).adapter_home_circle_head_nodata.setVisibility(View.VISIBLE);
				// Placeholders alternate by position: even rows such as 0, 2 and 4 get
				// ic_home_jiaren_nan, and odd rows such as 1 and 3 get ic_home_jiaren_nv.
				if (position % 2 == 0) {
					((ViewHolder) holder).adapter_home_circle_head_nodata.setImageResource(R
																								   .mipmap
																								   .ic_home_jiaren_nan);
				} else {
					((ViewHolder) holder).adapter_home_circle_head_nodata.setImageResource(R
																								   .mipmap
																								   .ic_home_jiaren_nv);
				}

			} else {
				//有会员的头像
				((ViewHolder) holder).adapter_home_circle_head_bg.setVisibility(View.VISIBLE);
				((ViewHolder) holder).adapterHomeCircleHead.setVisibility(View.VISIBLE);
				((ViewHolder) holder).adapter_home_circle_head_nodata.setVisibility(View.GONE);
				// The portrait is loaded in RCImageShow's circle mode into the CircleImageView.
				RCImageShow.loadUrl(mList.get(position).getPortrait(), ((ViewHolder) holder)
						.adapterHomeCircleHead, RCImageShow.MODE_CIRCLE);
			}
			//亲子关系

			if (!mList.get(position).getRelation_name().equals("")) {
				((ViewHolder) holder).adapterHomeCircleHeadName.setText(mList.get(position)
																				.getRelation_name());
			} else {
				((ViewHolder) holder).adapterHomeCircleHeadName.setText("");
			}

			// The listener is attached only if one is already set when the row binds, so rows
			// bound before setOnItemClickLitener is called get no click handler until they are
			// bound again.
			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the layout position when the click happens rather than the
						// position from binding, so a row that has moved since it was bound
						// reports where it is now.
						int pos = holder.getLayoutPosition();
						mOnItemClickLitener.onItemClick(holder.itemView, pos);
					}
				});
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(getView(parent, R.layout.adapter_home_health_circle));
	}

	/**
	 * Inflates with attachToRoot set to false, so RecyclerView attaches the row itself while the
	 * parent's layout params still apply.
	 */
	private View getView(ViewGroup parent, int layoutId) {
		LayoutInflater lf = LayoutInflater.from(parent.getContext());
		return lf.inflate(layoutId, parent, false);
	}

	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}
}
