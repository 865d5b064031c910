/*
 * Shows notifications about posts, one row per DynamicNotificationDTO. Each row has the sender's
 * avatar, name, a message, how long ago it arrived, and either a text snippet or a picture.
 * Tapping the avatar opens MyDynamicActivity for that sender. Views are cached in a ViewHold tag
 * and rebound on every getView call.
 */
package com.galrarix.app.circle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.circle.dto.DynamicNotificationDTO;
import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.photo.util.SmileUtils;
import com.galrarix.base.ImageLoader;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * 动态通知适配器
 * 
 */
public class DynamicNotificationAdapter extends BaseAdapter {

	private Activity mContext;
	private java.util.List<DynamicNotificationDTO> dtoList;
	private LayoutInflater mInflater;

	public DynamicNotificationAdapter(Activity mContext,
			java.util.List<DynamicNotificationDTO> dtoList) {
		this.mContext = mContext;
		this.dtoList = dtoList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return dtoList.size();
	}

	@Override
	public Object getItem(int i) {
		return dtoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup group) {
		if (view == null) {
			view = mInflater.inflate(R.layout.activity_dynamic_notification_adapter, null);
			ViewHold viewHold=new ViewHold();
			viewHold.head=(ImageView)view.findViewById(R.id.activity_dynamic_notification_adapter_head);
			viewHold.title=(TextView)view.findViewById(R.id.activity_dynamic_notification_adapter_title) ;
			viewHold.msg=(TextView)view.findViewById(R.id.activity_dynamic_notification_adapter_msg);
			viewHold.time=(TextView)view.findViewById(R.id.activity_dynamic_notification_adapter_time);
			viewHold.info=(TextView)view.findViewById(R.id.activity_dynamic_notification_adapter_info);
			viewHold.infoImage=(ImageView)view.findViewById(R.id.activity_dynamic_notification_adapter_info_image);
			view.setTag(viewHold);
		}
		ViewHold viewHold=(ViewHold)view.getTag();
		
		viewHold.title.setText(dtoList.get(i).getRern());
		viewHold.msg.setText(dtoList.get(i).getRs());
		viewHold.time.setText(DYJavaUtil.getTimeInterval(dtoList.get(i).getRt()));
		ImageLoader.display(dtoList.get(i).getRerp(), viewHold.head, 1);
		// Picture mode is used only when getMc is empty and getMi is not. Otherwise the text view
		// shows getMc with smileys rendered by SmileUtils. Each branch sets both visibilities so a
		// recycled row does not keep the wrong view showing.
		if(dtoList.get(i).getMc().equals("")&&!dtoList.get(i).getMi().equals("")){
			ImageLoader.display(dtoList.get(i).getMi(), viewHold.infoImage, 3);
			viewHold.info.setVisibility(View.GONE);
			viewHold.infoImage.setVisibility(View.VISIBLE);
		}else{
			viewHold.info.setVisibility(View.VISIBLE);
			viewHold.infoImage.setVisibility(View.GONE);
			viewHold.info.setText(SmileUtils.getSmiledText(mContext, dtoList.get(i).getMc()));
		}	
		// A new listener is set on every bind and captures the final position i. A recycled row
		// therefore opens the sender of the item it now shows, read from dtoList when clicked.
		viewHold.head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				MyDynamicActivity.goActivity(mContext, dtoList.get(i).getRerid(), dtoList.get(i).getRern(),
						dtoList.get(i).getRerp(), dtoList.get(i).getRersex());
				
			}
		});
		return view;
	}
	
	/**
	 * Caches the six child views looked up when a row is inflated.
	 */
	private class ViewHold{
		private ImageView head;
		private TextView title;
		private TextView msg;
		private TextView time;
		private TextView info;
		private ImageView infoImage;
	}
}
