/*
 * Shows every row of one of two local tables, step records or task reminders, as a read-only list.
 * onCreate reads the "type" extra and runs initStep or initRemind. Each one sets its own layout
 * and header, opens its database helper, reads all rows once and hands the list to one of the two
 * inner adapters. Both adapters reuse row views through a holder kept in the view tag, and they
 * stripe rows by position.
 */
package com.galrarix.app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.db.step.DBDataStep;
import com.galrarix.db.step.StepInfoDTO;
import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.db.taskRemind.TaskReMindDTO;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.List;

public class DBDateShowActivtiy extends BaseActivity {

    /**
     * Only initRemind creates this, so it stays null on the step path; dbDataStep likewise stays
     * null on the remind path.
     */
    private DBTaskReMind dbTaskReMind;
    private DBRemindAdapter dbRemindAdapter;
    private ListView lv;
    private MySimpleCursorAdapter simpleCursorAdapter;
    private DBDataStep dbDataStep;

    /**
     * These are the values of the "type" intent extra, as IpActivity's gotoStepData and
     * gotoRemindData send them.
     */
    public static final int DBDATE_TYPE_STEP = 0;
    public static final int DBDATE_TYPE_REMIND = 1;

    private int type = DBDATE_TYPE_STEP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the step table. Any value other than 0 or 1 matches no
        // case, so no content view or list is set up.
        type = getIntent().getIntExtra("type", DBDATE_TYPE_STEP);
        switch (type) {
            case DBDATE_TYPE_STEP:
                initStep();
                break;
            case DBDATE_TYPE_REMIND:
                initRemind();
                break;
        }

    }


    private void initRemind() {
        setContentView(R.layout.ip_listview_2);
        HeadUtils.initHead(mContext, "提醒数据库数据");
        dbTaskReMind = new DBTaskReMind(mContext);

        lv = (ListView) this.findViewById(R.id.lv);
        // The rows are read once here, and nothing in this class reloads them.
        dbRemindAdapter = new DBRemindAdapter(dbTaskReMind.selectAll());
        lv.setAdapter(dbRemindAdapter);
    }


    private void initStep() {
        setContentView(R.layout.ip_listview);
        HeadUtils.initHead(mContext, "计步数据库数据");
        dbDataStep = new DBDataStep(mContext);

        lv = (ListView) this.findViewById(R.id.lv);
        simpleCursorAdapter = new MySimpleCursorAdapter(dbDataStep.selectAllDate());
        lv.setAdapter(simpleCursorAdapter);
    }

    /**
     * Each row shows a step record's id, times, step count and upload flag in the four text fields
     * of ip_listview_layout.
     */
    public class MySimpleCursorAdapter extends BaseAdapter {

        private List<StepInfoDTO> stepInfoDTOs;

        public MySimpleCursorAdapter(
                List<StepInfoDTO> stepInfoDTOs
        ) {
            this.stepInfoDTOs = stepInfoDTOs;
        }

        /**
         * Row background follows position parity: index 0 is white, index 1 light blue, index 2
         * white again.
         */
        private int[] colors = new int[]{
                Color.WHITE,
                Color.rgb(219, 238, 244)
        };

        @Override
        public int getCount() {
            return stepInfoDTOs.size();
        }

        @Override
        public Object getItem(int i) {
            return stepInfoDTOs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHold viewHold;
            // A recycled row already carries its holder in its tag, so only fresh rows pay for
            // inflation and the four lookups. Inflating with a null parent means the row's root
            // layout params are not resolved against the ListView.
            if (view == null) {
                viewHold = new ViewHold();
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.ip_listview_layout, null);
                viewHold.textView1 = (TextView) view.findViewById(R.id.ip_1);
                viewHold.textView2 = (TextView) view.findViewById(R.id.ip_2);
                viewHold.textView3 = (TextView) view.findViewById(R.id.ip_3);
                viewHold.textView4 = (TextView) view.findViewById(R.id.ip_4);
                view.setTag(viewHold);
            }
            viewHold = (ViewHold) view.getTag();

            viewHold.textView1.setText("" + stepInfoDTOs.get(i).getId());
            // This is string concatenation, not arithmetic: a times value of 1500 is shown as
            // "1500000".
            viewHold.textView2.setText(stepInfoDTOs.get(i).getTimes() + "000");
            viewHold.textView3.setText("" + stepInfoDTOs.get(i).getStep());
            viewHold.textView4.setText("" + stepInfoDTOs.get(i).getIsuplod());

            // Alternate row background colors
            view.setBackgroundColor(colors[i % 2]);

            return view;
        }

        private class ViewHold {
            TextView textView1, textView2, textView3, textView4;
        }


    }

    /**
     * Same structure as the step adapter, but over reminder records inflated from
     * ip_listview_layout_2.
     */
    public class DBRemindAdapter extends BaseAdapter {

        private List<TaskReMindDTO> stepInfoDTOs;

        public DBRemindAdapter(
                List<TaskReMindDTO> stepInfoDTOs
        ) {
            this.stepInfoDTOs = stepInfoDTOs;
        }

        private int[] colors = new int[]{
                Color.WHITE,
                Color.rgb(219, 238, 244)
        };

        @Override
        public int getCount() {
            return stepInfoDTOs.size();
        }

        @Override
        public Object getItem(int i) {
            return stepInfoDTOs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHold viewHold;
            if (view == null) {
                viewHold = new ViewHold();
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.ip_listview_layout_2, null);
                viewHold.textView1 = (TextView) view.findViewById(R.id.ip_1);
                viewHold.textView2 = (TextView) view.findViewById(R.id.ip_2);
                viewHold.textView3 = (TextView) view.findViewById(R.id.ip_3);
                viewHold.textView4 = (TextView) view.findViewById(R.id.ip_4);
                view.setTag(viewHold);
            }
            viewHold = (ViewHold) view.getTag();

            // The "" prefix turns each value into text, and a null value is shown as "null".
            viewHold.textView1.setText("" + stepInfoDTOs.get(i).getTaskId());
            viewHold.textView2.setText("" + stepInfoDTOs.get(i).getTaskRemindTime());
            viewHold.textView3.setText("" + stepInfoDTOs.get(i).getTaskRemindMsg());
            viewHold.textView4.setText("" + stepInfoDTOs.get(i).getTaskStatus());

            // Alternate row background colors
            view.setBackgroundColor(colors[i % 2]);

            return view;
        }

        private class ViewHold {
            TextView textView1, textView2, textView3, textView4;
        }


    }


}
