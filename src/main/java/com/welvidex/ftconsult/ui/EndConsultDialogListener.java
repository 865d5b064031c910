/*
 * Handles the busy dialog's button: finishes without asking the service to end the consult,
 * dismisses the dialog and clears callBusyDialog. With no service it does nothing.
 */
package com.welvidex.ftconsult.ui;

import android.content.DialogInterface;

class EndConsultDialogListener implements DialogInterface.OnClickListener {
    final ConsultActivity activity;

    EndConsultDialogListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.getConsultService() == null) return;
        activity.finishConsult(false);
        dialogInterface.dismiss();
        activity.callBusyDialog = null;
    }
}
