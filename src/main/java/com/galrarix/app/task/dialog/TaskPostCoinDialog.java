/*
 * Shows a dialog whose text reports the coins claimed, built from the content string given at
 * construction; tapping dialog_task_coin_rl dismisses it.
 */
package com.galrarix.app.task.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class TaskPostCoinDialog extends BaseDialog {


    private String content;

    public TaskPostCoinDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    TextView content_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post_task_coin);

        content_tv = (TextView) findViewById(R.id.dialog_task_get_coin);
        // The content sits between a fixed prefix and suffix ("claimed … γ coins"); a null content
        // prints as the word null.
        content_tv.setText("已领取" + content + "γ币");
        findViewById(R.id.dialog_task_coin_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


}
