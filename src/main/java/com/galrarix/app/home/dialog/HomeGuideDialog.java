/*
 * Full-screen guide overlay that shows the fragment_task_main_guide layout and closes on a tap.
 */
package com.galrarix.app.home.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class HomeGuideDialog extends BaseDialog {

    public HomeGuideDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_task_main_guide);
        // The layout's root view is the click target, so a tap anywhere on the guide dismisses it.
        findViewById(R.id.fragment_task_main_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeGuideDialog.this.dismiss();
            }
        });
    }
}
