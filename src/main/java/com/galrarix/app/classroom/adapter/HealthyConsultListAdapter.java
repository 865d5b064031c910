/*
 * Binds a list of health classroom items to list rows, each showing a rounded thumbnail, a title,
 * a read count and a row of subject tags. Rows are recycled through a holder kept as the view's
 * tag, so inflation and view lookups run only when the list passes no reusable view. The adapter
 * reads the very list it was given, so a caller adds to that list and then calls
 * notifyDataSetChanged.
 */
package com.galrarix.app.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.classroom.dto.HealthClassroomDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class HealthyConsultListAdapter extends BaseAdapter {

	/**
	 * 所有内容
	 */
	private ArrayList<HealthClassroomDTO> mDatas;
	/**
	 * Created once in the constructor and reused for every row and every tag view.
	 */
	private LayoutInflater inflater;
	private Context context;

	public HealthyConsultListAdapter(ArrayList<HealthClassroomDTO> mDatas,
                                     Context context) {
		this.mDatas = mDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(
					R.layout.fragment_health_class_listitem, viewGroup, false);
			holder = new ViewHolder();
			holder.iv_item_consult_img = (ImageView) view
					.findViewById(R.id.iv_item_consult_img);
			holder.iv_item_consult_title = (TextView) view
					.findViewById(R.id.iv_item_consult_title);
			holder.ll_item_consult_tag = (LinearLayout) view
					.findViewById(R.id.ll_item_consult_tag);
			holder.iv_item_consult_count = (TextView) view
					.findViewById(R.id.iv_item_consult_count);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no lookups are repeated.
			holder = (ViewHolder) view.getTag();
		}

		HealthClassroomDTO data = mDatas.get(i);
		RCImageShow.loadUrl(data.getThumbnail(),
				holder.iv_item_consult_img, 4,
				R.mipmap.img_home_occupied_classroom_holder);
		holder.iv_item_consult_title.setText(data.getTitle());
		// readNum is a String, so this sets literal text rather than looking up a resource id.
		holder.iv_item_consult_count.setText(data.getReadNum());
		// A recycled row still holds the previous item's tags; without clearing them, tags would
		// pile up as the user scrolls.
		holder.ll_item_consult_tag.removeAllViews();
		// An empty subject list leaves the tag row empty, while a null list would throw here.
		for (int j = 0; j < data.getSubject_name_list().size(); j++) {
			// Inflated with no parent, so the tag layout's own root layout attributes are not
			// applied when it is added.
			View tagView = inflater.inflate(R.layout.include_textview_shop_list,
					null);
			TextView tv_home_tag = (TextView) tagView
					.findViewById(R.id.tv_home_tag);
			tv_home_tag.setText(data.getSubject_name_list().get(j));
			holder.ll_item_consult_tag.addView(tagView);
		}

		return view;
	}

	/**
	 * Caches the four child views found once per inflated row.
	 */
	static class ViewHolder {
		ImageView iv_item_consult_img;
		TextView iv_item_consult_title;
		LinearLayout ll_item_consult_tag;
		TextView iv_item_consult_count;
	}
}
