/*
 * A centered dialog that shows the second health scheme layout. Its close text only dismisses it,
 * and HealthSchemeDialog opens it from its next button.
 */
package com.galrarix.app.healthy.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class HealthScheme2Dialog extends BaseDialog {
    public HealthScheme2Dialog(Activity context) {
        super(context, R.style.MyDialogStyle, Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_health_scheme2);
        findViewById(R.id.tv_dialog_health_scheme_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
