/*
 * Binds a list of activity entries to list rows. getView inflates a row, or reuses a recycled one
 * through its ViewHolder tag, then fills in the picture, the join count and a status badge. The
 * adapter keeps the caller's list by reference, so the caller edits that list and then calls
 * notifyDataSetChanged to refresh.
 */
package com.galrarix.app.huodong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.huodong.dto.HuoDongListDTO;
import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.List;

public class HuoDongListAdapter extends BaseAdapter {
	
	private Context context;
	private List<HuoDongListDTO> lists;
	/**
	 * The list is stored without copying. A null list makes getCount throw.
	 */
	public HuoDongListAdapter(Context context,List<HuoDongListDTO> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its child views in a ViewHolder stored as the view tag. Recycled rows
		// read them back from the tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_huodong_list_item, null);
			holder = new ViewHolder();
			holder.iv_huodong_item_pic = (ImageView) convertView.findViewById(R.id.iv_huodong_item_pic);
			holder.tv_huodong_item_state = (TextView) convertView.findViewById(R.id.tv_huodong_item_state);
			holder.tv_huodong_item_browse_count = (TextView) convertView.findViewById(R.id.tv_huodong_item_browse_count);
            convertView.setTag(holder);		
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HuoDongListDTO dto = lists.get(position);
		ImageLoader.loadImage(dto.getImage(), holder.iv_huodong_item_pic, 4);
		// Prepending "" turns the int into a string. Passing an int straight to setText would
		// treat it as a string resource id.
		holder.tv_huodong_item_browse_count.setText(""+dto.getJoin_num());
		// Both branches set the colour and background, because a recycled row still has the style
		// of its last item. Calling equals on a null time_status would throw.
		if (dto.getTime_status().equals("已结束")) {
			holder.tv_huodong_item_state.setTextColor(Color.WHITE);
			holder.tv_huodong_item_state.setBackgroundResource(R.drawable.shape_corner_black_bg);
			holder.tv_huodong_item_state.setText(dto.getTime_status());
		}else {
			holder.tv_huodong_item_state.setText(dto.getTime_status());
			holder.tv_huodong_item_state.setTextColor(Color.BLACK);
			holder.tv_huodong_item_state.setBackgroundResource(R.drawable.shape_corner_white_bg);
		}
		
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_huodong_item_pic;
		private TextView tv_huodong_item_state;
		private TextView tv_huodong_item_browse_count;
	}
}
