/*
 * Shows circle posts from a list owned by the caller. Row view setup and data binding go to one
 * shared CircleDynamicControl, and a post is removed when that control reports its deletion. With
 * ispersonal set, the first row's header layout is hidden.
 */
package com.galrarix.app.circle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 圈子列表 --- 首页本人动态
 * 
 */
public class CircleListAdapter extends BaseAdapter implements
		CircleDynamicControl.OnDynamicChangeListener {

	private Activity mContext;
	private java.util.List<CircleDynamicDTO> circleDynamicDTOs;
	private LayoutInflater mInflater;
	private CircleDynamicControl circleDynamicControl;

	private boolean ispersonal;

	/**
	 * 
	 * @param ispersonal
	 *            ：是否是 首页本人动态
	 */
	public CircleListAdapter(Activity mContext,
			List<CircleDynamicDTO> circleDynamicDTOs, boolean ispersonal) {
		this.circleDynamicDTOs = circleDynamicDTOs;
		this.mContext = mContext;
		this.ispersonal = ispersonal;
		mInflater = LayoutInflater.from(mContext);
		// The adapter listens to its own control, so deletions that the control reports reach
		// onDeleteSucceed.
		circleDynamicControl = new CircleDynamicControl(this.mContext, true);
		circleDynamicControl.setOnDynamicChangeListener(this);
	}

	@Override
	public int getCount() {
		return circleDynamicDTOs.size();
	}

	@Override
	public Object getItem(int i) {
		return circleDynamicDTOs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup group) {

		if (view == null) {
			view = mInflater.inflate(R.layout.fragment_circle_list_adapter,
					null);
			// Each row keeps the holder built by the control as its tag, so recycled views skip
			// the setup and are cast back to CircleDynamicViewHold below.
			view.setTag(circleDynamicControl.initViewHold(view));
		}

		CircleDynamicViewHold circleDynamicViewHold = (CircleDynamicViewHold) view
				.getTag();

		CircleDynamicDTO circleDynamicDTO = circleDynamicDTOs.get(i);

		circleDynamicControl.inSetData(circleDynamicViewHold, circleDynamicDTO);

		// Both branches set visibility because a recycled row may carry GONE from position 0 into
		// another position.
		if (ispersonal && i == 0) {// 我的个人圈子，并且第一条

			circleDynamicViewHold.headViewLayout.setVisibility(View.GONE);
		} else {
			circleDynamicViewHold.headViewLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void onDeleteSucceed(long mid) {
		for (int i = 0; i < circleDynamicDTOs.size(); i++) {
			// Only the first post with a matching mid is removed, and then the list is refreshed.
			// If no post matches, nothing changes and no refresh happens.
			if (circleDynamicDTOs.get(i).getMid() == mid) {
				circleDynamicDTOs.remove(i);
				CircleListAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}

}
