/*
 * Lists circles under a theme, binding each ThemeListDTO's icon, name and description into a row
 * whose child views are cached in a ViewHold tag.
 */
package com.galrarix.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.circle.dto.ThemeListDTO;
import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 主题列表二级列表展示
 * 
 */
public class ThemeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ThemeListDTO> themeListDTOs;

	public ThemeListAdapter(Context mContext, List<ThemeListDTO> themeListDTOs) {
		this.mContext = mContext;
		this.themeListDTOs = themeListDTOs;
	}

	@Override
	public int getCount() {
		// The count follows the caller's list, which the adapter holds by reference.
		return themeListDTOs.size();
	}

	@Override
	public Object getItem(int i) {
		return themeListDTOs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup group) {
		// Lookups happen only for freshly inflated rows. Recycled rows reuse the holder set as
		// their tag.
		if (view == null) {
			ViewHold viewHold = new ViewHold();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_circle_theme_list_adapter, null);
			viewHold.title = (TextView) view
					.findViewById(R.id.fragment_circle_theme_list_adapter_title);
			viewHold.desc = (TextView) view
					.findViewById(R.id.fragment_circle_theme_list_adapter_desc);
			viewHold.imageView = (ImageView) view
					.findViewById(R.id.fragment_circle_theme_list_adapter_image);
			view.setTag(viewHold);
		}
		ViewHold viewHold = (ViewHold) view.getTag();

		// The icon, name and description are all set on every call, so a recycled row is given the
		// current item's values.
		ImageLoader.display(themeListDTOs.get(i).getCircleIcon(),
				viewHold.imageView, 3);

		viewHold.title.setText(themeListDTOs.get(i).getCircleName());
		viewHold.desc.setText(themeListDTOs.get(i).getCircleDesc());

		return view;
	}

	/**
	 * getView reads these fields directly; the class has no behaviour of its own.
	 */
	private class ViewHold {
		public ImageView imageView;
		public TextView title;
		public TextView desc;
	}

}
