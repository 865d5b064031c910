/*
 * Shows a dialog with a BMI value, state name and title taken from a MyBMIDTO, with three share
 * buttons and a cancel button. Each share button renders a separate off-screen layout, filled from
 * the same DTO, into a Bitmap through getBitmapInfo and convertViewToBitmap. Both Weixin buttons
 * pass that bitmap to the shared WeixinShareManage instance. The QQ button first writes it to a
 * temporary JPEG through saveBitmap, then starts QQSharedActivity with the file path. Every share
 * or cancel click dismisses the dialog.
 */
package com.galrarix.app.my.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.my.dto.MyBMIDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.photo.util.PhotoAlbumUtil;
import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.app.share.ShareUmengUtil;
import com.galrarix.app.share.WeiXinShareDTO;
import com.galrarix.app.share.WeixinShareManage;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

import java.util.Date;

public class BMIShareDialog extends BaseDialog {
	Context mContext;
	
	
	private TextView dialog_bmi_share_value;
	
	private TextView dialog_bmi_share_state;
	
	private TextView dialog_bmi_share_content;
	
	WeixinShareManage weiXin;
	/**
	 * One DTO is reused by both Weixin buttons. Each click overwrites the share way, bitmap, count
	 * type and count value before sending, so nothing from an earlier click carries over.
	 */
	WeiXinShareDTO shareContent;

	/** 取消按钮 **/
	private ImageView cancle;
	/**微信按钮**/
	private ImageView weixin_share;
	/**朋友圈按钮**/
	private ImageView pyq_share;
	/**QQ按钮**/
	private ImageView qq_share;
	private MyBMIDTO myDTO;
	/**
	 * myDTO must be non-null, because initView and getBitmapInfo read it without checks.
	 */
	public BMIShareDialog(Context context,MyBMIDTO myDTO) {
		super(context);
		mContext = context;
		this.myDTO = myDTO;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, because every findViewById call there
		// searches this layout.
		setContentView(R.layout.dialog_bmi_share_main);
		initView();
	}
	private void initView() {
		dialog_bmi_share_value = (TextView)findViewById(R.id.dialog_bmi_share_value);
		dialog_bmi_share_state = (TextView)findViewById(R.id.dialog_bmi_share_state);
		dialog_bmi_share_content = (TextView)findViewById(R.id.dialog_bmi_share_content);
		
		cancle = (ImageView) findViewById(R.id.dialog_bmi_share_cancle);
		weixin_share = (ImageView) findViewById(R.id.dialog_bmi_share_weixin);
		pyq_share = (ImageView) findViewById(R.id.dialog_bmi_share_pengyouquan);
		qq_share = (ImageView) findViewById(R.id.dialog_bmi_share_qq);
		
		// A negative BMI shows the unknown string instead of a number. For example, -1 shows the
		// unknown text, while 22.5 goes through DYJavaUtil.formatValue.
		if(myDTO.getBmi() < 0){
			dialog_bmi_share_value.setText(mContext.getString(R.string.unknown));
		}else{
			dialog_bmi_share_value.setText(""+DYJavaUtil.formatValue(myDTO.getBmi()));
		}
		
		dialog_bmi_share_state.setText(myDTO.getAlarm_name());
		dialog_bmi_share_content.setText(myDTO.getAlarm_title());
		
		weiXin = WeixinShareManage.getInstance(mContext);
		shareContent = new WeiXinShareDTO();
		
		weixin_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				shareContent.setShareWay(2);
				// A new bitmap is rendered on each click, so it reflects the DTO as it is at click
				// time.
				shareContent.setBitmap(getBitmapInfo());
				shareContent.setShareCountType("WX_F");
				shareContent.setShareCountValue(ShareUmengUtil.shareBMICount());
				
				weiXin.shareByWeixin(shareContent,WeixinShareManage.WEIXIN_SHARE_TYPE_TALK);
				
				// 取消该对话框显示
				dismiss();
			}
		});
		
		pyq_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareContent.setShareWay(2);
				shareContent.setBitmap(getBitmapInfo());
				shareContent.setShareCountType("WX_Z");
				shareContent.setShareCountValue(ShareUmengUtil.shareBMICount());
				weiXin.shareByWeixin(shareContent,WeixinShareManage.WEIXIN_SHARE_TYPE_FRENDS);
				// 取消该对话框显示
				dismiss();
			}
		});
		
		qq_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				QQSharedDTO qqSharedDTO  = new QQSharedDTO();
				qqSharedDTO.setShareWay(QQSharedActivity.QQ_SHareWay_Image);
				// The image goes into the Intent extra as a saved file path rather than a Bitmap.
				// If the bitmap is null, saveBitmap returns null and that null becomes the image
				// URL.
				qqSharedDTO.setImageUrl(saveBitmap(getBitmapInfo()));
				qqSharedDTO.setShareCountType("QQ_F");
				qqSharedDTO.setShareCountValue(ShareUmengUtil.shareBMICount());
				Intent in = new Intent(mContext, QQSharedActivity.class);
				in.putExtra("qqSharedDTO", qqSharedDTO);
				in.putExtra("qqShared_type", 0);
				mContext.startActivity(in);
				
				// 取消该对话框显示
				dismiss();
			}
		});
		
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	/**
	 * Inflates a fresh, parentless copy of the share-card layout and fills it as initView does,
	 * plus the alarm share text. Only the inner LinearLayout is rendered, and the on-screen dialog
	 * views are left untouched.
	 */
	final Bitmap getBitmapInfo() {
		
		View bitmapView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bmi_share_content, null);
		
		TextView dialog_bmi_share_value = (TextView)bitmapView.findViewById(R.id.dialog_bmi_share_content_value);
		TextView dialog_bmi_share_state = (TextView)bitmapView.findViewById(R.id.dialog_bmi_share_content_state);
		TextView dialog_bmi_share_content = (TextView)bitmapView.findViewById(R.id.dialog_bmi_share_content_content);
		TextView dialog_bmi_share_text = (TextView)bitmapView.findViewById(R.id.dialog_bmi_share_content_text);
		LinearLayout dialog_bmi_share_content_ll = (LinearLayout)bitmapView.findViewById(R.id.dialog_bmi_share_content_ll);
		
		if(myDTO.getBmi() < 0){
			dialog_bmi_share_value.setText(mContext.getString(R.string.unknown));
		}else{
			dialog_bmi_share_value.setText(""+DYJavaUtil.formatValue(myDTO.getBmi()));
		}
		
		
		dialog_bmi_share_state.setText(myDTO.getAlarm_name());
		dialog_bmi_share_content.setText(myDTO.getAlarm_title());
        dialog_bmi_share_text.setText(myDTO.getAlarm_share());

		Bitmap bitmap = convertViewToBitmap(dialog_bmi_share_content_ll);
		
		return bitmap;
	}
	
	/**
	 * Measuring with UNSPECIFIED lets the detached view take its natural size. Laying it out at
	 * 0,0 with that size must happen before the drawing cache can be built, and the result is the
	 * view's own drawing cache.
	 */
	private Bitmap convertViewToBitmap(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
	/**
	 * Names the file from the temp image directory plus the current time in milliseconds, so time
	 * 1234567 gives <temp>1234567.jpg. For a null bitmap nothing is written and null is returned.
	 */
	final String saveBitmap(Bitmap bm) {
		String path = null;
		if (bm != null) {
			path= ImageDownUtil.getImageTemp() + new Date().getTime()+".jpg";
			PhotoAlbumUtil.saveBitmap(path, bm, ".jpg");
		} else {
			DYUtilLog.log("saveBitmap()------" + path);
		}
		return path;
	}
}
