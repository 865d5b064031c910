/*
 * Lists the users who praised a post, one row per CirclePraiseDTO, with avatar, name, a sex icon
 * and how long ago the praise was made. Each row is inflated once and its child views are cached
 * in a ViewHold tag. The row is refilled on every getView call from the list passed in.
 */
package com.galrarix.app.circle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.circle.dto.CirclePraiseDTO;
import com.galrarix.base.ImageLoader;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 
 * 点赞人适配器
 * 
 */
public class CirclePraiseAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private List<CirclePraiseDTO> praiseDTOList;
	private Activity mContext;
	private LayoutInflater mInflater;

	public CirclePraiseAdapter(List<CirclePraiseDTO> praiseDTOList,
			Activity mContext) {
		this.praiseDTOList = praiseDTOList;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return praiseDTOList.size();
	}

	@Override
	public Object getItem(int i) {
		return praiseDTOList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		if (view == null) {
			view = mInflater.inflate(
					R.layout.activity_circle_praise_list_adapter, null);
			// The four child views are looked up once per inflated row, so recycled rows can reuse
			// them.
			ViewHold viewHold = new ViewHold();
			viewHold.headImage = (ImageView) view
					.findViewById(R.id.activity_circle_praise_list_adapter_head);
			viewHold.username = (TextView) view
					.findViewById(R.id.activity_circle_praise_list_adapter_name);
			viewHold.userSex = (ImageView) view
					.findViewById(R.id.activity_circle_praise_list_adapter_sex);
			viewHold.time = (TextView) view
					.findViewById(R.id.activity_circle_praise_list_adapter_time);
			view.setTag(viewHold);
		}

		ViewHold viewHold = (ViewHold) view.getTag();

		ImageLoader.display(praiseDTOList.get(i).getPerp(),
				viewHold.headImage, 1);
		viewHold.username.setText(praiseDTOList.get(i).getPern());
		// getPersex 0 shows the woman icon, 1 shows the man icon, and any other value hides the
		// icon. Each branch sets visibility because a recycled row may still be GONE from an
		// earlier item.
		if (praiseDTOList.get(i).getPersex() == 0) {
			viewHold.userSex.setVisibility(View.VISIBLE);
			viewHold.userSex.setImageResource(R.mipmap.ic_circle_woman);
		} else if (praiseDTOList.get(i).getPersex() == 1) {
			viewHold.userSex.setVisibility(View.VISIBLE);
			viewHold.userSex.setImageResource(R.mipmap.ic_circle_man);
		}  else {
			viewHold.userSex.setVisibility(View.GONE);
		}
		// The raw time value is passed to DYJavaUtil.getTimeInterval as is, so its format is decided there.
		viewHold.time.setText(DYJavaUtil.getTimeInterval(praiseDTOList.get(i).getPt()));
		return view;
	}

	/**
	 * Holds the row's child views so getView avoids repeated findViewById calls.
	 */
	private class ViewHold {
		ImageView headImage;
		TextView username;
		TextView time;
		ImageView userSex;

	}

}
