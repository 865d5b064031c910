/*
 * Builds chart views for a task's detail fragment from rows loaded through DBTaskData by task id,
 * as either an OverChartView or a CountChartView inflated fresh on each call. Both builders follow
 * one path: inflate, attach a selection listener, load rows, keep the first row's date in
 * lastDate, give rows and period id to the chart, then pick the selected index. Choosing position
 * 0 asks FirstTaskActivity for older data from lastDate, and the chosen position is kept in
 * chooseIndex so a rebuild with num added rows can move the selection with it. addOneNumber bumps
 * today's row and redraws the count chart.
 */
package com.galrarix.app.task.detailsActivity;

import android.view.LayoutInflater;
import android.view.View;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.db.task.DBTaskData;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.util.DYUtilLog;
import com.galrarix.view.task.CountChartView;
import com.galrarix.view.task.OverChartView;
import com.zendaza.dongya.R;

import java.util.List;

public class TaskChats {

    private DBTaskData dbTaskData;
    private UserTaskInfoDTO taskDTO;
    private List<TaskDataDTO> taskDataDTOs;
    /**
     * Date of row 0 from the last load, sent as the anchor when older history is requested.
     */
    long lastDate;
    /**
     * -1 means the user has chosen no bar yet, in which case a rebuild selects the last row.
     */
    int chooseIndex = -1;
    private CountChartView countChartView;
    private OverChartView overChartView;
    private LayoutInflater inflater;
    TaskDetailsBaseFragment fragment;

    public TaskChats(TaskDetailsBaseFragment fragment, DBTaskData tTaskData,
                     UserTaskInfoDTO taskDTO) {
        this.fragment = fragment;
        this.dbTaskData = tTaskData;
        this.taskDTO = taskDTO;
        // Taken from the fragment's activity, so the fragment must be attached when this is built.
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    public View initOverChartView(int num) {

        // Inflated without a parent; the caller adds the returned view to its own container.
        View view = inflater.inflate(R.layout.fragment_task_chat_over, null);
        overChartView = (OverChartView) view.findViewById(R.id.fragment_task_sleep_ontime_chat);

        overChartView.setOnWheelItemSelectedListener(new OverChartView.OnWheelItemSelectedListener() {

            @Override
            public void onWheelItemSelected(OverChartView wheelview, int position) {
                DYUtilLog.i(position + "");
                // Position 0 is the row whose date lastDate holds, so reaching it triggers a
                // request for more history.
                if (position == 0) {
                    ((FirstTaskActivity) fragment.getActivity()).getOldData(lastDate);
                }
                chooseIndex = position;
            }

            @Override
            public void onWheelItemChanged(OverChartView wheelview, int position) {
            }
        });

        initOverChartData(num);
        return view;

    }

    private void initOverChartData(int num) {

        // 取参数
        taskDataDTOs = dbTaskData.selectTargetFromTaskId(taskDTO.getTask_id());

        // 数据处理
        if (taskDataDTOs.size() > 0) {
            lastDate = taskDataDTOs.get(0).getTask_date();
        }

        DYUtilLog.i("" + taskDataDTOs.size());

        overChartView.setData(taskDataDTOs, taskDTO.getPeriod_id());


        DYUtilLog.d("num->" + num);
        DYUtilLog.d("taskDataDTOs.size()->" + taskDataDTOs.size());
        // Example: chooseIndex 2 and 7 new rows in a list of 30 selects 2+7-1 = 8; if the sum
        // exceeds the size, index 0 is selected; otherwise the last index, which is -1 for an
        // empty list.
        if (num > 0 && chooseIndex != -1) {
            if ((chooseIndex + num) <= taskDataDTOs.size()) {
                overChartView.setSelectedIndex((chooseIndex + num - 1));
            } else {
                overChartView.setSelectedIndex(0);
            }
        } else {
            overChartView.setSelectedIndex(taskDataDTOs.size() - 1);
        }
    }

    public View initCountChartViewView(int num) {

        View view = inflater.inflate(R.layout.fragment_task_chat_count, null);
        countChartView = (CountChartView) view.findViewById(R.id.fragment_task_eat_fruit_chart);

        countChartView.setOnWheelItemSelectedListener(new CountChartView.OnWheelItemSelectedListener() {

            @Override
            public void onWheelItemSelected(CountChartView wheelview, int position) {
                DYUtilLog.i(position + "");
                if (position == 0) {

                    ((FirstTaskActivity) fragment.getActivity()).getOldData(lastDate);
                }
                chooseIndex = position;
            }

            @Override
            public void onWheelItemChanged(CountChartView wheelview, int position) {

            }
        });

        initChartViewData(num);
        return view;

    }

    /**
     * Same steps as initOverChartData, applied to the count chart.
     */
    private void initChartViewData(int num) {

        // 取参数
        taskDataDTOs = dbTaskData.selectTargetFromTaskId(taskDTO.getTask_id());

        // 数据处理
        if (taskDataDTOs.size() > 0) {
            lastDate = taskDataDTOs.get(0).getTask_date();
        }

        DYUtilLog.i("" + taskDataDTOs.size());

        countChartView.setData(taskDataDTOs, taskDTO.getPeriod_id());


        DYUtilLog.d("num->" + num);
        DYUtilLog.d("taskDataDTOs.size()->" + taskDataDTOs.size());
        if (num > 0 && chooseIndex != -1) {
            if ((chooseIndex + num) <= taskDataDTOs.size()) {
                countChartView.setSelectedIndex((chooseIndex + num - 1));
            } else {
                countChartView.setSelectedIndex(0);
            }
        } else {
            countChartView.setSelectedIndex(taskDataDTOs.size() - 1);
        }
    }

    public void addOneNumber() {


        // Only a row 0 dated firstDataTime is changed; otherwise nothing is written or redrawn.
        if (taskDataDTOs != null && taskDataDTOs.size() > 0 && taskDataDTOs.get(0).getTask_date() == fragment
                .firstDataTime) {
            taskDataDTOs.get(0).setTask_data(taskDataDTOs.get(0).getTask_data() + 1);
            // The incremented row is written back to the database before the chart reloads from
            // it.
            dbTaskData.addTaskDataInfo(taskDataDTOs.get(0));
            // chooseIndex is passed as num; at -1 it is not above 0, so the last row is selected.
            initChartViewData(chooseIndex);
        }
    }

}
