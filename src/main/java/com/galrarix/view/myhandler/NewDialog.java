/*
 * Builds two kinds of dialog on a shared theme. One is a loading dialog with a looping GIF and a
 * message; the other is a prompt with a message, up to two buttons and an optional title. The
 * loading variant turns off system cancelling and handles Back in its own key listener instead,
 * gated by mAllowedcancel and reporting to the dismiss listener. It can also dismiss itself after
 * a timeout and show a toast. show and dismiss are wrapped so that exceptions from the window
 * never reach callers.
 */
package com.galrarix.view.myhandler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.dongya.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 加载框
 */
public class NewDialog extends Dialog {
	
	private TextView mMessage;
	private ProgressBar progressBar;
	/**
	 * The key listener reads this on every Back press, so setmAllowedcancel also takes effect on a
	 * dialog that is already showing.
	 */
	private boolean mAllowedcancel = true;
	private Context mContext;
	
	private OnKeyListener onKeyListener =new OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the key-down of Back passes this test, so one press fires the listener and
			// dismiss once.
			if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN&&mAllowedcancel) {
				if (mDissmissListener!=null) {
					mDissmissListener.onDismiss();
				}
				dismiss();
			}
			// Returning false leaves the event unconsumed, but the loading constructor has made
			// the dialog non-cancelable, so the default handling does not cancel it again.
			return false;
		}
	};

	private MyHandler.DialogDismissListener mDissmissListener;

	public NewDialog (Context context,View view) {
		super(context, R.style.Theme_dialog);
		setContentView(view);
		Window wi = getWindow();
		if (!mAllowedcancel) {
			setCancelable(false);
		}
		WindowManager.LayoutParams params = wi
				.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		params.gravity = Gravity.CENTER;
	}
	
	public NewDialog(Context context, String message, boolean allowedcancel,boolean nohascs,MyHandler.DialogDismissListener dissmissListener) {
		super(context, R.style.Theme_dialog);
		this.mAllowedcancel = allowedcancel;
		this.mDissmissListener = dissmissListener;
		this.mContext = context;
		setContentView(R.layout.view_myprogressdialog);
		mMessage = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
		GifImageView gifImageView = (GifImageView) findViewById(R.id.id_tv_loading_image);
		try {
			// If the GIF cannot be read, the IOException is printed and the dialog shows without
			// the animation.
			GifDrawable gifFromResource = new GifDrawable( context.getResources(), R.mipmap.tiao_zhuan_jia_zai );
			//new GifDrawable()设置重复次数
			gifFromResource.setLoopCount(100);
			gifImageView.setImageDrawable( gifFromResource );
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMessage.setText(message);
		Window wi = getWindow();
		// System cancelling is always off here; Back is left to onKeyListener, which honours
		// allowedcancel.
		setCancelable(false);
		WindowManager.LayoutParams params = wi
				.getAttributes();
		params.gravity = Gravity.CENTER;
		if (!nohascs) {
			// The Handler binds to the constructing thread's looper, so the timeout runs there.
			// After 40000 ms (40 seconds) a dialog that is still showing is dismissed and a toast
			// is shown; the dismiss listener is not called on this path.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (NewDialog.this.isShowing()) {
						dismiss();
						Toast.makeText(mContext, "网络响应过慢或无网络", Toast.LENGTH_SHORT).show();
					}
				}
			}, 40000);
		}
		setOnKeyListener(onKeyListener);
	}
	
	/**
	 * 系统风格的提示框
	 */
	public NewDialog(Context context, String[] message,
			View.OnClickListener clickListenerleft,
			View.OnClickListener clickListenerright, boolean allowedcancel) {
		// message[0] is the body, message[1] and message[2] are the left and right button texts,
		// and an optional message[3] is the title, so the array needs at least three elements.
		super(context, R.style.Theme_dialog);
		this.mAllowedcancel = allowedcancel;
		setContentView(R.layout.view_messagedialog);
		if (!mAllowedcancel) {
			setCancelable(false);
		}
		Window wi = getWindow();
		mMessage = (TextView) this.findViewById(R.id.messgagedialog_text_message);
		TextView titleView = (TextView) this.findViewById(R.id.messgagedialog_text_title);
		TextView but1 = (TextView) this.findViewById(R.id.messgagedialog_button_left);
		TextView but2 = (TextView) this.findViewById(R.id.messgagedialog_button_right);
		TextView but3 = (TextView) this.findViewById(R.id.messgagedialog_button_certen);
		LinearLayout l1 = (LinearLayout) this
				.findViewById(R.id.messgagedialog_button_left_layout);
		LinearLayout l2 = (LinearLayout) this
				.findViewById(R.id.messgagedialog_button_right_layout);
		
		if (message [0] != null) {
			mMessage.setText(message [0]);
		}
		
		// A missing click listener is replaced by one that only dismisses the dialog.
		if (clickListenerleft == null) {
			clickListenerleft = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		}
		
		if (clickListenerright == null) {
			clickListenerright = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		}
		// When both texts are given, both buttons show, and an empty string keeps the layout's own
		// text for that button. When only one is given, the other button is hidden. When neither
		// is given, both are hidden and a single confirm button is wired to the right listener.
		if (message [1] != null && message [2] != null) {
			if (!message[1].equals("")){
				but1.setText(message[1]);
			}
			if (!message[2].equals("")){
				but2.setText(message[2]);
			}
			l1.setOnClickListener(clickListenerleft);
			l2.setOnClickListener(clickListenerright);
		} else if (message [1] != null && message [2] == null) {
			but1.setText(message [1]);
			but2.setVisibility(View.GONE);
			l1.setOnClickListener(clickListenerleft);
		} else if (message [1] == null && message [2] != null) {
			but2.setText(message [2]);
			but1.setVisibility(View.GONE);
			l2.setOnClickListener(clickListenerright);
		}else if (message [1] == null && message [2] == null) {
			but3.setText("确定");
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			but3.setVisibility(View.VISIBLE);
			but3.setOnClickListener(clickListenerright);
		}
		// The title view becomes visible only when a fourth, non-null entry is present.
		if (message.length >= 4) {
			if (message[3] != null){
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(message[3]);
			}
		}

		WindowManager.LayoutParams params = wi
				.getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.gravity = Gravity.CENTER;

	}

	public void setmAllowedcancel(boolean mAllowedcancel) {
		this.mAllowedcancel = mAllowedcancel;
	}

	public void setmDissmissListener(MyHandler.DialogDismissListener mDissmissListener) {
		this.mDissmissListener = mDissmissListener;
	}
	
	public void progressBarShow() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	@Override
	public void show() {
		// Any exception thrown while showing is caught and dropped, so callers are never
		// interrupted.
		try {
			super.show();
		}catch (Exception e){
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		}catch (Exception e){}
	}

	public void setMessage(String temp) {
		mMessage.setText(temp);
	}

	public void setMessage_index(String temp ,Context context) {
		mMessage.setText(temp);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window
				.getAttributes();
		float density = getDensity(context);
		// 120 dp converted to pixels: with density 2.0 the minimum width is 240 px.
		mMessage.setMinWidth((int) (120 * density));
	}

}
