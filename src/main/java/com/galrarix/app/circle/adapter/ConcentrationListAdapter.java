/*
 * Fills each row of a list with an image and a caption from a ConcentrationListDTO. Recycled rows
 * are reused through a ViewHold stored as the view tag.
 */
package com.galrarix.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.circle.dto.ConcentrationListDTO;
import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 
 * 首页集中界面：list适配器
 * 
 */
public class ConcentrationListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ConcentrationListDTO> concentrationListDTOs;

	public ConcentrationListAdapter(Context mContext,
			List<ConcentrationListDTO> concentrationListDTOs) {
		this.mContext = mContext;
		this.concentrationListDTOs = concentrationListDTOs;
	}

	@Override
	public int getCount() {
		// The size is read live from the list, so items the caller adds or removes show up after
		// notifyDataSetChanged.
		return concentrationListDTOs.size();
	}

	@Override
	public Object getItem(int i) {
		return concentrationListDTOs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup group) {
		if (view == null) {
			// Child views are found only when a row is first inflated. Recycled rows fetch them
			// from the tag below.
			ViewHold viewHold = new ViewHold();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_circle_concentration_list_adapter, null);
			viewHold.textView = (TextView) view
					.findViewById(R.id.fragment_circle_concentration_list_adapter_text);
			viewHold.imageView = (ImageView) view
					.findViewById(R.id.fragment_circle_concentration_list_adapter_image);
			view.setTag(viewHold);
		}
		ViewHold viewHold = (ViewHold) view.getTag();

		// The image and the text are set on every call, so a recycled row is given the current
		// item's values.
		ImageLoader.display(concentrationListDTOs.get(i).getImageUrl(),
				viewHold.imageView, 4);
		viewHold.textView.setText(concentrationListDTOs.get(i).getText());

		return view;
	}

	private class ViewHold {
		public TextView textView;
		public ImageView imageView;
	}

}
