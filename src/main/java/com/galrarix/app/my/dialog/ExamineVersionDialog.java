package com.galrarix.app.my.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 版本更新提示框: shows what the new version brings, with an update button that runs the
 * caller's listener. A forced update has no cancel button and can't be dismissed.
 */
public class ExamineVersionDialog extends BaseDialog {
    private String updateMsg;
    private boolean isForceUpdate;
    private String downloadUrl;
    private View.OnClickListener updateListener;

    public ExamineVersionDialog(Context context, String updateMsg, boolean isForceUpdate,
                                String downloadUrl, View.OnClickListener updateListener) {
        super(context, R.style.MyDialogStyle, Gravity.CENTER);
        this.updateMsg = updateMsg;
        this.isForceUpdate = isForceUpdate;
        // Kept only for getDownloadUrl. The dialog itself never uses it.
        this.downloadUrl = downloadUrl;
        this.updateListener = updateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_examine_version);
        // A forced update cannot be left with the back key or by tapping outside, and the cancel
        // button is hidden below. Update is then the only way on.
        setCancelable(!isForceUpdate);
        ((TextView) findViewById(R.id.dialog_examine_version_msg)).setText(updateMsg);
        // The caller's listener runs alone. The dialog does not dismiss itself here, so the
        // listener must do that if the dialog should close.
        findViewById(R.id.dialog_examine_version_update).setOnClickListener(updateListener);
        View cancel = findViewById(R.id.dialog_examine_version_cancel);
        cancel.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
