/*
 * Shows saved family-share records as rows of title, description and creation date, each with a
 * delete control and three share buttons. Rows are recycled through a holder stored as the view
 * tag. Delete hands the record's share id back to the hosting activity. The share buttons send the
 * record's content by SMS, through ShareUtil, or to QQ.
 */
package com.galrarix.app.healthy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.healthy.FamilySharedActivity;
import com.galrarix.app.healthy.dto.FamilySharedRecordDTO;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.unit.PhoneContactUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class FamilySharedListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<FamilySharedRecordDTO> mDatas;

	public FamilySharedListAdapter(ArrayList<FamilySharedRecordDTO> mDatas,
			Context mContext) {
		super();

		this.mDatas = mDatas;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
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
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated row and cached in the tag; recycled rows skip the
		// lookups but still have every text and listener reset below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_family_shared_listitem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_item_family_shared_name = ((TextView) convertView
					.findViewById(R.id.tv_item_family_shared_name));
			viewHolder.tv_item_family_shared_delete = ((TextView) convertView
					.findViewById(R.id.tv_item_family_shared_delete));

			viewHolder.tv_item_family_shared_desc = ((TextView) convertView
					.findViewById(R.id.tv_item_family_shared_desc));
			viewHolder.tv_item_family_shared_time = ((TextView) convertView
					.findViewById(R.id.tv_item_family_shared_time));
			viewHolder.iv_item_family_shared_message = ((ImageView) convertView
					.findViewById(R.id.iv_item_family_shared_message));
			viewHolder.iv_item_family_shared_weixin = ((ImageView) convertView
					.findViewById(R.id.iv_item_family_shared_weixin));

			viewHolder.iv_item_family_shared_qq = ((ImageView) convertView
					.findViewById(R.id.iv_item_family_shared_qq));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FamilySharedRecordDTO dto = mDatas.get(position);
		viewHolder.tv_item_family_shared_name.setText(dto.getTitle());
		viewHolder.tv_item_family_shared_desc.setText(dto.getDesc());

		// create_time is concatenated into a string and formatted as a yyyy-MM-dd date, after
		// which the creation suffix is appended.
		String time = RCDateUtil.formatTime(dto.getCreate_time() + "",
				"yyyy-MM-dd");
		viewHolder.tv_item_family_shared_time.setText(time + " 创建");

		viewHolder.tv_item_family_shared_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling works only when the adapter was built with a
						// FamilySharedActivity context; with any other context the tap does
						// nothing.
						if (mContext instanceof FamilySharedActivity) {
							((FamilySharedActivity) mContext).cancleShared(dto.getShare_id());
						}
					}
				});

		viewHolder.iv_item_family_shared_message
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
                        String title = dto.getTitle();
                        // Takes the 11 characters that end one before the last, e.g. a title
                        // ending "...13800000000)" gives "13800000000"; titles shorter than 12
                        // characters, or with no 11 digits there, give no recipient.
                        String sms = "";
                        if (title.length() >= 12) {
                            String tail = title.substring(title.length()-12, title.length()-1);
                            if (tail.matches("\\d{11}")) {
                                sms = tail;
                            }
                        }
						// When the title gives no number, sms stays empty and is still passed on.
						shareSms(dto.getContent(), sms);
					}

				});

		viewHolder.iv_item_family_shared_weixin
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shareWeixin(dto.getContent());
					}
				});

		viewHolder.iv_item_family_shared_qq
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shareQQ(dto.getContent());
					}
				});

		return convertView;
	}

	/**
	 * 视图
	 * 
	 */
	static class ViewHolder {
		TextView tv_item_family_shared_name;
		TextView tv_item_family_shared_delete;
		TextView tv_item_family_shared_time;
		ImageView iv_item_family_shared_message, iv_item_family_shared_weixin,
				iv_item_family_shared_qq;
		TextView tv_item_family_shared_desc;
	}
	
	@SuppressWarnings("deprecation")
	private void shareQQ(String content) {
		// QQ is detected by its package name; if it is absent the user sees a centred toast and
		// nothing is started.
		if (!RCAndroid.isDownload(mContext, "com.tencent.mobileqq")) {
			RCToast.Center(mContext, "尚未安装QQ，请先安装QQ", false);
			return;
		}
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setType("text/plain");
		try {
			// The intent is pinned to QQ's JumpActivity and then wrapped in a chooser; if building
			// or starting the chooser throws, the pinned intent is started directly instead.
			intent.setClassName("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity");

			Intent chooser = Intent.createChooser(intent, "选择分享途径");
			if (chooser == null) {
				return;
			}
			mContext.startActivity(chooser);
		} catch (Exception e) {
			mContext.startActivity(intent);
		}

	}

	/**
	 * The url parameter carries the record's content text, and sms carries the recipient number,
	 * possibly empty.
	 */
	private void shareSms(String url, String sms) {
		PhoneContactUtil.sendMessage(mContext, url, sms);
	}

	/**
	 * Replaced with a new instance on every shareWeixin call; nothing else reads it.
	 */
	private ShareUtil shareUtil;

	private void shareWeixin(String url) {
		// The share is built on the screen manager's current activity rather than on mContext, so
		// an activity must be in front when the button is tapped.
		shareUtil = new ShareUtil(RCSDKManage.getScreenManger()
				.currentActivity());
		shareUtil.setContext(url).setShareType(0).share();
	}

}
