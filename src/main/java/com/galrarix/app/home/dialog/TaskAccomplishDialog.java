/*
 * Shows a full-screen dialog with a reward message and, when a non-empty second string is
 * supplied, a second line of text; the close button dismisses it. The constructors only store the
 * strings, and onCreate pushes them into the views, so the texts must be set before the dialog is
 * first shown.
 */
package com.galrarix.app.home.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrarix.manger.BaseDialog;
import com.galrarix.sdk.shop.R;

public class TaskAccomplishDialog extends BaseDialog {


    private TextView task_ok_award_text;
    private String text;
    private TextView dialog_sign_in_next;
    /**
     * Defaults to empty, which onCreate treats as "no second line", so the two-argument
     * constructor leaves that line alone.
     */
    private String nextCoin = "";

    public TaskAccomplishDialog(Activity context, String text) {
        super(context, R.style.RC_Dialog_Fullscreen, true);
        this.text = text;
    }

    public TaskAccomplishDialog(Activity context, String text, String nextCoin) {
        super(context, R.style.RC_Dialog_Fullscreen, true);
        this.text = text;
        this.nextCoin = nextCoin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_sign_in);
        task_ok_award_text = (TextView) findViewById(com.zendaza.dongya.R.id.task_ok_award_text);
        dialog_sign_in_next = (TextView) findViewById(com.zendaza.dongya.R.id.dialog_sign_in_next);
        task_ok_award_text.setText(text);
        // Only a non-empty nextCoin makes the second line visible and fills it; otherwise its
        // visibility stays as the layout defines it.
        if (!nextCoin.equals("")) {
            dialog_sign_in_next.setVisibility(View.VISIBLE);
            dialog_sign_in_next.setText(nextCoin);
        }
        findViewById(com.zendaza.dongya.R.id.dialog_sign_in_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
