package com.galrarix.service;

import android.view.View;

/**
 * The "知道了" button of the step service's notice dialog.
 */
class DialogDismissListener implements View.OnClickListener {
    private final DongYaStepService service;

    DialogDismissListener(DongYaStepService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; the step source stays as it was.
        service.dialog.dismiss();
    }
}
