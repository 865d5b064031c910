/*
 * Shows a full-screen dialog whose only content is the text passed to the constructor; tapping
 * that text closes it.
 */
package com.galrarix.app.circle.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 任务完成弹出框
 */
public class TaskAccomplishDialog extends BaseDialog {

    private TextView task_ok_award_text;
    private String text;

    /**
     * The text is held in a field and applied in onCreate, once the layout exists to receive it.
     */
    public TaskAccomplishDialog(Activity context, String text) {
        super(context, R.style.Dialog_Fullscreen, true);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);
        task_ok_award_text = (TextView) findViewById(R.id.task_ok_award_text);
        task_ok_award_text.setText(text);
        task_ok_award_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
