package com.galrarix.app.basic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrarix.app.basic.dto.ChooseLabelTaskDTO;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks recommended for the labels the user chose at sign-up; closing it goes on (the
 * listener).
 */
public class ChooseLabelTask extends BaseDialog {

    private List<ChooseLabelTaskDTO> tasks;

    public ChooseLabelTask(Context context, OnDialogChooseListener listener, String chooseLabel,
                           List<ChooseLabelTaskDTO> tasks) {
        // The listener, not the chooseLabel argument, decides what happens after the dialog.
        super(context, R.style.MyDialogStyle, Gravity.CENTER);
        this.onDialogChooseListener = listener;
        this.tasks = tasks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_label_task);
        List<String> names = new ArrayList<>();
        // One row per task, in list order, showing target_desc. A null tasks list throws here.
        for (ChooseLabelTaskDTO task : tasks) {
            names.add(task.getTarget_desc());
        }
        ((ListView) findViewById(R.id.dialog_choose_label_task_list)).setAdapter(
                new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.dialog_choose_label_task_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the next step starts with the dialog
                // gone. With no listener, closing only dismisses.
                dismiss();
                if (onDialogChooseListener != null) {
                    onDialogChooseListener.onClick();
                }
            }
        });
    }
}
