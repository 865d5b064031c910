package com.galrarix.app.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.home.fragment.TaskMainFragment;
import com.galrarix.app.tasklibrary.TaskLibraryActivity;

import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        user = ServerForTests.signIn(server, "t-task", "p-task").put("coin", 0);
    }

    @After
    public void stop() {
        server.stop();
        // the helper is kept over tests, open on this test's file with its reminders
        com.galrarix.db.DBHelperStep.closeDB();
    }

    private void plan(int planId, String name, boolean running) throws Exception {
        server.store.add("task_plan", new JSONObject().put("task_plan_id", planId).put("task_plan_name", name)
                .put("task_plan_detail", "").put("task_plan_image", ""));
        server.store.add("task_plan_task", new JSONObject().put("task_plan_id", planId).put("task_id", planId * 10)
                .put("task_name", name + "喝水").put("unit", "杯").put("target_data", 8).put("task_coin", 5)
                .put("task_suggest", "每天八杯水"));
        if (running) {
            server.store.add("user_plan", new JSONObject().put("user_id", user.getLong("id"))
                    .put("task_plan_id", planId).put("start_time", Long.parseLong(new java.text.SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new java.util.Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)))));
        }
    }

    @Test
    public void planTaskIsClockedInThenGivesItsCoinsOnce() throws Exception {
        plan(1, "减重", true);
        TaskPlanListActivity list = Robolectric.setupActivity(TaskPlanListActivity.class);
        ListView tasks = (ListView) list.findViewById(R.id.activity_task_plan_list);
        ServerForTests.await(() -> tasks.getAdapter() != null);
        assertEquals("今日可获得5γ币", ((TextView) list.findViewById(R.id.task_plan_all_coin)).getText().toString());
        assertEquals("坚持 第3天", ((TextView) list.findViewById(R.id.task_plan_time)).getText().toString());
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
        assertEquals(5, server.store.where("notice", "user_id", user.getLong("id")).get(0).getInt("coin"));
        assertEquals(false, task.findViewById(R.id.task_plan_particulars_button).isEnabled());
    }

    @Test
    public void planSwitchedOnIsShownAsStartingTomorrowAndTakesOverFromTheRunningOneOnItsDay() throws Exception {
        plan(1, "减重", true);
        plan(2, "控糖", false);
        ListView plans = plans();
        change(plans, "12");
        TextView badge = (TextView) plans.getAdapter().getView(1, null, plans).findViewById(R.id.adapter_task_all_plan_status);
        assertEquals("明天生效", badge.getText().toString());
        // switched off before its day, 控糖 leaves 减重 running on that day
        change(plans, "13");
        JSONObject mine = server.store.find("user_plan", "task_plan_id", 2);
        long today = Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "000000");
        mine.put("start_time", today);
        assertEquals("13", statuses(plans()));
        // switched on again, on its day it ends 减重 and is the plan page's plan, listed first (above 更多计划)
        change(plans, "12");
        mine.put("start_time", today);
        ListView switched = plans();
        assertEquals("13", statuses(switched));
        assertEquals("控糖", ((com.galrarix.app.task.dto.RCHealthAllTaskDTO) switched.getAdapter().getItem(0)).getTask_plan_name());
        TaskPlanListActivity page = Robolectric.setupActivity(TaskPlanListActivity.class);
        ListView tasks = (ListView) page.findViewById(R.id.activity_task_plan_list);
        ServerForTests.await(() -> tasks.getAdapter() != null);
        assertEquals("控糖喝水", ((TextView) tasks.getAdapter().getView(0, null, tasks)
                .findViewById(R.id.adapter_task_plan_name)).getText().toString());
    }

    private ListView plans() {
        ListView plans = (ListView) Robolectric.setupActivity(TaskAllPlanListActivity.class).findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> plans.getAdapter() != null);
        return plans;
    }

    /** Confirms the change offered on the second plan and waits for the plans' statuses to read as given. */
    private static void change(ListView plans, String statuses) {
        shadowOf(plans).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.messgagedialog_button_right_layout).performClick();
        ServerForTests.await(() -> statuses(plans).equals(statuses));
    }

    private static String statuses(ListView plans) {
        String statuses = "";
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            statuses += ((com.galrarix.app.task.dto.RCHealthAllTaskDTO) plans.getAdapter().getItem(i)).getStatus();
        }
        return statuses;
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
        return have(3005, 1005, "1", "一天不吃零食", "次");
    }

    /**
     * A task of the library with its one target (id 11, 3 coins) that the user has taken, as the
     * task list hands it to the task's details screen.
     */
    private com.galrarix.app.home.dto.UserTaskInfoDTO have(int taskId, int templateId, String targetValue, String targetDesc,
            String unit) throws Exception {
        server.store.add("task_library", new JSONObject().put("gid", 1).put("gname", "习惯").put("tid", 2)
                .put("tname", "饮食").put("task_id", taskId).put("task_name", targetDesc).put("title", targetDesc)
                .put("template_id", templateId).put("period_id", 1000).put("count", 1).put("circle_id", 4));
        server.store.add("task_target", new JSONObject().put("task_id", taskId).put("gid", 1).put("target_id", 11)
                .put("target_value", targetValue).put("target_desc", targetDesc).put("target_unit", unit).put("coin", 3));
        server.store.add("user_task", new JSONObject().put("user_id", user.getLong("id")).put("task_id", taskId)
                .put("target_id", 11));
        com.galrarix.app.home.dto.UserTaskInfoDTO task = new com.galrarix.app.home.dto.UserTaskInfoDTO();
        task.setTask_id(taskId);
        task.setTarget_id(11);
        task.setTemplate_id(templateId);
        task.setPeriod_id(1000);
        task.setTarget_value(targetValue);
        task.setTarget_desc(targetDesc);
        task.setTarget_unit(unit);
        task.setTask_name(targetDesc);
        task.setTitle(targetDesc);
        task.setCircle_id(4);
        task.setCount(1);
        task.setRemindMsg("");
        return task;
    }

    /** The user's record of the task on a day (days from today), as the server keeps it. */
    private JSONObject day(int taskId, int days, int value, boolean reached) throws Exception {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        String date = new java.text.SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        return server.store.add("task_day", new JSONObject().put("key", user.getLong("id") + "@" + taskId + "@" + date)
                .put("user_id", user.getLong("id")).put("task_id", taskId).put("date", Long.parseLong(date))
                .put("taid", 11).put("tv", 1).put("a", reached ? 1 : 0).put("dv", value).put("cn", 3).put("cg", 0));
    }

    private JSONObject today(int taskId) {
        return server.store.find("task_day", "key", user.optLong("id") + "@" + taskId + "@"
                + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
    }

    /**
     * The task's details screen, once the task's days have come from the server (the line about
     * yesterday, which needs a record of yesterday, is then written).
     */
    private com.galrarix.app.task.detailsActivity.FirstTaskActivity open(com.galrarix.app.home.dto.UserTaskInfoDTO task) {
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = Robolectric.buildActivity(
                com.galrarix.app.task.detailsActivity.FirstTaskActivity.class, new Intent().putExtra("task_data", task)).setup().get();
        TextView yesterday = (TextView) first.findViewById(R.id.step_frame_task_yesterday_isover);
        ServerForTests.await(() -> yesterday.getText().toString().startsWith(first.getString(R.string.yesterday)));
        return first;
    }

    /** Clocks the task in on its screen and leaves the screen before the server's answer comes. */
    private void clockInAndLeave(com.galrarix.app.home.dto.UserTaskInfoDTO task, int button) throws Exception {
        day(task.getTask_id(), -1, 0, false);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(task);
        first.findViewById(button).performClick();
        first.getSupportFragmentManager().beginTransaction().remove(first.getSupportFragmentManager().findFragmentById(R.id.container)).commitNow();
        ServerForTests.await(() -> today(task.getTask_id()) != null);
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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

    @Test
    public void stepsOfThePhoneShowWithTheirDistanceAndEnergyAndGoToThePk() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO task = have(3000, 1000, "10000", "每天一万步", "步");
        day(3000, -1, 8000, false);
        com.galrarix.shared.step.PreferncesStepDevice.saveUserDevice(3000, "手机", 1000000);
        com.galrarix.app.basic.dto.UserInfoDTO info = new com.galrarix.app.basic.dto.UserInfoDTO();
        info.setHeight(170);
        info.setWeight(60);
        com.galrarix.prefernces.PreferncesUserInfo.saveUserInfo(info);
        // the device service, started with the app, starts the step service when the step task opens
        org.robolectric.android.controller.ServiceController<com.galrarix.service.DongYaDeviceService> devices =
                Robolectric.buildService(com.galrarix.service.DongYaDeviceService.class).create();
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(task);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent stepService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.galrarix.service.DongYaStepService.class.getName(), stepService.getComponent().getClassName());
        assertEquals("open", stepService.getStringExtra("type"));
        devices.destroy();
        assertEquals(first.getString(R.string.yesterday) + "8000步", text(first, R.id.step_frame_task_yesterday_isover));
        assertEquals(true, text(first, R.id.activity_task_step_counting_data_from).contains("手机"));

        // the step service's count of today: a stride of 77 cm (45% of 170) makes 7.7 km and 479 kcal for 60 kg
        android.support.v4.content.LocalBroadcastManager.getInstance(first).sendBroadcast(
                new Intent(com.galrarix.app.task.detailsActivity.FirstTaskActivity.GoACTION).putExtra("type", "stepNum")
                        .putExtra("stepNum", 10000));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.galrarix.app.task.detailsActivity.TaskCountingFragment counting = (com.galrarix.app.task.detailsActivity.TaskCountingFragment)
                first.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(10000, counting.getTodayInfoDTO().getTask_data());
        assertEquals(7.7f, counting.getTodayInfoDTO().getTask_distance(), 0.001f);
        assertEquals(479f, counting.getTodayInfoDTO().getTask_cal(), 0.001f);
        first.findViewById(R.id.activity_step_task_main_pk).performClick();
        assertEquals(10000, shadowOf(first).getNextStartedActivity().getIntExtra(TaskPKMainActivity.Key_Task_data, 0));
    }

    @Test
    public void snacksAreClockedInOnceADayAndYesterdaysCoinsTakenOnce() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO task = takenTask();
        day(3005, -1, 1, true);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(task);
        assertEquals("+3" + first.getString(R.string.coin), text(first, R.id.step_frame_task_yesterday_addcoin));
        TextView take = (TextView) first.findViewById(R.id.step_frame_task_yesterday_getcoin);
        take.performClick();
        ServerForTests.await(() -> !take.isEnabled());
        assertEquals(3, user.getInt("coin"));
        assertEquals(3, server.store.where("notice", "user_id", user.getLong("id")).get(0).getInt("coin"));

        first.findViewById(R.id.dont_eat_snacks_ll).performClick();
        ServerForTests.await(() -> text(first, R.id.dont_eat_snacks_text).equals(first.getString(R.string.morning_punch_card_ok)));
        assertEquals(1, today(3005).getInt("a"));
        first.findViewById(R.id.dont_eat_snacks_ll).performClick();
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast());
        assertEquals(1, today(3005).getInt("dv"));
        clockInAndLeave(have(3015, 1005, "1", "一天不吃零食", "次"), R.id.dont_eat_snacks_ll);
    }

    @Test
    public void exercisesClockedInShowDoneAndStayDoneWhenReopened() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO eyes = have(3006, 1006, "1", "做一次护眼操", "次");
        day(3006, -1, 0, false);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(eyes);
        assertEquals(first.getString(R.string.yesterday) + first.getString(R.string.task_not_done),
                text(first, R.id.step_frame_task_yesterday_isover));
        first.findViewById(R.id.eyes_exercises_ll).performClick();
        ServerForTests.await(() -> text(first, R.id.eyes_exercises_text).equals(first.getString(R.string.punch_card_ok)));
        assertEquals(1, today(3006).getInt("dv"));

        // the neck exercises were done today on another phone
        com.galrarix.app.home.dto.UserTaskInfoDTO neck = have(3008, 1007, "1", "做一次颈椎操", "次");
        day(3008, -1, 0, false);
        day(3008, 0, 1, true);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity again = open(neck);
        assertEquals(again.getString(R.string.punch_card_ok), text(again, R.id.cervical_spine_text));
        clockInAndLeave(have(3016, 1006, "1", "做一次护眼操", "次"), R.id.eyes_exercises_ll);
        clockInAndLeave(have(3018, 1007, "1", "做一次颈椎操", "次"), R.id.cervical_spine_ll);
    }

    @Test
    public void aDayOfBreakfastAndDinnerShowsBothInTheMealsChart() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO meals = have(3001, 1001, "1", "按时三餐", "次");
        day(3001, -1, 101, true);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(meals);
        com.github.mikephil.charting.charts.BarChart chart = (com.github.mikephil.charting.charts.BarChart)
                first.findViewById(R.id.fragment_task_three_meals_time_chart);
        ServerForTests.await(() -> chart.getData() != null);
        assertEquals("[1.0, 0.0, 1.0]", java.util.Arrays.toString(chart.getData().getDataSets().get(0).getEntryForIndex(0).getYVals()));
    }

    @Test
    public void sleepIsClockedInOnlyInTheHourBeforeItsTime() throws Exception {
        java.util.Calendar soon = java.util.Calendar.getInstance();
        soon.add(java.util.Calendar.MINUTE, 30);
        String target = new java.text.SimpleDateFormat("HHmm00").format(soon.getTime());
        com.galrarix.app.home.dto.UserTaskInfoDTO onTime = have(3002, 1003, target, "按时睡觉", "");
        day(3002, -1, 0, false);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(onTime);
        first.findViewById(R.id.sleep_in_time_ll).performClick();
        ServerForTests.await(() -> today(3002) != null);
        assertEquals(first.getString(R.string.punch_card_success), ShadowToast.getTextOfLatestToast());

        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.HOUR_OF_DAY, 3);
        com.galrarix.app.home.dto.UserTaskInfoDTO late = have(3003, 1004, new java.text.SimpleDateFormat("HH0000").format(later.getTime()),
                "晚上不晚归超过这个点", "");
        day(3003, -1, 0, false);
        com.galrarix.app.task.detailsActivity.FirstTaskActivity night = open(late);
        night.findViewById(R.id.stay_up_late_ll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, today(3003));
        assertEquals(false, com.galrarix.app.task.detailsActivity.TaskStayUpLateFragment.isBeforeOneHour(
                new java.text.SimpleDateFormat("HHmm00").format(later.getTime())));
        clockInAndLeave(have(3004, 1004, target, "晚上不晚归超过这个点", ""), R.id.stay_up_late_ll);
        clockInAndLeave(have(3012, 1003, target, "按时睡觉", ""), R.id.sleep_in_time_ll);

        // at ten past midnight a target of half past midnight is still ahead
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        long shift = Math.floorMod(600000L - System.currentTimeMillis(), 86400000L);
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (shift > 43200000L ? shift - 86400000L : shift), "00:10"));
        try {
            assertEquals(true, com.galrarix.app.task.detailsActivity.TaskStayUpLateFragment.isBeforeOneHour("003000"));
            assertEquals(true, com.galrarix.app.task.detailsActivity.TaskSleepOnTimeFragment.isBeforeOneHour("003000"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fruitPhotoPostedInTheTasksCircleCountsForTheTask() throws Exception {
        com.galrarix.app.home.dto.UserTaskInfoDTO fruit = have(3010, 1002, "1", "每天吃水果", "次");
        day(3010, -1, 0, false);
        com.galrarix.app.basic.dto.UserInfoDTO info = new com.galrarix.app.basic.dto.UserInfoDTO();
        info.setUser_name("阿果");
        info.setPortrait("me.png");
        com.galrarix.prefernces.PreferncesUserInfo.saveUserInfo(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(com.galrarix.base.image.photo.PhotoJobsTest.FakeMedia.class, "media");
        com.e.a.a.UploadConfig.apiHost = server.url() + "upyun";
        com.galrarix.app.task.detailsActivity.FirstTaskActivity first = open(fruit);
        first.findViewById(R.id.shoot_eat_fruit_ll).performClick();
        Intent camera = shadowOf(first).getNextStartedActivity();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(com.galrarix.manger.ApplicationController.currentPhotoPath)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(first).receiveResult(camera, android.app.Activity.RESULT_OK, null);

        Intent posting = shadowOf(first).getNextStartedActivity();
        com.galrarix.app.circle.AddCircleActivity add = Robolectric.buildActivity(com.galrarix.app.circle.AddCircleActivity.class,
                posting).setup().get();
        ((android.widget.EditText) add.findViewById(R.id.activity_add_circle_add_input)).setText("一个苹果");
        add.checkDynamicData();
        ServerForTests.await(add::isFinishing);
        JSONObject post = server.store.find("circle_post", "cid", 4);
        assertEquals(3010, post.getJSONArray("ti").getJSONObject(0).getInt("tid"));
        assertEquals(1, today(3010).getInt("a"));
        shadowOf(first).receiveResult(posting, android.app.Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(first.getString(R.string.shoot_ok), text(first, R.id.eat_fruit_circle_text));
    }

    @Test
    public void taskTakenFromTheLibraryIsMarkedTakenAndOffersItsReminder() throws Exception {
        server.store.add("task_library", new JSONObject().put("gid", 1).put("gname", "运动").put("tid", 2).put("tname", "跑步类")
                .put("task_id", 3001).put("task_name", "跑步").put("title", "每天跑步").put("count", 2).put("default", 21)
                .put("period_id", 1000).put("template_id", 1000).put("remind_msg", "记得#{targetDesc}"));
        for (int id = 21; id <= 22; id++) {
            server.store.add("task_target", new JSONObject().put("task_id", 3001).put("gid", 1).put("gname", "距离")
                    .put("target_id", id).put("target_value", id == 21 ? "3" : "5").put("target_desc", id == 21 ? "跑3公里" : "跑5公里")
                    .put("target_unit", "公里").put("target_type_id", 1).put("coin", 2).put("days", "1111100").put("time", "0700")
                    .put("limit", 2));
        }
        TaskLibraryActivity library = Robolectric.setupActivity(TaskLibraryActivity.class);
        android.widget.ExpandableListView tasks = (android.widget.ExpandableListView) library.findViewById(
                R.id.activity_device_management_expandablelistview);
        ServerForTests.await(() -> tasks.getExpandableListAdapter() != null && tasks.getExpandableListAdapter().getGroupCount() == 1);
        tasks.expandGroup(0);
        shadowOf(tasks).performItemClick(1);
        Intent opened = shadowOf(library).getNextStartedActivity();

        com.galrarix.app.tasklibrary.StepTaskDetailActivity detail = Robolectric.buildActivity(
                com.galrarix.app.tasklibrary.StepTaskDetailActivity.class, opened).setup().get();
        View take = detail.findViewById(R.id.activity_task_step_detail_get_task);
        ServerForTests.await(() -> {
            if (ShadowDialog.getLatestDialog() instanceof com.galrarix.app.tasklibrary.dialog.TaskDetailTarget) {
                return true;
            }
            take.performClick(); // shows the targets once they have come
            return false;
        });
        android.app.Dialog targets = ShadowDialog.getLatestDialog();
        shadowOf((ListView) targets.findViewById(R.id.dialog_task_target_listview)).performItemClick(2);
        targets.findViewById(R.id.dialog_task_target_sure).performClick();
        ServerForTests.await(() -> ShadowDialog.getLatestDialog() instanceof com.galrarix.app.tasklibrary.dialog.GetTaskSuccess);
        assertEquals(22, server.store.find("user_task", "task_id", 3001).getInt("target_id"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_task_get_success_right).performClick();
        Intent remind = shadowOf(detail).getNextStartedActivity();
        assertEquals("记得跑5公里", remind.getStringExtra("remindMsg"));
        assertEquals("0700", remind.getStringExtra("time"));

        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(library).receiveResult(opened, android.app.Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        View row = tasks.getExpandableListAdapter().getChildView(0, 0, true, null, tasks);
        assertEquals(library.getString(R.string.activity_task_library_child_task_has),
                ((TextView) row.findViewById(R.id.activity_device_management_adapter_child_arrow)).getText().toString());
    }

    @Test
    public void reminderSetIsListedAndThenClosed() throws Exception {
        takenTask();
        com.galrarix.app.tasklibrary.TaskSettingRemindShowActivity show = reminders(2);
        show.findViewById(R.id.tv_head_right).performClick();
        Intent adding = shadowOf(show).getNextStartedActivity();

        com.galrarix.app.tasklibrary.TaskSettingRemindActivity set = Robolectric.buildActivity(
                com.galrarix.app.tasklibrary.TaskSettingRemindActivity.class, adding).setup().get();
        assertEquals("07:30", text(set, R.id.remind_time));
        assertEquals("周一 周二 周三 周四 周五 ", text(set, R.id.remind_period));
        // the time wheel dragged up two hours, slowly, so that it settles at once
        set.findViewById(R.id.remind_time_rl).performClick();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View hours = wheel.findViewById(R.id.hours);
        float hour = set.getResources().getDisplayMetrics().density * 40;
        int[] drag = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < drag.length; i++) {
            hours.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 1000, drag[i], 50, i == 0 ? 150 : 150 - 2 * hour, 0));
        }
        wheel.findViewById(R.id.dialog_remind_save).performClick();
        assertEquals("09:30", text(set, R.id.remind_time));
        set.findViewById(R.id.task_setting_remind_save).performClick();
        ServerForTests.await(set::isFinishing);
        JSONObject saved = server.store.find("task_remind", "task_id", 3005);
        assertEquals("1111100", saved.getString("days"));
        assertEquals("0930", saved.getString("remind_time"));

        shadowOf(show).receiveResult(adding, android.app.Activity.RESULT_OK, shadowOf(set).getResultIntent());
        ListView reminders = (ListView) show.findViewById(R.id.remind_show_listview);
        assertEquals(1, reminders.getAdapter().getCount());
        View row = reminders.getAdapter().getView(0, null, reminders);
        assertEquals("09:30", ((TextView) row.findViewById(R.id.remind_show_time)).getText().toString());
        row.findViewById(R.id.switches_sw2).performClick();
        com.galrarix.db.taskRemind.DBTaskReMind local = new com.galrarix.db.taskRemind.DBTaskReMind(show);
        ServerForTests.await(() -> saved.optInt("status") == 0 && local.selectTargetFromTaskId(3005).get(0).getTaskStatus() == 0);
        assertEquals(saved.getLong("ct"), local.selectTargetFromTaskId(3005).get(0).getTaskRemindCreateTime());
    }

    @Test
    public void reminderNeedsATimeAndStopsAtTheTasksLimit() throws Exception {
        takenTask();
        com.galrarix.app.tasklibrary.TaskSettingRemindActivity set = Robolectric.buildActivity(
                com.galrarix.app.tasklibrary.TaskSettingRemindActivity.class, new Intent().putExtra("taskId", 3005)
                        .putExtra("targetId", 11).putExtra("remindMsg", "").putExtra("ct", -1L).putExtra("limit", 1)
                        .putExtra("days", "1111111").putExtra("time", "")).setup().get();
        assertEquals("每天", text(set, R.id.remind_period));
        set.findViewById(R.id.task_setting_remind_save).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, server.store.all("task_remind").size());

        com.galrarix.db.taskRemind.TaskReMindDTO one = new com.galrarix.db.taskRemind.TaskReMindDTO();
        one.setTaskId(3005);
        one.setTaskRemindCreateTime(20240101080000L);
        one.setTaskRemindTime("0800");
        one.setTaskRemindWeek("1111111");
        new com.galrarix.db.taskRemind.DBTaskReMind(set).addTargetInfo(one);
        com.galrarix.app.tasklibrary.TaskSettingRemindShowActivity show = reminders(1);
        show.findViewById(R.id.tv_head_right).performClick();
        assertEquals(show.getString(R.string.error_task_max), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(show).getNextStartedActivity());
    }

    @Test
    public void reminderSwitchGoesBackWhenTheServerRefusesTheChange() throws Exception {
        takenTask();
        com.galrarix.db.taskRemind.TaskReMindDTO one = new com.galrarix.db.taskRemind.TaskReMindDTO();
        one.setTaskId(3005);
        one.setTaskRemindCreateTime(20240101080000L);
        one.setTaskRemindTime("0800");
        one.setTaskRemindWeek("1111111");
        new com.galrarix.db.taskRemind.DBTaskReMind(RuntimeEnvironment.getApplication()).addTargetInfo(one);
        ListView reminders = (ListView) reminders(2).findViewById(R.id.remind_show_listview);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.galrarix.app.tasklibrary.utils.Switch on = (com.galrarix.app.tasklibrary.utils.Switch)
                reminders.getChildAt(0).findViewById(R.id.switches_sw2);
        // the server holds no such reminder and refuses to close it
        on.performClick();
        assertEquals(false, on.isChecked());
        ServerForTests.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(true, ((com.galrarix.app.tasklibrary.utils.Switch) reminders.getChildAt(0)
                .findViewById(R.id.switches_sw2)).isChecked());
    }

    /** The reminder list of the snacks task, opened as the task's details screen opens it. */
    private static com.galrarix.app.tasklibrary.TaskSettingRemindShowActivity reminders(int limit) {
        return Robolectric.buildActivity(com.galrarix.app.tasklibrary.TaskSettingRemindShowActivity.class, new Intent()
                .putExtra("taskId", 3005).putExtra("remindMsg", "别吃零食").putExtra("targetId", 11).putExtra("limit", limit)
                .putExtra("days", "1111100").putExtra("time", "0730")).setup().get();
    }

    @Test
    public void olderTaskTabListsMyTasksAndSignsIn() throws Exception {
        takenTask();
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        host.showContent(android.R.id.content, new TaskMainFragment());
        ServerForTests.await(() -> host.findViewById(R.id.fragmengt_task_main_plan_listview) != null);
        ListView tasks = (ListView) host.findViewById(R.id.fragmengt_task_main_plan_listview);
        assertEquals(1, tasks.getAdapter().getCount() - tasks.getHeaderViewsCount());
        TextView sign = (TextView) host.findViewById(R.id.fragment_task_library_click);
        assertEquals("签到+0", sign.getText().toString());
        sign.performClick();
        ServerForTests.await(() -> sign.getText().toString().startsWith("明天+"));
        assertEquals(1, server.store.where("signin", "user_id", user.getLong("id")).size());
    }
}
