/*
 * Adapts a list of user tasks to rows showing the task icon, a "name - target" line and a progress
 * line. Rows are recycled through a ViewHolder kept as the view's tag and are rebound on every
 * call.
 */
package com.galrarix.app.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicTaskAdapter extends BaseAdapter {

	private Context mContext;
	private List<UserTaskInfoDTO> mList = new ArrayList<UserTaskInfoDTO>();
	
	public MyDynamicTaskAdapter(Context mContext,
			List<UserTaskInfoDTO> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.activity_my_dynamic_task_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.my_dynamic_task_icon);
			holder.name = (TextView) convertView.findViewById(R.id.my_dynamic_task_name);
			holder.target = (TextView) convertView.findViewById(R.id.my_dynamic_task_target);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The task icon is loaded using the head image type.
		ImageDownUtil.downLoaderImageFromUrl(mList.get(position).getTask_icon(), holder.icon, ImageDownUtil.IMAGE_TYPE_HEAD);
		
		// Example: task name "Run" with target "5km" shows "Run - 5km".
		holder.name.setText(mList.get(position).getTask_name() + " - " +
				mList.get(position).getTarget_desc());
		// Example: last_days 12 and target_days 3 give "已执行12天,  达成目标3次", with two spaces after
		// the comma because both pieces add one.
		holder.target.setText("已执行" + mList.get(position).getLast_days() + "天, " +
				" 达成目标" + mList.get(position).getTarget_days() + "次");
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView target;
	}
}
