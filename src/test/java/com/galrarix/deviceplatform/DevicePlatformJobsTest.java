package com.galrarix.deviceplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galrarix.deviceplatform.app.behavior.SleepParticularsActivity;
import com.galrarix.deviceplatform.app.behavior.SleepRecordActivity;
import com.galrarix.deviceplatform.app.behavior.SleepSelectStatusActivity;
import com.galrarix.deviceplatform.app.targetplan.WeekPlanEditActivity;
import com.galrarix.deviceplatform.app.targetplan.WeekPlanMainActivity;
import com.galrarix.deviceplatform.app.targetplan.WeekPlanShowActivity;
import com.galrarix.deviceplatform.app.targetplan.WeekTargetChooseActivity;
import com.galrarix.deviceplatform.app.RCUploadDevceData;
import com.galrarix.deviceplatform.request.callback.PostDataCallback;
import org.json.JSONArray;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.galrarix.deviceplatform.app.RCVideoDisplayActivity;
import com.galrarix.deviceplatform.app.highbloodpressure.HBPProfessorIntroduceActivity;
import com.galrarix.deviceplatform.app.highbloodpressure.fragment.HBPProfessorFragment;
import com.galrarix.deviceplatform.app.highbloodpressure.fragment.HBPSeminarFragment;
import com.galrarix.deviceplatform.app.questionnaire.HealthHistoryQuestionActivity;
import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionListDTO;
import com.galrarix.deviceplatform.questionnaire.view.QusetionItemView;
import com.galrarix.deviceplatform.request.impl.QuestionnaireRequestImpl;
import com.galrarix.deviceplatform.request.listener.HealthHistoryQuestionListListener;
import com.galrarix.lib.base.config.RCBaseConfig;
import com.galrarix.manger.BaseActivity;

import backend.DeviceDataEndpoints;
import backend.ServerForTests;
import backend.StandInServer;

