package com.galrarix.app.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.task.dto.RCHealthTaskParticularsDTO;
import com.galrarix.app.task.request.RCHealthTaskImpl;
import com.galrarix.app.task.request.listener.RCHealthTaskParticularsListener;
import com.galrarix.lib.base.network.IRCPostListener;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * One task of the plan: what it asks, its coins and how many take part; a task not done yet is
 * clocked in (postTaskData), a done one gives its coins (postTaskCoin).
 */
public class TaskPlanParticularsActivity extends BaseActivity {

    private RCHealthTaskImpl rcHealthTask;
    private int taskId;
    private TextView name, target, coin, person, suggest, status, button;
    private ImageView image;

    public static void gotoActivity(Context context, int taskId) {
        context.startActivity(new Intent(context, TaskPlanParticularsActivity.class).putExtra("task_id", taskId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_plan_particulars);
        // A missing extra gives task id 0.
        taskId = getIntent().getIntExtra("task_id", 0);
        rcHealthTask = RCHealthTaskImpl.getInstance(mContext);
        image = (ImageView) findViewById(R.id.task_plan_particulars_iv);
        name = (TextView) findViewById(R.id.task_plan_particulars_name);
        target = (TextView) findViewById(R.id.task_plan_particulars_target);
        coin = (TextView) findViewById(R.id.task_plan_particulars_coin);
        person = (TextView) findViewById(R.id.task_plan_particulars_person);
        suggest = (TextView) findViewById(R.id.task_plan_particulars_suggest);
        status = (TextView) findViewById(R.id.task_plan_particulars_status);
        button = (TextView) findViewById(R.id.task_plan_particulars_button);
        initData();
    }

    private void initData() {
        // Paired: each 1 sent here is followed by a 0, on success or on error.
        mRcHandler.sendMessage(1);
        // Runs again after every clock-in or coin claim through reload, so the screen follows the
        // server's status.
        rcHealthTask.getTaskParticulars(taskId, new RCHealthTaskParticularsListener() {
            @Override
            public void getDataSuccess(RCHealthTaskParticularsDTO dto) {
                mRcHandler.sendMessage(0);
                show(dto);
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                // On error the views keep what they showed before, the layout defaults on first
                // load.
                mRcHandler.sendMessage(0);
                RCToast.Center(mContext, errorMsg);
            }
        });
    }

    private void show(final RCHealthTaskParticularsDTO dto) {
        mRcHeadUtil.setTitle(dto.getTask_name());
        RCImageShow.loadUrl(dto.getTask_img(), image, RCImageShow.MODE_CIRCLE);
        name.setText(dto.getTask_name());
        // The number and the unit are joined with no space.
        target.setText(dto.getTarget_data() + dto.getUnit());
        coin.setText("+" + dto.getTask_coin() + "γ币");
        person.setText(dto.getPerson_num() + "人参与");
        suggest.setText(dto.getTask_suggest());
        status.setText(dto.getStatus_name());
        // Status 0 or 1 can be tapped; 2 and above disable the button. A listener from an earlier
        // load is not cleared, but a disabled button gets no clicks.
        button.setEnabled(dto.getStatus() < 2);
        // 0 clocks in, 1 claims the coins, any other value only shows its text.
        if (dto.getStatus() == 0) {
            button.setText(getString(R.string.task_plan_clock_in));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the id from the loaded task, not the one from the intent.
                    rcHealthTask.postTaskData(dto.getTask_id(), reload);
                }
            });
        } else if (dto.getStatus() == 1) {
            button.setText(getString(R.string.task_plan_catch_coin));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rcHealthTask.postTaskCoin(dto.getTask_id(), reload);
                }
            });
        } else {
            button.setText(getString(R.string.task_get_coin));
        }
    }

    /**
     * Success loads the task again; an error only shows the message and leaves the screen as it
     * is.
     */
    private final IRCPostListener reload = new IRCPostListener() {
        @Override
        public void getDataSuccess() {
            initData();
        }

        @Override
        public void getDataError(int code, String message) {
            RCToast.Center(mContext, message);
        }
    };
}
