/*
 * Shows a centred dialog with two labelled options and a cancel control, and reports which option
 * was tapped through the nested callback. The constructor fixes the two labels. onCreate sets the
 * layout and the window's soft-input mode and then wires the views. Every tap ends by dismissing
 * the dialog.
 */
package com.galrarix.app.my.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrarix.manger.BaseDialog;
import com.galrarix.sdk.shop.R;

/**
 * 两项选择
 */
public class TwoChooseDialog extends BaseDialog {
	private String[] info;
	private OnClickListener clickListener;
	private Activity mContext;

	/**
	 * info must be non-null. Any array whose length is not exactly 2 is replaced by two default
	 * labels, so initView can always read indexes 0 and 1.
	 */
	public TwoChooseDialog(Activity context, String[] info,
                           OnClickListener clickListener) {
		super(context, R.style.RC_Dialog_Fullscreen, Gravity.CENTER);
		this.mContext = context;
		this.clickListener=clickListener;
		this.info=info;
		if(info.length!=2){
			this.info = new String[]{"第一","第二"};
		}
	}

	/**
	 * Must run after setContentView, because the view lookups only find views once the layout is
	 * set.
	 */
	private void initView() {
		TextView mFirst=findViewById(com.galrarix.lib.base.R.id.dialog_choose_photo_from_camera);
		TextView mSecond=findViewById(com.galrarix.lib.base.R.id.dialog_choose_photo_from_phonelist);
		mFirst.setText(info[0]);
		mSecond.setText(info[1]);
		// The callback is optional: with no listener, tapping an option only dismisses the dialog.
		findViewById(com.galrarix.lib.base.R.id.dialog_choose_photo_from_camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.choose(0);
						}
						dismiss();
					}
				});

		findViewById(com.galrarix.lib.base.R.id.dialog_choose_photo_from_phonelist)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.choose(1);
						}
						dismiss();
					}
				});
		// Cancel dismisses without calling the listener, so the caller gets no choice at all in
		// that case.
		findViewById(com.galrarix.lib.base.R.id.dialog_choose_photo_from_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	public interface OnClickListener {
		/**
		 * 回调方法，在使用的地方实现该方法
		 *
		 * @param choose 选中第几个 (choose=0为第一个，choose=1为第二个)
		 */
		public void choose(int choose);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(com.zendaza.dongya.R.layout.dialog_choose);
		initView();
	}


}
