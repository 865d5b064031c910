/*
 * A centered dialog that shows the first health scheme layout and offers two ways on. Its next
 * button moves on to HealthScheme2Dialog, and its scanner button opens the assessment list.
 */
package com.galrarix.app.healthy.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.sdk.assessment.RCAssessmentListActivity;
import com.zendaza.dongya.R;

public class HealthSchemeDialog extends BaseDialog {
    public HealthSchemeDialog(Activity context) {
        super(context, R.style.MyDialogStyle, Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_health_scheme);

        findViewById(R.id.tv_dialog_health_scheme_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves both first and second dialog flags as false, the second right after the
                // next dialog is shown rather than when it closes.
                dismiss();
                PreferncesBasicInfo.saveHealthSchemeFirstDialog(false);
                HealthScheme2Dialog scheme2Dialog = new HealthScheme2Dialog((Activity) mContext);
                // The window animation is set before show() so it applies when the dialog appears.
                scheme2Dialog.getWindow().setWindowAnimations(R.style.CustomDialog);
                scheme2Dialog.show();
                PreferncesBasicInfo.saveHealthSchemeSecondDialog(false);
            }
        });
        findViewById(R.id.tv_dialog_health_scheme_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path saves neither flag and opens the assessment list with two empty
                // strings.
                dismiss();
                RCAssessmentListActivity.goActivity(mContext, "", "");
            }
        });
    }
}
