/*
 * Full-screen share dialog for a task, like the progress-card dialog but without a progress view,
 * so the snapshot holds only this layout's own contents. initView makes a tap on the root layout
 * dismiss the dialog and wires the WeChat chat, WeChat moments, circle and QQ buttons. Each button
 * calls getBitmapInfo to show a banner, hide the button row and render the root layout into a
 * bitmap. QQ and circle sharing save that bitmap as a JPEG through saveBitmap first, and every
 * button dismisses the dialog when done.
 */
package com.galrarix.app.task.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrarix.app.circle.AddCircleActivity;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.photo.util.PhotoAlbumUtil;
import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.app.share.ShareUmengUtil;
import com.galrarix.app.share.WeiXinShareDTO;
import com.galrarix.app.share.WeixinShareManage;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

import java.util.Date;

public class ShareDialogSnacks extends BaseDialog {

	/**
	 * Set from the constructor argument, and used by initView for the share manager and the QQ
	 * intent.
	 */
	Context mContext;

	public ShareDialogSnacks(Context context, UserTaskInfoDTO taskInfoDTO) {
		super(context, R.style.Dialog_Fullscreen_Name, true);
		this.mContext = context;
		this.taskDTO = taskInfoDTO;
	}

	private ImageView share_weixin;
	private ImageView share_pyq;
	private ImageView share_qq;
	private ImageView dongya_share;
	private LinearLayout linearLayout;
	private LinearLayout task_snacks_share_view_main;
	private ImageView share_dongya;
	UserTaskInfoDTO taskDTO;//当前任务的详情


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_snacks);
		initView();
	}

	private void initView() {
		share_dongya = (ImageView) findViewById(R.id.task_snacks_share_dongya);

		share_weixin = (ImageView) findViewById(R.id.task_snacks_share_weixin);
		share_qq = (ImageView) findViewById(R.id.task_snacks_share_qq);
		share_pyq = (ImageView) findViewById(R.id.task_snacks_share_pyq);

		linearLayout = (LinearLayout) findViewById(R.id.task_snacks_share_view_button);
		dongya_share = (ImageView) findViewById(R.id.task_snacks_share_bottom);
		task_snacks_share_view_main = (LinearLayout) findViewById(R.id.task_snacks_share_view_main);

		task_snacks_share_view_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// One WeiXinShareDTO is created per dialog and refilled on each WeChat tap.
		weiXin = WeixinShareManage.getInstance(mContext);
		shareContent = new WeiXinShareDTO();

		share_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setShareWay(2);
				shareContent.setBitmap(getBitmapInfo(0));
				shareContent.setShareCountType("WX_F");
				shareContent.setShareCountValue(ShareUmengUtil.shareTaskCount(taskDTO.getTask_id()));
				weiXin.shareByWeixin(shareContent, WeixinShareManage.WEIXIN_SHARE_TYPE_TALK);
				dismiss();
			}
		});

		share_pyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent.setShareWay(2);
				shareContent.setBitmap(getBitmapInfo(0));
				// Identical to the chat button except for the moments share type and "WX_Z".
				shareContent.setShareCountType("WX_Z");
				shareContent.setShareCountValue(ShareUmengUtil.shareTaskCount(taskDTO.getTask_id()));
				weiXin.shareByWeixin(shareContent, WeixinShareManage.WEIXIN_SHARE_TYPE_FRENDS);
				dismiss();
			}
		});

		share_dongya.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The circle post uses the type-1 banner. A null bitmap yields a null path, which
				// is still passed to AddCircleActivity.
				AddPhotoImage(saveBitmap(getBitmapInfo(1)));
				dismiss();
			}
		});
		share_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QQSharedDTO qqSharedDTO = new QQSharedDTO();
				qqSharedDTO.setShareWay(QQSharedActivity.QQ_SHareWay_Image);
				// QQ takes a saved file path, so the bitmap is written to disk before
				// QQSharedActivity starts.
				qqSharedDTO.setImageUrl(saveBitmap(getBitmapInfo(0)));
				qqSharedDTO.setShareCountType("QQ_F");
				qqSharedDTO.setShareCountValue(ShareUmengUtil.shareTaskCount(taskDTO.getTask_id()));
				DYUtilLog.log("saveBitmap()------" + qqSharedDTO.getImageUrl());
				Intent intent = new Intent(mContext, QQSharedActivity.class);
				intent.putExtra("qqSharedDTO", qqSharedDTO);
				intent.putExtra("qqShared_type", 0);
				mContext.startActivity(intent);
				dismiss();
			}
		});
	}

	final String saveBitmap(Bitmap bitmap) {
		String url = null;
		if (bitmap != null) {
			// The file name is the temp directory plus the current millisecond count and ".jpg". A
			// null bitmap skips the write and returns null.
			url = ImageDownUtil.getImageTemp() + new Date().getTime() + ".jpg";
			PhotoAlbumUtil.saveBitmap(url, bitmap, ".jpg");
		} else {
			DYUtilLog.log("saveBitmap()------" + url);
		}
		return url;
	}

	final void AddPhotoImage(String url) {
		// The circle screen is started from the current activity held by ApplicationController,
		// not from this dialog's context.
		AddCircleActivity.goActivity(ApplicationController.getInstance()
				.getCurrentActivity(), taskDTO, url, false);
	}

	final Bitmap getBitmapInfo(int multiple) {
		// 0 shows bg_snacks_2 and 1 shows bg_snacks_3 in the banner. Other values keep the
		// banner's current image.
		if (multiple == 0) {
			dongya_share.setImageResource(R.mipmap.bg_snacks_2);
		} else if (multiple == 1) {
			dongya_share.setImageResource(R.mipmap.bg_snacks_3);
		}
		dongya_share.setVisibility(View.VISIBLE);
		// The button row is hidden so it is not drawn into the snapshot. It stays hidden, because
		// each caller dismisses right after.
		linearLayout.setVisibility(View.GONE);
		return convertViewToBitmap(findViewById(R.id.task_snacks_share_view_main));
	}

	private Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs let the layout take its natural size before it is laid out and cached
		// into a bitmap, which may be null.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	WeiXinShareDTO shareContent;
	WeixinShareManage weiXin;
}