import com.dalrerel.sdk.FakeBand;
import com.galrarix.deviceplatform.app.scene.RestingHeartRateActivity;
import com.galrarix.deviceplatform.app.scene.SceneEndActivity;
import com.galrarix.deviceplatform.app.scene.SceneMainActivity;
import com.galrarix.deviceplatform.app.scene.enums.SceneStatus;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.lib.base.unit.RCTPJump;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device platform's jobs against the stand-in server and a Bong band behind Robolectric's
 * Bluetooth: scenes with the live heart rate, the resting heart rate, sleep and run records, week
 * plans, the health questionnaire, the high blood pressure lists and the video display.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePlatformJobsTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-device-platform", "p-device-platform");
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen; the test's screens are closed at its end, so their maps stop. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(0, controller);
        return controller.setup().get();
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void restingHeartRateSetsTheScenesHeartRanges() throws Exception {
        // 40 years old today
        user.put("birthday", Long.parseLong(today()) - 400000);
        Intent edit = RCTPJump.getJumpIntent(RuntimeEnvironment.getApplication(),
                "rctp://android##com.galrarix.deviceplatform.app.scene.RestingHeartRateActivity##{\"rhr_number\":\"72\"}");
        Activity rest = open(RestingHeartRateActivity.class, edit);
        EditText number = (EditText) rest.findViewById(R.id.et_rhr_number);
        assertEquals("72", number.getText().toString());
        number.setText("60");
        rest.findViewById(com.zendaza.dongya.R.id.tv_head_right).performClick();
        ServerForTests.await(() -> server.store.all("rhr").size() == 1);
        assertEquals("60", server.store.all("rhr").get(0).getString("rhr"));

        // reserve 220 - 40 - 60 = 120: valid 60-80 %, target 65-75 %, over the resting 60
        Activity scene = open(SceneMainActivity.class, new Intent().putExtra("from", SceneMainActivity.Type_Run));
        ServerForTests.await(() -> text(scene, R.id.activity_scene_main_heart_none_vhr_info).contains("132"));
        assertEquals("有效心率：132 ~ 156 次/分", text(scene, R.id.activity_scene_main_heart_none_vhr_info));
        assertEquals("目标心率：138 ~ 150 次/分", text(scene, R.id.activity_scene_main_heart_none_thr_info));
        assertEquals("静息心率：60次 / 分", text(scene, R.id.activity_scene_main_heart_none_rhr_info));
        // the valid heart rate's help tells the range and leaves out its own section
        scene.findViewById(R.id.activity_scene_main_heart_none_vhr_help).performClick();
        android.app.Dialog help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) help.findViewById(R.id.dialog_scene_heart)).getText().toString().endsWith("132-156次/分"));
        assertEquals(View.GONE, help.findViewById(R.id.dialog_scene_heart_valid_layout).getVisibility());
    }

    @Test
    public void aRunRecordsTheBandsLiveHeartRateAndIsReadBack() throws Exception {
        user.put("birthday", Long.parseLong(today()) - 400000);
        server.store.add("rhr", new JSONObject().put("user_id", user.getLong("id")).put("rhr", "60"));
        // a band bound on the server reaches the phone as the main screen comes up; its run button
        // (the home's expand button's first action) opens the run
        server.store.add("device_bind", new JSONObject().put("user_id", user.getLong("id")).put("device_id", 1224001)
                .put("device_name", "Bong2P手环").put("device_no", "C8:0F:10:AA:BB:02"));
        Activity main = open(com.galrarix.app.home.MainActivity.class, null);
        ServerForTests.await(() -> !RCSceneUtil.getBindDeviceList(main).isEmpty());
        android.view.ViewGroup expand = (android.view.ViewGroup) main.findViewById(com.zendaza.dongya.R.id.home_expand_button);
        expand.getChildAt(expand.getChildCount() - 1).performClick();
        expand.getChildAt(expand.getChildCount() - 2).performClick();
        FakeBand band = new FakeBand("C8:0F:10:AA:BB:02");
        band.heart = 150;

        Activity scene = open(SceneMainActivity.class, shadowOf(main).getNextStartedActivity());
        while (shadowOf(main).getNextStartedActivity() != null); // what the main screen opened before: phone binding, permissions
        ServerForTests.await(() -> text(scene, R.id.activity_scene_main_heart_none_vhr_info).contains("132"));
        assertEquals("Bong2P手环未连接", text(scene, R.id.runing_underway_select_device));
        scene.findViewById(R.id.runing_underway_select_device_connect).performClick();
        band.accept();
        idle(1);
        assertEquals("已连接Bong2P手环，实时记录心率", text(scene, R.id.runing_underway_select_device));

        scene.findViewById(R.id.runing_start_button_indoor).performClick();
        idle(62);
        assertEquals("实时心率：150 次/分", text(scene, R.id.runing_underway_heart_info));
        scene.findViewById(R.id.runing_suspend_click).performClick();
        idle(1);
        scene.findViewById(R.id.runing_end_click).performClick();
        ServerForTests.await(() -> shadowOf(scene).peekNextStartedActivity() != null);

        List<JSONObject> runs = server.store.where("device_data", "conduct_id", 2001);
        assertEquals(1, runs.size());
        JSONObject run = runs.get(0).getJSONObject("value");
        assertEquals(150, run.getInt("heart_rate"));
        assertEquals(1, run.getInt("valid_time"));
        assertEquals(1224001, runs.get(0).getInt("device_id"));

        Activity end = open(SceneEndActivity.class, shadowOf(scene).getNextStartedActivity());
        assertEquals("150", text(end, R.id.running_end_mean_heart_rate));

        // the run as the record list opens it: read back from the behaviour library
        Intent record = new Intent().putExtra("data_time", runs.get(0).getLong("date")).putExtra("device_id", 1224001)
                .putExtra("conductId", 2001).putExtra("type", SceneType.RUN.name());
        Activity again = open(SceneEndActivity.class, record);
        ServerForTests.await(() -> text(again, R.id.running_end_mean_heart_rate).equals("150"));
        assertEquals(text(end, R.id.running_end_valid_time), text(again, R.id.running_end_valid_time));
    }

    @Test
    public void aRunWhoseRecordTheServerDidNotTakeStaysToBeEndedAgain() throws Exception {
        server.on("POST", "/p/device/data/", call -> {
            throw new StandInServer.Refusal(500, "busy");
        });
        Activity scene = open(SceneMainActivity.class, new Intent().putExtra("from", SceneMainActivity.Type_Run));
        scene.findViewById(R.id.runing_start_button_indoor).performClick();
        idle(62);
        scene.findViewById(R.id.runing_suspend_click).performClick();
        idle(1);
        scene.findViewById(R.id.runing_end_click).performClick();
        ServerForTests.await(scene::isFinishing);
        assertEquals(SceneStatus.PAUSE, RCSceneUtil.doSceneStatus());

        // the server takes records again: the run opens paused and is ended once more
        DeviceDataEndpoints.register(server);
        Activity again = open(SceneMainActivity.class, new Intent().putExtra("from", SceneMainActivity.Type_Run));
        assertEquals(View.VISIBLE, again.findViewById(R.id.runing_end_click).getVisibility());
        again.findViewById(R.id.runing_end_click).performClick();
        ServerForTests.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(1, server.store.where("device_data", "conduct_id", 2001).size());
    }

    @Test
    public void aNightsStatusIsRecordedAndShownInItsParticulars() throws Exception {
        JSONArray night = new JSONArray().put(new JSONObject().put("device_id", 1224001)
                .put("value", new JSONObject().put("fall_time", 20240301230000L).put("wake_time", 20240302063000L)));
        Intent select = new Intent(RuntimeEnvironment.getApplication(), SleepSelectStatusActivity.class)
                .putExtra("sleep_data", night.toString());
        Activity status = open(SleepSelectStatusActivity.class, select);
        ((RadioButton) status.findViewById(R.id.activity_sleep_status_drink)).setChecked(true);
        ((RadioButton) status.findViewById(R.id.activity_sleep_status_nightmare)).setChecked(true);
        ((EditText) status.findViewById(R.id.activity_sleep_status_edit)).setText("late coffee");
        status.findViewById(R.id.activity_sleep_status_ok).performClick();
        ServerForTests.await(() -> server.store.where("device_data", "conduct_id", 2002).size() == 1);
        JSONObject saved = server.store.where("device_data", "conduct_id", 2002).get(0);
        assertEquals(1, saved.getJSONObject("value").getInt("before_sleep_status"));
        assertEquals(1, saved.getJSONObject("value").getInt("dream_status"));
        assertEquals(1224001, saved.getInt("device_id"));
        idle(3);
        Intent listIntent = shadowOf(status).getNextStartedActivity();
        assertEquals(SleepRecordActivity.class.getName(), listIntent.getComponent().getClassName());

        Activity list = open(SleepRecordActivity.class, listIntent);
        ListView nights = (ListView) list.findViewById(R.id.sleep_record_list);
        ServerForTests.await(() -> nights.getAdapter().getCount() == 1);
        assertEquals("2024-3-01 23:00 - 06:30 睡眠450分钟", nights.getAdapter().getItem(0));
        shadowOf(nights).performItemClick(0);
        Activity particulars = open(SleepParticularsActivity.class, shadowOf(list).getNextStartedActivity());
        ServerForTests.await(() -> text(particulars, R.id.sleep_particulars_sleep_remark).equals("late coffee"));
        assertEquals("饮酒", text(particulars, R.id.sleep_particulars_sleep_status));
        assertEquals("噩梦", text(particulars, R.id.sleep_particulars_dream_status));
        assertEquals("23:00", text(particulars, R.id.sleep_particulars_top_start_time));
        android.widget.GridView grid = (android.widget.GridView) particulars.findViewById(R.id.sleep_particulars_gridview);
        View detail = grid.getAdapter().getView(0, null, grid);
        assertEquals("7小时30分", ((TextView) detail.findViewById(R.id.adapter_sleep_particulars_time)).getText().toString());
    }

    @Test
    public void aSavedNightSentAgainKeepsItsNote() throws Exception {
        JSONArray night = new JSONArray().put(new JSONObject().put("device_id", 1224001)
                .put("value", new JSONObject().put("fall_time", 20240301230000L).put("wake_time", 20240302063000L)
                        .put("before_sleep_status", 1).put("dream_status", 1).put("sleep_remark", "late coffee")));
        Activity status = open(SleepSelectStatusActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SleepSelectStatusActivity.class).putExtra("sleep_data", night.toString()));
        status.findViewById(R.id.activity_sleep_status_ok).performClick();
        ServerForTests.await(() -> server.store.where("device_data", "conduct_id", 2002).size() == 1);
        assertEquals("late coffee", server.store.where("device_data", "conduct_id", 2002).get(0)
                .getJSONObject("value").getString("sleep_remark"));
    }

    @Test
    public void aNightsStatusSetFromItsParticularsReplacesTheNight() throws Exception {
        upload(new JSONObject().put("device_id", 1224001).put("indicator_id", -1).put("conduct_id", 2002).put("date", 20240301230000L)
                .put("value", new JSONObject().put("fall_time", 20240301230000L).put("wake_time", 20240302063000L)));
        ServerForTests.await(() -> uploaded);
        Activity list = open(SleepRecordActivity.class, new Intent());
        ListView nights = (ListView) list.findViewById(R.id.sleep_record_list);
        ServerForTests.await(() -> nights.getAdapter().getCount() == 1);
        shadowOf(nights).performItemClick(0);
        Activity particulars = open(SleepParticularsActivity.class, shadowOf(list).getNextStartedActivity());
        View prompt = particulars.findViewById(R.id.sleep_particulars_sleep_status_empty);
        ServerForTests.await(() -> text(particulars, R.id.sleep_particulars_top_start_time).equals("23:00"));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        Activity status = open(SleepSelectStatusActivity.class, shadowOf(particulars).getNextStartedActivity());
        ((RadioButton) status.findViewById(R.id.activity_sleep_status_drink)).setChecked(true);
        status.findViewById(R.id.activity_sleep_status_ok).performClick();
        ServerForTests.await(() -> server.store.where("device_data", "conduct_id", 2002).stream()
                .anyMatch(night -> night.optJSONObject("value").has("before_sleep_status")));
        assertEquals(1, server.store.where("device_data", "conduct_id", 2002).size());
        Activity again = open(SleepRecordActivity.class, new Intent());
        ListView shown = (ListView) again.findViewById(R.id.sleep_record_list);
        ServerForTests.await(() -> shown.getAdapter().getCount() > 0);
        assertEquals(1, shown.getAdapter().getCount());

        // the night's details are left before they come
        android.support.v4.app.FragmentManager fragments = ((BaseActivity) again).getSupportFragmentManager();
        Fragment details = com.galrarix.platform.conduct.record.fragment.SleepDetailsFragment.newInstance(20240301230000L);
        fragments.beginTransaction().add(android.R.id.content, details).commitNow();
        fragments.beginTransaction().remove(details).commitNow();
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean uploaded;

    private void upload(JSONObject record) {
        uploaded = false;
        RCUploadDevceData.postDeviceData(RuntimeEnvironment.getApplication(), new JSONArray().put(record), new PostDataCallback() {
            @Override
            public void onSuccess() {
                uploaded = true;
            }

            @Override
            public void onFailure(int error, String msg) {
            }
        });
        ServerForTests.await(() -> uploaded);
    }

    @Test
    public void aChosenTargetIsReachedByTheDaysReadings() throws Exception {
        server.store.add("target_type", new JSONObject().put("target_type_id", 1003).put("target_type_name", "血压")
                .put("target_type_desc", "按时测量血压").put("suggest", "早晚各测一次"));
        server.store.add("target", new JSONObject().put("target_id", 31).put("target_type_id", 1003)
                .put("target_name", "每天测一次血压").put("indicator_id", "4012"));
        server.store.add("questionnaire", new JSONObject().put("questionnaire_id", 5).put("questionnaire_name", "健康史")
                .put("questions", new JSONArray()));
        server.store.add("advice", new JSONObject().put("kind", "plan").put("level", 0).put("suggest", "完善健康问卷，让计划更适合你"));

        Activity edit = open(WeekPlanEditActivity.class, new Intent());
        ListView kinds = (ListView) edit.findViewById(R.id.view_listview);
        ServerForTests.await(() -> kinds.getAdapter().getCount() == 1);
        kinds.getAdapter().getView(0, null, kinds).performClick();
        Activity choose = open(WeekTargetChooseActivity.class, shadowOf(edit).getNextStartedActivity());
        RecyclerView targets = (RecyclerView) choose.findViewById(R.id.view_recyclerview);
        ServerForTests.await(() -> targets.getAdapter() != null);
        targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 480, 800);
        ((CheckBox) targets.getChildAt(1).findViewById(R.id.activity_week_target_choose_adapter_check)).setChecked(true);
        ServerForTests.await(() -> server.store.all("target_choice").size() == 1);

        upload(new JSONObject().put("device_id", 1000000).put("indicator_id", -1).put("conduct_id", -1)
                .put("date", Long.parseLong(today() + "080000")).put("value", new JSONObject().put("4012", "128;82")));
        Activity week = open(WeekPlanMainActivity.class, new Intent());
        ServerForTests.await(() -> text(week, R.id.activity_week_plan_main_today_number).equals("1/1"));
        // chosen today: one target a day from today to Sunday, today's reached
        int daysLeft = 7 - com.galrarix.base.WeekDateUtil.getDayIndex(today());
        assertEquals((int) (1.0 / daysLeft * 100) + "%", text(week, R.id.activity_week_plan_main_number));
        assertEquals("完善健康问卷，让计划更适合你", text(week, R.id.activity_week_plan_main_perfect));
        assertEquals("每天测一次血压", dayPageTarget((BaseActivity) week));

        // chosen two weeks ago: the arrows go to last week and back, and each shows its Monday's page
        java.util.Calendar since = java.util.Calendar.getInstance();
        since.add(java.util.Calendar.DAY_OF_MONTH, -14);
        server.store.all("target_choice").get(0).put("since", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(since.getTime())));
        BaseActivity weeks = (BaseActivity) open(WeekPlanMainActivity.class, new Intent());
        ServerForTests.await(() -> weeks.findViewById(R.id.activity_week_plan_main_left).isEnabled());
        weeks.findViewById(R.id.activity_week_plan_main_left).performClick();
        assertEquals("每天测一次血压", dayPageTarget(weeks));
        weeks.findViewById(R.id.activity_week_plan_main_right).performClick();
        assertEquals("每天测一次血压", dayPageTarget(weeks));
        // the right arrow tapped before last week answers: that answer comes to a week no longer shown
        weeks.findViewById(R.id.activity_week_plan_main_left).performClick();
        ((WeekPlanMainActivity) weeks).onViewClicked(weeks.findViewById(R.id.activity_week_plan_main_right));
        assertEquals("每天测一次血压", dayPageTarget(weeks));

        Activity show = open(WeekPlanShowActivity.class, new Intent());
        ListView plans = (ListView) show.findViewById(R.id.activity_week_plan_show_listview);
        ServerForTests.await(() -> plans.getAdapter().getCount() == 1);
        View plan = plans.getAdapter().getView(0, null, plans);
        assertEquals("每天测一次血压", ((TextView) plan.findViewById(R.id.activity_week_plan_show_adapter_text)).getText().toString());
        assertEquals("早晚各测一次", ((TextView) plan.findViewById(R.id.activity_week_plan_show_adapter_jy)).getText().toString());
    }

    /** The first target on the day page that the week plan's pager shows, once its week has loaded. */
    private static String dayPageTarget(BaseActivity week) {
        ServerForTests.await(() -> {
            Fragment shown = week.getSupportFragmentManager().findFragmentById(R.id.activity_week_plan_main_framelayout);
            return shown != null && shown.getView() != null && ((ViewPager) shown.getView().findViewById(R.id.viewpager)).getAdapter() != null;
        });
        ViewPager days = (ViewPager) week.getSupportFragmentManager()
                .findFragmentById(R.id.activity_week_plan_main_framelayout).getView().findViewById(R.id.viewpager);
        View page = ((FragmentPagerAdapter) days.getAdapter()).getItem(days.getCurrentItem()).getView();
        assertTrue("the day pager shows no page", page != null && page.getParent() == days);
        RecyclerView targets = (RecyclerView) page.findViewById(R.id.fragment_plan_main_recyclerview);
        targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 480, 800);
        return ((TextView) targets.getChildAt(0).findViewById(R.id.activity_week_plan_main_daylist_fragment_adapter_title)).getText().toString();
    }

    private List<HealthHistoryQuestionListDTO> questionnaires;

    private List<HealthHistoryQuestionListDTO> questionnaires() {
        questionnaires = null;
        QuestionnaireRequestImpl.getInstance(RuntimeEnvironment.getApplication())
                .queryHealthHistoryQuestionList(new HealthHistoryQuestionListListener() {
                    @Override
                    public void getDataSuccess(List<HealthHistoryQuestionListDTO> datas) {
                        questionnaires = datas;
                    }

                    @Override
                    public void getDataError(int errorCode, String errorMsg) {
                    }
                });
        ServerForTests.await(() -> questionnaires != null);
        return questionnaires;
    }

    private static JSONObject option(int id, String name, int type) throws Exception {
        return new JSONObject().put("option_id", id).put("option_name", name).put("option_type", type);
    }

    private static QusetionItemView question(Activity screen, int index) {
        LinearLayout questions = (LinearLayout) screen.findViewById(R.id.fragment_questionnaire_main_layout);
        return (QusetionItemView) questions.getChildAt(index * 2 + 1);
    }

    @Test
    public void aQuestionnaireIsAnsweredOneTypeOfOptionAtATime() throws Exception {
        server.store.add("questionnaire", new JSONObject().put("questionnaire_id", 5).put("questionnaire_name", "健康史问卷")
                .put("questions", new JSONArray()
                        .put(new JSONObject().put("question_id", 1).put("question_name", "是否吸烟").put("select_mode", 1)
                                .put("options", new JSONArray().put(option(1, "是", 1)).put(option(2, "否", 1))))
                        .put(new JSONObject().put("question_id", 2).put("question_name", "既往病史").put("select_mode", 2)
                                .put("options", new JSONArray().put(option(11, "高血压", 1)).put(option(12, "糖尿病", 1))
                                        .put(option(13, "无", 2))))));
        HealthHistoryQuestionListDTO listed = questionnaires().get(0);
        assertEquals(0, listed.getFill_in());
        Intent open = RCTPJump.getJumpIntent(RuntimeEnvironment.getApplication(), listed.getQuestionnaire_url());
        Activity screen = open(HealthHistoryQuestionActivity.class, open);
        ServerForTests.await(() -> ((LinearLayout) screen.findViewById(R.id.fragment_questionnaire_main_layout)).getChildCount() == 4);
        question(screen, 0).getChildAt(0).performClick();
        question(screen, 0).getChildAt(1).performClick();
        QusetionItemView history = question(screen, 1);
        history.getChildAt(0).performClick();
        history.getChildAt(1).performClick();
        // "无" is of another type: it clears both, and picking a disease again clears "无"
        history.getChildAt(2).performClick();
        history.getChildAt(0).performClick();
        history.getChildAt(1).performClick();
        history.getChildAt(1).performClick();
        screen.findViewById(R.id.activity_health_history_question_save).performClick();
        ServerForTests.await(() -> server.store.all("questionnaire_answer").size() == 1);
        assertEquals("[{\"question_id\":1,\"option_ids\":\"2\"},{\"question_id\":2,\"option_ids\":\"11\"}]",
                server.store.all("questionnaire_answer").get(0).getString("answers"));
        assertEquals(1, questionnaires().get(0).getFill_in());

        Activity again = open(HealthHistoryQuestionActivity.class, open);
        ServerForTests.await(() -> ((LinearLayout) again.findViewById(R.id.fragment_questionnaire_main_layout)).getChildCount() == 4);
        int white = again.getResources().getColor(R.color.rcbase_white);
        assertEquals(white, ((TextView) question(again, 0).getChildAt(1)).getCurrentTextColor());
        assertTrue(white != ((TextView) question(again, 0).getChildAt(0)).getCurrentTextColor());
        assertEquals(white, ((TextView) question(again, 1).getChildAt(0)).getCurrentTextColor());
    }

    private BaseActivity host(Fragment fragment) {
        BaseActivity activity = open(BaseActivity.class, new Intent());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static View row(View root, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_high_blood_pressure);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void highBloodPressureProfessorsAndLecturesOpenTheirPages() throws Exception {
        server.store.add("fd_doctor", new JSONObject().put("name", "王医生").put("job_title", "主任医师")
                .put("hospital_name", "人民医院").put("office", "心内科").put("good_at", "高血压"));
        server.store.add("hbp_lecture", new JSONObject().put("title", "降压操").put("video_img", "")
                .put("video_url", "video/jiangya.mp4"));

        HBPProfessorFragment professors = new HBPProfessorFragment();
        BaseActivity host = host(professors);
        ServerForTests.await(() -> ((RecyclerView) professors.getView().findViewById(R.id.rv_high_blood_pressure))
                .getAdapter().getItemCount() == 1);
        View professor = row(professors.getView(), 0);
        assertEquals("心内科", ((TextView) professor.findViewById(R.id.tv_item_hbp_seminar_office)).getText().toString());
        professor.performClick();
        Activity card = open(HBPProfessorIntroduceActivity.class, shadowOf(host).getNextStartedActivity());
        ServerForTests.await(() -> text(card, R.id.hbp_professor_introduce_name).equals("王医生"));
        assertEquals("擅长：高血压", text(card, R.id.hbp_professor_introduce_desc));

        HBPSeminarFragment lectures = new HBPSeminarFragment();
        BaseActivity lectureHost = host(lectures);
        ServerForTests.await(() -> ((RecyclerView) lectures.getView().findViewById(R.id.rv_high_blood_pressure))
                .getAdapter().getItemCount() == 1);
        row(lectures.getView(), 0).performClick();
        Activity video = open(RCVideoDisplayActivity.class, shadowOf(lectureHost).getNextStartedActivity());
        android.view.ViewGroup player = (android.view.ViewGroup) video.findViewById(R.id.nice_video_player);
        android.view.ViewGroup controller = (android.view.ViewGroup) player.getChildAt(1);
        assertEquals("降压操", ((TextView) controller.getChildAt(1)).getText().toString());
        // a relative address is completed with the image server's
        assertEquals(RCBaseConfig.getImageURL("video/jiangya.mp4"),
                String.valueOf((Object) ReflectionHelpers.getField(player.getChildAt(0), "mUri")));
    }

    @Test
    public void myDevicesListsTheBoundOnesAndOpensTheirDataPage() throws Exception {
        server.store.add("device_bind", new JSONObject().put("user_id", user.getLong("id")).put("device_id", 1204010)
                .put("device_name", "i5血压计").put("data_url", "rctp://android##com.galrarix.app.device.HealthDeviceDataActivity##{\"device_id\":1204010}"));
        Activity manage = open(com.galrarix.app.bp.BPManageActivity.class, null);
        manage.findViewById(com.zendaza.dongya.R.id.tv_head_right).performClick();
        Activity devices = open(com.galrarix.deviceplatform.app.devicelist.DeviceFunctionListActivity.class,
                shadowOf(manage).getNextStartedActivity());
        ListView list = (ListView) devices.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("i5血压计", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent data = shadowOf(devices).getNextStartedActivity();
        assertEquals(com.galrarix.app.device.HealthDeviceDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals(1204010, data.getIntExtra("device_id", 0));
    }

    @Test
    public void aBandFoundByTheScenesScanIsBoundAndBecomesTheScenesDevice() throws Exception {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice band = adapter.getRemoteDevice("C8:0F:10:AA:BB:03");
        shadowOf(band).setName("Bong2P");
        Activity scene = open(SceneMainActivity.class, new Intent().putExtra("from", SceneMainActivity.Type_Run));
        scene.findViewById(R.id.runing_underway_select_device).performClick();
        android.widget.GridView models = (android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_select_device_gridview);
        models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
        Activity scan = open(com.galrarix.deviceplatform.app.binding.bluetooth.RCBluetoothScanActivity.class,
                shadowOf(scene).getNextStartedActivity());
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(band, -59, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) scan.findViewById(R.id.rc_view_listview);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ServerForTests.await(scan::isFinishing);
        assertEquals("C8:0F:10:AA:BB:03", server.store.all("device_bind").get(0).getString("device_no"));
        assertEquals(1224001, RCSceneUtil.getBindDeviceList(scan).get(0).getDevice_id());
    }
}
