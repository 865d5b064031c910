package com.galrarix.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The task jobs against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = server.store.add("user", new JSONObject().put("token", "t-task").put("p_token", "p-task").put("coin", 0));
        PreferncesBasicInfo.setLoginUserInfo(user.getLong("id"), "t-task");
        RCSPUserInfo.setLastSDKToken("p-task");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void plan(int planId, String name, boolean running) throws Exception {
        server.store.add("task_plan", new JSONObject().put("task_plan_id", planId).put("task_plan_name", name)
                .put("task_plan_detail", "").put("task_plan_image", ""));
        server.store.add("task_plan_task", new JSONObject().put("task_plan_id", planId).put("task_id", planId * 10)
                .put("task_name", name + "喝水").put("unit", "杯").put("target_data", 8).put("task_coin", 5)
                .put("task_suggest", "每天八杯水"));
        if (running) {
            server.store.add("user_plan", new JSONObject().put("user_id", user.getLong("id"))
                    .put("task_plan_id", planId).put("start_time", 20200101000000L));
        }
    }

    @Test
    public void planTaskIsClockedInThenGivesItsCoinsOnce() throws Exception {
        plan(1, "减重", true);
        TaskPlanListActivity list = Robolectric.setupActivity(TaskPlanListActivity.class);
        ListView tasks = (ListView) list.findViewById(R.id.activity_task_plan_list);
        ServerForTests.await(() -> tasks.getAdapter() != null);
        assertEquals("今日可获得5γ币", ((TextView) list.findViewById(R.id.task_plan_all_coin)).getText().toString());
        shadowOf(tasks).performItemClick(0);
        Intent opened = shadowOf(list).getNextStartedActivity();

        TaskPlanParticularsActivity task = Robolectric.buildActivity(TaskPlanParticularsActivity.class, opened).setup().get();
        TextView status = (TextView) task.findViewById(R.id.task_plan_particulars_status);
        ServerForTests.await(() -> status.getText().toString().equals("未完成"));
        task.findViewById(R.id.task_plan_particulars_button).performClick();
        ServerForTests.await(() -> status.getText().toString().equals("已完成"));
        task.findViewById(R.id.task_plan_particulars_button).performClick();
        ServerForTests.await(() -> status.getText().toString().equals("已领取"));
        assertEquals(5, user.getInt("coin"));
        assertEquals(false, task.findViewById(R.id.task_plan_particulars_button).isEnabled());
    }

    @Test
    public void planSwitchedOnIsShownAsStartingTomorrow() throws Exception {
        plan(2, "控糖", false);
        TaskAllPlanListActivity all = Robolectric.setupActivity(TaskAllPlanListActivity.class);
        ListView plans = (ListView) all.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> plans.getAdapter() != null);
        shadowOf(plans).performItemClick(0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.messgagedialog_button_right_layout).performClick();
        ServerForTests.await(() -> plans.getAdapter().getCount() == 1
                && plans.getAdapter().getView(0, null, plans).findViewById(R.id.adapter_task_all_plan_status_ll).getVisibility() == android.view.View.VISIBLE);
        TextView badge = (TextView) plans.getAdapter().getView(0, null, plans).findViewById(R.id.adapter_task_all_plan_status);
        assertEquals("明天生效", badge.getText().toString());
    }

    @Test
    public void stepNotAccurateShowsTheStepsOfThePhone() {
        StepNotAccurateActivity activity = Robolectric.setupActivity(StepNotAccurateActivity.class);
        String info = ((TextView) activity.findViewById(R.id.activity_step_not_accurate_text)).getText().toString();
        assertEquals(true, info.endsWith("手机请按以下步骤设置"));
        android.view.ViewGroup sections = (android.view.ViewGroup) activity.findViewById(R.id.activity_step_not_accurate_layout);
        assertEquals(true, sections.getChildCount() > 0);
    }

    /** A task of the library (a yes/no task reached once a day) and the user's task with it. */
    private com.galrarix.app.home.dto.UserTaskInfoDTO takenTask() throws Exception {
        server.store.add("task_library", new JSONObject().put("gid", 1).put("gname", "习惯").put("tid", 2)
                .put("tname", "饮食").put("task_id", 3005).put("task_name", "少吃零食").put("template_id", 1005)
                .put("period_id", 1000));
        server.store.add("task_target", new JSONObject().put("task_id", 3005).put("gid", 1).put("target_id", 11)
                .put("target_value", "1").put("target_desc", "一天不吃零食").put("target_unit", "次").put("coin", 3));
        server.store.add("user_task", new JSONObject().put("user_id", user.getLong("id")).put("task_id", 3005)
                .put("target_id", 11));
        com.galrarix.app.home.dto.UserTaskInfoDTO task = new com.galrarix.app.home.dto.UserTaskInfoDTO();
        task.setTask_id(3005);
        task.setTarget_id(11);
        task.setTemplate_id(1005);
        task.setPeriod_id(1000);
        return task;
    }

    @Test
    public void taskRecordsOfTheServerReachTheLocalTableAndTodaysProgress() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO task = takenTask();
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        // today reached: one clock-in reaches a target of 1
        JSONObject record = server.store.add("task_day", new JSONObject().put("key", user.getLong("id") + "@3005@" + today)
                .put("user_id", user.getLong("id")).put("task_id", 3005).put("date", Long.parseLong(today))
                .put("taid", 11).put("tv", 1).put("a", 1).put("dv", 1).put("cn", 3).put("cg", 0));
        com.galrarix.app.task.detailsActivity.TaskDetailsActivity details = Robolectric.buildActivity(
                com.galrarix.app.task.detailsActivity.TaskDetailsActivity.class,
                new Intent().putExtra("task_data", task)).setup().get();
        final int[] over = {-1};
        details.setDataChangeListener(new com.galrarix.app.task.detailsActivity.TaskDetailsActivity.DataChangeListener() {
            @Override
            public void getOldDataOver(int tmpDays) {
                over[0] = tmpDays;
            }

            @Override
            public void refreshTodayThird(com.galrarix.db.task.TaskDataDTO stepTaskInfoDTO) {
            }
        });
        details.taskOperation.getTaskInfo(2, 0, 1000);
        ServerForTests.await(() -> over[0] == 2);
        com.galrarix.app.task.dto.StepTaskInfoDTO todays = details.taskOperation.getInfoDTOMap().get(Long.parseLong(today));
        assertEquals(1, todays.getArrived());
        assertEquals(3, todays.getCoin_num());
        assertEquals(1, details.dbTaskData.selectTargetFromTaskIdAndDate(3005, Long.parseLong(today)).getData());
        assertEquals(2, details.dbTaskData.selectTargetFromTaskId(3005).size());
    }

    @Test
    public void stoppedTaskLeavesTheUsersTasks() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO task = takenTask();
        com.galrarix.app.task.detailsActivity.TaskDetailsActivity details = Robolectric.buildActivity(
                com.galrarix.app.task.detailsActivity.TaskDetailsActivity.class,
                new Intent().putExtra("task_data", task)).setup().get();
        details.taskOperation.doStopTask();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.messgagedialog_button_right_layout).performClick();
        ServerForTests.await(details::isFinishing);
        assertEquals(0, server.store.where("user_task", "user_id", user.getLong("id")).size());
        assertEquals(3005, shadowOf(details).getResultIntent().getIntExtra("taskId", 0));
    }

    @Test
    public void howToDoShowsOnePageOfPictureAndTextPerStep() {
        com.galrarix.app.task.detailsActivity.TaskHowToDoActivity activity = Robolectric.buildActivity(
                com.galrarix.app.task.detailsActivity.TaskHowToDoActivity.class, new Intent().putExtra("type", 100)).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.activity_task_how_to_do_viewpage);
        assertEquals(4, pager.getAdapter().getCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String first = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.activity_task_how_to_do_viewpager_number)).getText().toString().equals("1/4")) {
                first = ((TextView) page.findViewById(R.id.activity_task_how_to_do_viewpager_text)).getText().toString();
            }
        }
        assertEquals("闭眼放松，深呼吸", first);
    }
}
