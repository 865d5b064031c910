package com.galrarix.lib.base.manage;

import android.content.Context;

import com.galrarix.manger.BaseDialog;

/**
 * The RC-lib name of the dialogs' base: the same shell as com.galrarix.manger.BaseDialog.
 */
public class RCBaseDialog extends BaseDialog {

    /**
     * Both constructors only pass their arguments on to BaseDialog.
     */
    public RCBaseDialog(Context context) {
        super(context);
    }

    public RCBaseDialog(Context context, int theme, boolean fullScreen) {
        super(context, theme, fullScreen);
    }
}
