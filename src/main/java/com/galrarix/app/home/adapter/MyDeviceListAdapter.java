/*
 * Shows the user's devices as RecyclerView rows on the home screen. Each row is inflated from
 * item_list_my_device, and its views are bound by ButterKnife in the ViewHolder. onBindViewHolder
 * fills in the logo, the device name and the family relation label. A click passes the listener
 * the row's device object, not a position.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 该类描述：首页设备列表
 */
@SuppressWarnings("all")
public class MyDeviceListAdapter extends RecyclerView.Adapter<MyDeviceListAdapter.ViewHolder> {


	/**
	 * Stored by reference from the constructor; getItemCount and onBindViewHolder read it
	 * directly.
	 */
	private List<RCDeviceDataListDTO> mList;
	private Context                   mContext;

	public MyDeviceListAdapter(Context context, List<RCDeviceDataListDTO> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final RCDeviceDataListDTO device = mList.get(position);

		// The device is captured at bind time, but the listener is checked at click time, so a
		// listener set after binding still receives clicks.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onItemClickListener) {
					onItemClickListener.onItemClick(v, device);
				}
			}
		});

		// The background and name are set only for a non-empty relation name and are cleared
		// otherwise, so a recycled view does not keep a previous row's label.
		if (!"".equals(device.getRelation_name())) {
			setBindFamilyBackground(holder.tvItemMyDeviceUsername);
			holder.tvItemMyDeviceUsername.setText(device.getRelation_name());
		} else {
			holder.tvItemMyDeviceUsername.setBackground(null);
			holder.tvItemMyDeviceUsername.setText("");
		}
		RCImageShow.loadUrl(device.getDevice_logo(), holder.ivItemMyDeviceIcon, 0);
		holder.tvItemMyDeviceName.setText(device.getDevice_name());
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_list_my_device, parent, false);
		return new ViewHolder(v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_item_my_device_icon)
		ImageView ivItemMyDeviceIcon;
		@BindView(R.id.tv_item_my_device_username)
		TextView  tvItemMyDeviceUsername;
		@BindView(R.id.tv_item_my_device_name)
		TextView  tvItemMyDeviceName;

		public ViewHolder(View view) {
			super(view);
			// Fills the annotated fields through MyDeviceListAdapter$ViewHolder_ViewBinding, which
			// assigns them directly, so those fields must not be private.
			ButterKnife.bind(this, view);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, RCDeviceDataListDTO data);
	}

	private OnItemClickListener onItemClickListener;


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 设置显示家人的背景
	 */
	private void setBindFamilyBackground(TextView view) {
		// An ArcShape that starts at 0 degrees and sweeps 180 covers the lower half of the oval
		// fitted to the view's bounds, because Android angles start at the right and grow
		// clockwise. A new drawable is built on each call, so rows never share paint state.
		ArcShape     arcShape     = new ArcShape(0, 180);
		ShapeDrawable shapeDrawable = new ShapeDrawable(arcShape);
		shapeDrawable.getPaint().setColor(mContext.getResources().getColor(R.color
																				   .transparent_black_5f));
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		view.setBackground(shapeDrawable);
	}
}
