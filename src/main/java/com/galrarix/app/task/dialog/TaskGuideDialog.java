/*
 * Shows a full-screen guide overlay for one task guide, chosen by the id passed to the
 * constructor. onCreate inflates the layout, then initView decides which guide views are visible
 * and makes a tap on the root close the dialog.
 */
package com.galrarix.app.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrarix.app.task.util.PreferecncesTask;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class TaskGuideDialog extends BaseDialog {

    private RelativeLayout sleep_guide_ll;
    private ImageView sleep_guide_iv, count_guide_iv,guide_word;
    private LinearLayout three_meals_guide_ll;
    /**
     * Expected to be one of the PreferecncesTask guide constants (0 to 3). Any other value matches
     * no case in initView, so the views keep the visibility set in the layout.
     */
    private int task_id;
    private Context mContext;

    public TaskGuideDialog(Context context, int task_id) {
        super(context, R.style.Dialog_Fullscreen, true);
        this.mContext = context;
        this.task_id = task_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sleep_guide);
        // Must run after setContentView, since findViewById looks up views in the layout that was
        // just inflated.
        initView();
    }

    private void initView() {
        sleep_guide_ll = (RelativeLayout) findViewById(R.id.sleep_guide_ll);
        sleep_guide_iv = (ImageView) findViewById(R.id.sleep_guide_iv);
        count_guide_iv = (ImageView) findViewById(R.id.count_guide_iv);
        three_meals_guide_ll = (LinearLayout) findViewById(R.id.three_meal_guide_ll);
        guide_word = (ImageView) findViewById(R.id.guide_word);
        switch (task_id) {
            case PreferecncesTask.Sleep_Guide:
                sleep_guide_iv.setVisibility(View.VISIBLE);
                count_guide_iv.setVisibility(View.GONE);
                three_meals_guide_ll.setVisibility(View.GONE);
                break;
            case PreferecncesTask.Count_Guide:
                sleep_guide_iv.setVisibility(View.GONE);
                count_guide_iv.setVisibility(View.VISIBLE);
                three_meals_guide_ll.setVisibility(View.GONE);
                break;
            // The three-meals and fruit guides share the same container and differ only in the
            // word image placed in guide_word.
            case PreferecncesTask.Three_Meals_Guide:
                sleep_guide_iv.setVisibility(View.GONE);
                count_guide_iv.setVisibility(View.GONE);
                three_meals_guide_ll.setVisibility(View.VISIBLE);
                guide_word.setImageResource(R.mipmap.ic_threemeals_guide_word);
                break;
            case PreferecncesTask.Eat_Fruit_Guide:
                sleep_guide_iv.setVisibility(View.GONE);
                count_guide_iv.setVisibility(View.GONE);
                three_meals_guide_ll.setVisibility(View.VISIBLE);
                guide_word.setImageResource(R.mipmap.ic_meitianchishuiguo_words);
                break;
        }
        // A tap anywhere on the root layout closes the dialog; this is the only click handler
        // initView sets.
        sleep_guide_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
