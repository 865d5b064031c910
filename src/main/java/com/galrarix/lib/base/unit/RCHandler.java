package com.galrarix.lib.base.unit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The screens' loading handler (BaseActivity.mRcHandler): message 1 or 3 shows a loading dialog
 * (with the text given, if any), 2 changes its text, 0 dismisses it. After setOutTime(ms) a shown
 * dialog closes by itself once that time has passed. The dismiss listener hears each closing of
 * the dialog (so that work it stood for can be dropped).
 */
public class RCHandler extends Handler {

    private final Context mContext;
    private ProgressDialog dialog;
    private long outTime;
    private RCDialog.DialogDismissListener mDismissListener;

    public RCHandler(Context context) {
        super(Looper.getMainLooper());
        this.mContext = context;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public void setmDismissListener(RCDialog.DialogDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    public void sendMessage(int what) {
        sendMessage(what, null);
    }

    /**
     * 1 shows the loading dialog, 0 takes it away (as sendMessage).
     */
    public void setLoadingState(int what) {
        sendMessage(what);
    }

    public void sendMessage(int what, String text) {
        sendMessage(obtainMessage(what, text));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                break;
            case 1:
            case 3:
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    break;
                }
                if (dialog == null) {
                    dialog = new ProgressDialog(mContext);
                    dialog.setCancelable(false);
                    dialog.setMessage(msg.obj != null ? msg.obj.toString() : "加载中…");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (mDismissListener != null) {
                                mDismissListener.onDismiss();
                            }
                        }
                    });
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                    if (outTime > 0) {
                        // the time-out is marked by this handler as its obj, so a dismiss already queued stays
                        removeMessages(0, this);
                        sendMessageDelayed(obtainMessage(0, this), outTime);
                    }
                }
                break;
            case 2:
                if (dialog != null && msg.obj != null) {
                    dialog.setMessage(msg.obj.toString());
                }
                break;
        }
    }
}
