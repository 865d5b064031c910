/*
 * Dismisses the mic dialog and clears the activity's reference to it, which lets showMicDialog
 * build the dialog again later.
 */
package com.welvidex.ftconsult.ui;

import android.content.DialogInterface;

class MicDialogDismissListener implements DialogInterface.OnClickListener {
    final ConsultActivity activity;

    MicDialogDismissListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.micDialog = null;
    }
}
