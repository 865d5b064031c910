/*
 * Binds a list of HomeLoverFamilyDTO records to list rows, one row per element. Each row shows the
 * relation name, an edit icon, and up to three name/value indicator pairs. The adapter holds the
 * caller's list by reference, so changes to it show up once the list view refreshes. The Activity
 * is kept both to build the LayoutInflater and to open AddAttentionDialog from a row's edit icon.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.galrarix.app.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.homepage.dialog.AddAttentionDialog;
import com.galrarix.app.homepage.dto.HomeLoverFamilyDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class LoverFamilyListAdapter extends BaseAdapter {

	/**
	 * This is the backing list and it is not copied. getCount, getItem and getView all read it
	 * directly, so positions follow its current order.
	 */
	private ArrayList<HomeLoverFamilyDTO> mDatas;
	private LayoutInflater inflater;
	private Activity context;

	public LoverFamilyListAdapter(ArrayList<HomeLoverFamilyDTO> mDatas,
			Activity context) {
		this.mDatas = mDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		// The position doubles as the row id, so a row's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. A recycled row reuses the
		// holder saved in its tag, which avoids findViewById on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_home_lover_listitem, parent, false);
			holder = new ViewHolder();
			holder.tv_item_home_family_name = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_name);
			holder.iv_item_home_family_revise = (ImageView) convertView
					.findViewById(R.id.iv_item_home_family_revise);
			holder.tv_item_home_family_bloodsuger_name = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_bloodsuger_name);
			holder.tv_item_home_family_bloodsuger_index = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_bloodsuger_index);
			holder.tv_item_home_family_bloodpress_name = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_bloodpress_name);
			holder.tv_item_home_family_bloodpress_index = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_bloodpress_index);
			holder.tv_item_home_family_heart_name = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_heart_name);
			holder.tv_item_home_family_heart_index = (TextView) convertView
					.findViewById(R.id.tv_item_home_family_heart_index);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's record.
		final HomeLoverFamilyDTO model = mDatas.get(position);
		// Rows whose relation name equals the literal "自己" get the greyed icon and a disabled
		// view. Both branches set the image and the enabled state because a recycled row may still
		// carry the other branch's settings.
		if ("自己".equals(model.getRelation_name())) {
			holder.iv_item_home_family_revise
					.setImageResource(R.mipmap.ic_family_revise_not);
			holder.iv_item_home_family_revise.setEnabled(false);
		} else {
			holder.iv_item_home_family_revise
					.setImageResource(R.mipmap.ic_family_revise);
			holder.iv_item_home_family_revise.setEnabled(true);
		}
		holder.tv_item_home_family_name.setText(model.getRelation_name());
		// Indicators show only when there are at least three. Entries 0, 1 and 2 fill the
		// blood-sugar, blood-pressure and heart slots in that order, and any further entries are
		// ignored. With zero to two entries every slot is cleared, so a list of two shows nothing
		// rather than partial data.
		if (model.getRelation_indicator().size() > 2) {
			holder.tv_item_home_family_bloodsuger_name.setText(model
					.getRelation_indicator().get(0).getName());
			holder.tv_item_home_family_bloodsuger_index.setText(model
					.getRelation_indicator().get(0).getValue());
			holder.tv_item_home_family_bloodpress_name.setText(model
					.getRelation_indicator().get(1).getName());
			holder.tv_item_home_family_bloodpress_index.setText(model
					.getRelation_indicator().get(1).getValue());
			holder.tv_item_home_family_heart_name.setText(model
					.getRelation_indicator().get(2).getName());
			holder.tv_item_home_family_heart_index.setText(model
					.getRelation_indicator().get(2).getValue());
		} else {
			holder.tv_item_home_family_bloodsuger_name.setText("");
			holder.tv_item_home_family_bloodsuger_index.setText("");
			holder.tv_item_home_family_bloodpress_name.setText("");
			holder.tv_item_home_family_bloodpress_index.setText("");
			holder.tv_item_home_family_heart_name.setText("");
			holder.tv_item_home_family_heart_index.setText("");
		}
		// A fresh listener is set on every bind, so a recycled icon opens the dialog for the
		// current row's user, name and phone. It does not keep the user of the row the view was
		// first built for.
		holder.iv_item_home_family_revise
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AddAttentionDialog(context, model.getRelation_user(), model.getRelation_name(),model.getPhone()).show();
					}
				});
		return convertView;
	}

	/**
	 * Caches the eight child views of one row layout. It is static, so it holds no reference to
	 * the adapter.
	 */
	static class ViewHolder {
		TextView tv_item_home_family_name;
		ImageView iv_item_home_family_revise;
		TextView tv_item_home_family_bloodsuger_name;
		TextView tv_item_home_family_bloodsuger_index;
		TextView tv_item_home_family_bloodpress_name;
		TextView tv_item_home_family_bloodpress_index;
		TextView tv_item_home_family_heart_name;
		TextView tv_item_home_family_heart_index;
	}

}
