package com.galrarix.manger;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.galrarix.lib.base.unit.RCHandler;

/**
 * The base of the app's dialogs: the context, a loading handler, a window gravity or a window over
 * the whole screen, and the listeners that a dialog hands its choice to.
 */
public class BaseDialog extends Dialog {

    public interface OnDialogChooseListener {
        void onClick();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected RCHandler mRcHandler;
    protected OnDialogChooseListener onDialogChooseListener;
    protected ItemClickListener onDialogItemChooseListener;

    /**
     * Default theme and window gravity.
     */
    public BaseDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(Context context, int theme, int gravity) {
        super(context, theme);
        init(context);
        // The window exists once the dialog is constructed, so its gravity can be set here.
        getWindow().setGravity(gravity);
    }

    public BaseDialog(Context context, int theme, boolean fullScreen) {
        super(context, theme);
        init(context);
        if (fullScreen) {
            // Otherwise the theme decides the window size.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void init(Context context) {
        mContext = context;
        mRcHandler = new RCHandler(context);
    }

    public void setOnDialogChooseListener(OnDialogChooseListener listener) {
        this.onDialogChooseListener = listener;
    }

    public void setOnDialogItemChooseListener(ItemClickListener listener) {
        this.onDialogItemChooseListener = listener;
    }
}
