/*
 * Holds state that every task detail fragment shares: the task read from the fragment arguments, a
 * DBTaskData handle, and two date keys that subclasses compare with record dates and with the keys
 * of the per-day maps the parent activity supplies. onCreate sets all of them, so subclasses can
 * rely on them once their views are created.
 */
package com.galrarix.app.task.detailsActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrarix.db.task.DBTaskData;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.manger.BaseFragment;

/**
 * Parent fragment TaskDetailsBaseFragment
 */

public class TaskDetailsBaseFragment extends BaseFragment {


	public UserTaskInfoDTO taskDTO;

	/**
	 *Statistics slide or click on the histogram over
	 */
	public int mTaskTodayDateNumber = 0;

	public int getmTaskTodayDateNumber() {
		return mTaskTodayDateNumber;
	}

	/**
	 * 记录日期
	 */
	public long firstDataTime, secondDataTime;

	/**
	 * 数据库控制类
	 */
	public DBTaskData dbTaskData;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a serialized UserTaskInfoDTO under "taskDTO"; the period check
		// below dereferences it at once.
		taskDTO = (UserTaskInfoDTO) getArguments().getSerializable("taskDTO");
		dbTaskData = new DBTaskData(mActivity);
		// Weekly tasks use the week keys from getWeekMondayByToday with offsets 0 and -1; all
		// other tasks use today's yyyyMMdd string and getLastDate(..., 1), each parsed into a
		// long.
		if (taskDTO.getPeriod_id() == TaskAndDeviceUtils.TASK_PERIOD_WEEK) {
			firstDataTime = Long.parseLong(DYJavaUtil.getWeekMondayByToday(0));
			secondDataTime = Long.parseLong(DYJavaUtil.getWeekMondayByToday(-1));
		} else {
			firstDataTime = Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd"));
			secondDataTime = Long.parseLong(DYJavaUtil
					.getLastDate("yyyyMMdd", 1));
		}
		// Starts as the target day count; TaskCountingFragment replaces it with today's value when
		// it shows today's data.
		mTaskTodayDateNumber = taskDTO.getTarget_days();

	}
}
