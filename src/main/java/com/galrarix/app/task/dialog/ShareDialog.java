/*
 * Full-screen dialog that shows a task's progress card and shares a snapshot of it to WeChat chat,
 * WeChat moments, QQ, or the app's circle post screen. initView binds the buttons and calls
 * initPedometerView to fill the progress view from the task and today's data. Each share button
 * calls getBitmapInfo, which shows a bottom banner, hides the button row and renders the main
 * layout into a bitmap. QQ and circle sharing first write that bitmap to a JPEG through
 * saveBitmap, and every share path dismisses the dialog afterwards.
 */
package com.galrarix.app.task.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.app.circle.AddCircleActivity;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.photo.util.PhotoAlbumUtil;
import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.app.share.ShareUmengUtil;
import com.galrarix.app.share.WeiXinShareDTO;
import com.galrarix.app.share.WeixinShareManage;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseDialog;
import com.galrarix.view.task.PedometerView;
import com.zendaza.dongya.R;

import java.util.Date;

public class ShareDialog extends BaseDialog {

	public ShareDialog(Context context, UserTaskInfoDTO taskInfoDTO,
					   TaskDataDTO todayInfoDTO) {
		super(context, R.style.Dialog_Fullscreen_Name, true);
		this.taskDTO = taskInfoDTO;
		this.todayInfoDTO = todayInfoDTO;
	}

	private ImageView share_weixin;
	private ImageView share_pyq;
	private ImageView share_qq;
	private ImageView dongya_share;
	private LinearLayout linearLayout;
	private LinearLayout task_share_view_main;
	private ImageView share_dongya;
	UserTaskInfoDTO taskDTO;
	PedometerView pedometerView;
	TaskDataDTO todayInfoDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_main);
		initView();
	}

	private void initPedometerView() {
		pedometerView = (PedometerView) findViewById(R.id.share_task);
		// Step-count tasks show their title with an empty unit. Other tasks show their target
		// unit.
		pedometerView.setTitleAndUnit(taskDTO.getTitle(), taskDTO.getTask_id() == TaskAndDeviceUtils.StepTaskID ? "" : taskDTO.getTarget_unit());
		try {
			// A target value that isn't a plain integer, such as "" or "8.5", falls back to a
			// maximum of 5000.
			pedometerView.setMaxValue(Integer.parseInt(taskDTO.getTarget_value()));
		} catch (NumberFormatException e) {
			pedometerView.setMaxValue(5000);
		}
		// Today's task data is also kept as the view's tag, as a Long parsed from the same string
		// the delayed refresh uses.
		pedometerView.setTag(Long.valueOf(todayInfoDTO.getTask_data()));

		// refreshProgress runs 500 ms after the view is built, so the value is applied after layout rather
		// than during onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pedometerView.refreshProgress(Long.valueOf(todayInfoDTO.getTask_data()), todayInfoDTO, taskDTO.getPeriod_id());
			}
		}, 500);

	}

	private void initView() {
		share_dongya = (ImageView) findViewById(R.id.task_share_dongya);

		share_weixin = (ImageView) findViewById(R.id.task_share_weixin);
		share_qq = (ImageView) findViewById(R.id.task_share_qq);
		share_pyq = (ImageView) findViewById(R.id.task_share_pyq);
		pedometerView = (PedometerView) findViewById(R.id.share_task);

		linearLayout = (LinearLayout) findViewById(R.id.task_share_view_button);
		task_share_view_main = (LinearLayout) findViewById(R.id.task_share_view_main);


		((TextView) findViewById(R.id.share_is_sure_task)).setText(String.format(mContext.getString(R.string.share_doit_sure), taskDTO.getTask_name()));
		((TextView) findViewById(R.id.share_task_value)).setText(taskDTO.getTarget_desc());
		initPedometerView();
		dongya_share = (ImageView) findViewById(R.id.task_share_bottom);

		weiXin = WeixinShareManage.getInstance(mContext);
		shareContent = new WeiXinShareDTO();

		share_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The snapshot is taken at tap time with the type-0 banner. "WX_F" and the value
				// from shareTaskCount go along with the share content.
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
				// Same as the chat button but with the moments share type and "WX_Z". shareContent
				// is one object reused across taps, so each tap overwrites the fields it sets.
				shareContent.setShareCountType("WX_Z");
				shareContent.setShareCountValue(ShareUmengUtil.shareTaskCount(taskDTO.getTask_id()));
				weiXin.shareByWeixin(shareContent, WeixinShareManage.WEIXIN_SHARE_TYPE_FRENDS);

				dismiss();
			}
		});
		share_dongya.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The circle post uses the type-1 banner. The file path, or null if no bitmap was
				// drawn, goes to AddCircleActivity.
				AddPhotoImage(saveBitmap(getBitmapInfo(1)));
				dismiss();
			}
		});
		share_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QQSharedDTO qqSharedDTO = new QQSharedDTO();
				qqSharedDTO.setShareWay(QQSharedActivity.QQ_SHareWay_Image);
				// QQ takes a file path rather than a bitmap, so the snapshot is saved to disk
				// before QQSharedActivity starts.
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
		task_share_view_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	final void AddPhotoImage(String url) {
		AddCircleActivity.goActivity(ApplicationController.getInstance()
				.getCurrentActivity(), taskDTO, url, false);
	}

	final String saveBitmap(Bitmap bitmap) {
		String url = null;
		if (bitmap != null) {
			// The name is the temp directory plus the current time in milliseconds, so a snapshot
			// taken at 1234567890123 ends in "1234567890123.jpg".
			url = ImageDownUtil.getImageTemp() + new Date().getTime() + ".jpg";
			PhotoAlbumUtil.saveBitmap(url, bitmap, ".jpg");
		} else {
			DYUtilLog.log("saveBitmap()------" + url);
		}
		return url;
	}

	final Bitmap getBitmapInfo(int multiple) {
		// 0 picks share_task_2 and 1 picks share_task_3 for the banner. Any other value keeps the
		// current image but still shows it.
		if (multiple == 0) {
			dongya_share.setImageResource(R.mipmap.share_task_2);
		} else if (multiple == 1) {
			dongya_share.setImageResource(R.mipmap.share_task_3);
		}
		dongya_share.setVisibility(View.VISIBLE);
		// Hiding the buttons before rendering keeps them out of the snapshot. Neither change is
		// reverted, because each caller dismisses right after.
		linearLayout.setVisibility(View.GONE);
		return convertViewToBitmap(findViewById(R.id.task_share_view_main));
	}

	private Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED specs in both directions let the layout take its natural size, independent
		// of the screen, before it is laid out and cached. getDrawingCache can return null, which
		// saveBitmap turns into a null path.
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
