package com.galrarix.app.bg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 血糖小贴士: the blood glucose reference values; closed by its close button.
 */
public class BloodGlucoseTipsDialog extends BaseDialog {

    public BloodGlucoseTipsDialog(Context context) {
        // A fullscreen style. The close button wired below is the only dismiss set up in this
        // class.
        super(context, R.style.RC_Dialog_Fullscreen, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blood_glucose_tips);
        findViewById(R.id.iv_blood_glucose_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
