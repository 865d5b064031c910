/*
 * Shows a confirmation dialog after a task is claimed, with two buttons: one only closes it, the
 * other first notifies the listener passed to the constructor and then closes it.
 */
package com.galrarix.app.tasklibrary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 领取成功对话框
 */
public class GetTaskSuccess extends BaseDialog {
    public GetTaskSuccess(Context context, OnDialogChooseListener onDialogChooseListener) {
        super(context);
        // The listener is stored before onCreate wires the buttons, so the right button's handler
        // can reach it.
        setOnDialogChooseListener(onDialogChooseListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_get_success);
        findViewById(R.id.dialog_task_get_success_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_task_get_success_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the caller's work starts while the dialog
                // is still showing.
                onDialogChooseListener.onClick();
                dismiss();
            }
        });
    }


}
