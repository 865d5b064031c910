package com.galrarix.service;

import android.view.View;

/**
 * The "切换" button of the step service's dialog: the step task switches from device typeKey to the
 * phone.
 */
class DialogClickListener implements View.OnClickListener {
    private final DongYaStepService service;
    private final int typeKey;

    DialogClickListener(DongYaStepService service, int typeKey) {
        this.service = service;
        this.typeKey = typeKey;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone while registerDevice carries out the switch.
        service.dialog.dismiss();
        service.registerDevice(typeKey);
    }
}
