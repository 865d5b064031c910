/*
 * Drives one loading NewDialog through messages handled on the thread whose looper this handler
 * was created on. START and STARTLONG create the dialog or re-show the existing one, and MESSAGE
 * replaces its text. GETDATA_OK dismisses the dialog and clears the shared dialog field, so the
 * next start builds a fresh one. The dismiss listener reaches only dialogs built after it is set.
 */
package com.galrarix.view.myhandler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler {
	
	private DialogDismissListener mDismissListener;
	
	public static final int MESSAGE = 2;
	public static final int STARTLONG = 1;
	public static final int START = 3;
	public static final int GETDATA_OK = 0;
	
	public final int DWONSTART = 5;
	
	/**
	 * Null until a START or STARTLONG message arrives, and reset to null by GETDATA_OK.
	 */
	public NewDialog dialog;
	private Context mContext;
	
	public MyHandler(Context context) {
		super();
		this.mContext = context;
	}
	
	public MyHandler(Context context,DialogDismissListener dismissListener) {
		super();
		this.mContext = context;
		this.mDismissListener = dismissListener;
	}
	
	public void setDismissListener(DialogDismissListener dismissListener) {
		this.mDismissListener = dismissListener;
	}
	
	public void setAllowedHide() {
		dialog.setCancelable(false);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case GETDATA_OK:
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
			break;
		case STARTLONG:
			if (dialog == null) {
				if (msg.obj != null) {
					// Custom text makes the dialog ignore Back (allowedcancel is false). The last
					// argument true skips NewDialog's 40-second timeout.
					dialog = new NewDialog(mContext, msg.obj.toString(), false, true,mDismissListener);
				} else {
					dialog = new NewDialog(mContext, "加载中…", true, true,mDismissListener);
				}
				dialog.show();
			} else {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		case START:
			if (dialog == null) {
				if (msg.obj != null) {
					// Same as STARTLONG except that false is the last argument, so NewDialog arms
					// its 40-second auto-dismiss.
					dialog = new NewDialog(mContext, msg.obj.toString(), false, false,mDismissListener);
				} else {
					dialog = new NewDialog(mContext, "加载中…", true, false,mDismissListener);
				}
				dialog.show();
			} else {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
			break;
		case MESSAGE:
			if (dialog != null) {
				// Does nothing while no dialog is held, so text sent before a start is lost.
				dialog.setMessage(msg.obj.toString());
			}
			break;
		}
	}
	
	public void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		this.sendMessage(message);
	}
	
	public interface DialogDismissListener{
		public void onDismiss();
	}

	public void setAllowedcancel(boolean allowedcancel) {
		if (dialog!=null) {
			dialog.setmAllowedcancel(allowedcancel);
		}
	}

	public void sendMessage(int what, String text) {
		Message message = new Message();
		message.what = what;
		message.obj = text;
		this.sendMessage(message);
		
	}
}
