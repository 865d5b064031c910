/*
 * Forwards a click on CommonDialog's positive button to the builder's positiveListener, passing
 * the built dialog and BUTTON_POSITIVE. create() installs it only when that listener is non-null.
 */
package com.welvidex.ftconsult.ui;

import android.app.Dialog;
import android.view.View;

class DialogButtonListener implements View.OnClickListener{
    final CommonDialog.Builder builder;
    final CommonDialog dialog;

    DialogButtonListener(CommonDialog.Builder builder,
                         CommonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
    }
}
