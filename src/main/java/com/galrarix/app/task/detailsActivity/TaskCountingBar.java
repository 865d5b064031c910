/*
 * Builds the histogram for a counting task shown in TaskCountingFragment: a VerticalHistogramView
 * of daily values and a VerticalHistogramView2 drawing the target line, from one inflated layout.
 * Rows come from DBTaskData by task id, and both views share one vertical scale, the largest daily
 * value, raised to 1.5 times the target when the target is higher. Selecting a bar hands its row
 * to the fragment's changePedomter, and selecting position 0 also asks FirstTaskActivity for older
 * history from lastDate.
 */
package com.galrarix.app.task.detailsActivity;

import android.view.LayoutInflater;
import android.view.View;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.db.task.DBTaskData;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.util.DYUtilLog;
import com.galrarix.view.task.VerticalHistogramView;
import com.galrarix.view.task.VerticalHistogramView2;
import com.zendaza.dongya.R;

import java.util.List;

public class TaskCountingBar {

    private VerticalHistogramView mScaleView;
    private DBTaskData dbTaskData;
    private VerticalHistogramView2 mScaleView_line;
    private UserTaskInfoDTO taskDTO;
    /**
     * Rows from the most recent initHistogramData; selection positions index into this list.
     */
    List<TaskDataDTO> taskDataDTOs;
    /**
     * -1 until a bar is chosen; then used to keep the selection when num rows are added.
     */
    int chooseIndex = -1;
    long lastDate = 0;
    private LayoutInflater inflater;
    TaskCountingFragment fragment;

    public TaskCountingBar(TaskCountingFragment fragment, DBTaskData tTaskData,
                           UserTaskInfoDTO taskDTO) {
        this.fragment = fragment;
        this.dbTaskData = tTaskData;
        this.taskDTO = taskDTO;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    public View initHistogramView(int num) {

        View view = inflater.inflate(R.layout.activity_task_step_counting_histogram, null);
        mScaleView_line = (VerticalHistogramView2) view.findViewById
                (R.id.main_step_frame_task_histogram2);
        mScaleView = (VerticalHistogramView) view.findViewById(R.id.main_step_frame_task_histogram);

        mScaleView.setOnWheelItemSelectedListener(new VerticalHistogramView.OnWheelItemSelectedListener() {

            @Override
            public void onWheelItemSelected(VerticalHistogramView wheelview, int position) {
                DYUtilLog.i(position + "");
                // Called for every selection, before the position 0 check requests more history.
                fragment.changePedomter(taskDataDTOs.get(position));
                if (position == 0) {
                    ((FirstTaskActivity) fragment.getActivity()).getOldData(lastDate);
                }
                chooseIndex = position;
            }

            @Override
            public void onWheelItemChanged(VerticalHistogramView wheelview, int position) {
                DYUtilLog.i(position + "");
            }
        });

        initHistogramData(num);
        return view;
    }

    private void initHistogramData(final int num) {

        // 取参数
        taskDataDTOs = dbTaskData.selectTargetFromTaskId(taskDTO.getTask_id());

        // 数据处理
        if (taskDataDTOs.size() > 0) {
            lastDate = taskDataDTOs.get(0).getTask_date();
        }

        DYUtilLog.i("" + taskDataDTOs.size());

        // 求最大值
        int maxCount = 0;
        // Stays 0 for an empty list, so the target alone sets the scale.
        for (int i = 0; i < taskDataDTOs.size(); i++) {
            maxCount = Math.max(taskDataDTOs.get(i).getTask_data(), maxCount);
        }

        DYUtilLog.i("" + maxCount);

        // Kept at 4000 when the target value is not an integer; the parse error is only printed
        // and the chart is still built.
        int targetCount = 4000;

        try {
            targetCount = Integer.parseInt(taskDTO.getTarget_value());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        DYUtilLog.i("" + targetCount);
        // Example: target 4000 and highest day 3000 give a scale of 6000; a highest day of 5000 is
        // kept as the scale; target 3 gives 4 after the int cast.
        if (targetCount > maxCount) {
            // 为了美观，放大为1.5倍，线不到顶头
            maxCount = (int) (targetCount * 1.5);
        }

        // Both views get the same maxCount and targetCount so the target line lines up with the
        // bars.
        mScaleView_line.setData(taskDTO.getTarget_value(), maxCount, targetCount, taskDTO
                .getTarget_unit());

        mScaleView.setData(taskDataDTOs, taskDTO.getTarget_value(), maxCount, targetCount, taskDTO
                .getPeriod_id());


        DYUtilLog.d("num->" + num);
        DYUtilLog.d("chooseIndex->" + chooseIndex);
        DYUtilLog.d("taskDataDTOs.size()->" + taskDataDTOs.size());
        // Same rule as TaskChats: chooseIndex 1 with 5 added rows in a list of 20 selects index 5,
        // past the end selects 0, and no choice selects the last row.
        if (num > 0 && chooseIndex != -1) {
            if ((chooseIndex + num) <= taskDataDTOs.size()) {
                mScaleView.setSelectedIndex((chooseIndex + num - 1));
            } else {
                mScaleView.setSelectedIndex(0);
            }
        } else {
            mScaleView.setSelectedIndex(taskDataDTOs.size() - 1);
        }
    }


}
