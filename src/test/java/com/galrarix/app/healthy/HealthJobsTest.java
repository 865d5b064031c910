package com.galrarix.app.healthy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.bg.BloodGlucoseEnteringActivity;
import com.galrarix.app.bluetooth.BlueToothScanActivity;
import com.galrarix.app.bluetooth.mojieke.BluetoothStepNumberUtil;
import com.galrarix.app.bluetooth.mojieke.MogcoBlueToothDeviceActivity;
import com.galrarix.app.bluetooth.mojieke.MogcoBlueToothScanActivity;
import com.galrarix.app.healthy.history.TaskHistoryDataActivity;
import com.galrarix.db.DBHelperStep;
import com.galrarix.db.step.DBDataStep;
import com.galrarix.deviceplatform.app.targetplan.WeekPlanMainActivity;
import com.galrarix.preferences.device.DeviceMacStore;
import com.galrarix.service.AssistService;
import com.galrarix.service.DongYaStepService;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.app.my.dto.MyDeviceBlueToothDTO;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.app.bg.BloodGlucoseManageActivity;
import com.galrarix.app.bp.BPEnteringActivity;
import com.galrarix.app.bp.BPManageActivity;
import com.galrarix.app.bp.BPScienceActivity;
import com.galrarix.app.bp.MonitoringReportActivity;
import com.galrarix.app.bp.HBPDetailsIntroduceActivity;
import com.galrarix.app.bp.MonitoringReportHistoryActivity;
import com.galrarix.app.classroom.fragment.HealthClassRoomListFragment;
import com.galrarix.app.familyclub.FamilyClubActivity;
import com.galrarix.app.familyclub.FamilyClubDetailsActivity;
import com.galrarix.app.healthy.dialog.AttentionFamilyDialog;
import com.galrarix.app.weight.SettingNewTargetActivity;
import com.galrarix.app.weight.WeightMainActivity;
import com.galrarix.app.weight.WeightEnteringActivity;
import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.lib.base.view.wheel.RCPersonWheelView;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The family health jobs (family, health record, blood pressure, glucose, weight, devices, family club,
 * classroom) against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

    private StandInServer server;
    private JSONObject me;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        me = ServerForTests.signIn(server, "t-health", "p-health").put("phone", "13800000001").put("user_name", "小明");
        PreferncesBasicInfo.saveFamilyClubDialog(false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject family(String phone, String name) throws Exception {
        JSONObject member = server.store.add("user", new JSONObject().put("phone", phone).put("user_name", name));
        server.store.add("relation", new JSONObject().put("key", me.getLong("id") + "@" + member.getLong("id"))
                .put("user_id", me.getLong("id")).put("relation_user", member.getLong("id"))
                .put("relation_name", name).put("phone", Long.parseLong(phone)).put("rights", 1));
        return member;
    }

    @Test
    public void familyClubRanksTheDaysStepsAndTakesAnEmoji() throws Exception {
        JSONObject mother = family("13800000002", "妈妈");
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        server.store.add("step", new JSONObject().put("user_id", me.getLong("id")).put("dt", today).put("steps", 3200));
        server.store.add("step", new JSONObject().put("user_id", mother.getLong("id")).put("dt", today).put("steps", 8100));
        advice("barrage", 1003, "喊了声加油");

        FamilyClubActivity club = Robolectric.setupActivity(FamilyClubActivity.class);
        ListView days = (ListView) club.findViewById(R.id.lv_family_club);
        ServerForTests.await(() -> days.getAdapter().getCount() == 1);
        android.view.View day = days.getAdapter().getView(0, null, days);
        assertEquals("8100", ((TextView) day.findViewById(R.id.tv_item_family_club_stepnum)).getText().toString());
        assertEquals("3200", ((TextView) day.findViewById(R.id.tv_item_family_club_stepnum2)).getText().toString());

        days.performItemClick(day, 0, 0);
        Intent opened = shadowOf(club).getNextStartedActivity();
        FamilyClubDetailsActivity details = Robolectric.buildActivity(FamilyClubDetailsActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) details.findViewById(R.id.activity_family_club_details_recyclerview);
        ServerForTests.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView first = (TextView) list.findViewById(R.id.activity_family_club_details_head_name);
        assertEquals("妈妈", first.getText().toString());

        RecyclerView ranking = (RecyclerView) list.findViewById(R.id.activity_family_club_details_ranking_recyclerview);
        ranking.measure(0, 0);
        ranking.layout(0, 0, 1080, 600);
        ranking.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.activity_family_club_details_ranking_adapter_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_empji_two).performClick();
        // the server keeps it before the screen reloads its list with it
        ServerForTests.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            TextView comment = (TextView) list.findViewById(R.id.activity_family_club_details_live_adapter_info);
            return comment != null && "小明给妈妈喊了声加油".equals(comment.getText().toString());
        });
        assertEquals(1, server.store.all("club_emoji").size());
    }

    /** What the operators advise on a level of blood pressure, glucose or BMI, as they store it. */
    private void advice(String kind, int level, String text) throws Exception {
        server.store.add("advice", new JSONObject().put("kind", kind).put("level", level).put("suggest", text));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONObject reading(int daysAgo, String indicator, String value) throws Exception {
        String date = new SimpleDateFormat("yyyyMMdd0800").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)) + "00";
        return server.store.add("device_data", new JSONObject().put("user_id", me.getLong("id")).put("device_id", 1000000)
                .put("date", Long.parseLong(date)).put("value", new JSONObject().put(indicator, value)));
    }

    @Test
    public void bloodPressureEntryIsWhatTheWeeklyReportShows() throws Exception {
        BPEnteringActivity entry = Robolectric.setupActivity(BPEnteringActivity.class);
        ((RCScaleChat) entry.findViewById(R.id.activity_bp_entering_value_shrink_chat)).selectIndex(150);
        ((RCScaleChat) entry.findViewById(R.id.activity_diastolic_blood_value_chat)).selectIndex(95);
        ((RCScaleChat) entry.findViewById(R.id.activity_bp_pulse_value_chat)).selectIndex(72);
        // the time dialog: days set again (as another month does) while the day wheel still glides
        entry.findViewById(R.id.bp_entering_time_rl).performClick();
        RCPersonWheelView days = (RCPersonWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.rc_person_dialog_day);
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        days.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        days.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 115, 0));
        days.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 115, 0));
        for (long end = System.currentTimeMillis() + 200; System.currentTimeMillis() < end; ) {
            days.setData(new java.util.ArrayList<>(java.util.Collections.nCopies(30, "01")));
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals("[]", crashes.toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.rc_person_dialog_cancel).performClick();
        entry.findViewById(R.id.activity_bp_entering_over).performClick();
        ServerForTests.await(() -> entry.isFinishing());
        JSONObject saved = server.store.all("device_data").get(0);
        assertEquals("150;95", saved.getJSONObject("value").getString("4012"));
        assertEquals("72", saved.getJSONObject("value").getString("4013"));

        // a week that is over: its readings, the worst level decides the advice
        saved.put("date", reading(9, "4012", "118;76").getLong("date"));
        JSONObject afternoon = reading(8, "4012", "132;84");
        afternoon.put("date", afternoon.getLong("date") + 73000); // 15:30
        advice("pressure", 3, "轻度高血压，建议改善生活方式并咨询医生。");
        MonitoringReportActivity report = Robolectric.setupActivity(MonitoringReportActivity.class);
        ServerForTests.await(() -> report.findViewById(R.id.bp_monitoring_report_data_list) != null);
        assertEquals("(一共测量3次)", text(report, R.id.bp_monitoring_report_test_number));
        assertEquals("轻度高血压，建议改善生活方式并咨询医生。", text(report, R.id.bp_monitoring_report_test_info));
        android.widget.LinearLayout rows = (android.widget.LinearLayout) report.findViewById(R.id.bp_monitoring_report_data_list);
        assertEquals(3, rows.getChildCount());
        java.util.List<String> times = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            times.add(((TextView) rows.getChildAt(i).findViewById(R.id.fragment_bp_monitoring_report_list_time)).getText().toString());
        }
        assertEquals(times.toString(), true, times.stream().anyMatch(t -> t.endsWith(" 15:30")));
    }

    @Test
    public void bloodGlucoseEntryIsShownWithItsLevelOnTheManageScreen() throws Exception {
        // a pressure entered for the same minute stays beside it: both screens open well within one minute
        while (java.time.LocalTime.now().getSecond() > 55) Thread.sleep(100);
        BPEnteringActivity pressure = Robolectric.setupActivity(BPEnteringActivity.class);
        BloodGlucoseEnteringActivity entry = Robolectric.setupActivity(BloodGlucoseEnteringActivity.class);
        pressure.findViewById(R.id.bp_entering_time_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rc_person_dialog_ok).performClick();
        pressure.findViewById(R.id.activity_bp_entering_over).performClick();
        ServerForTests.await(() -> pressure.isFinishing());
        entry.findViewById(R.id.blood_glucose_entering_time_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rc_person_dialog_ok).performClick();
        GridView labels = (GridView) entry.findViewById(R.id.activity_blood_glucose_entering_gridview);
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        ((RCScaleChat) entry.findViewById(R.id.activity_blood_glucose_entering_value_chat)).selectIndex(8.5f);
        entry.findViewById(R.id.activity_blood_glucose_entering_over).performClick();
        ServerForTests.await(() -> entry.isFinishing());
        assertEquals(server.store.all("device_data").get(0).getLong("date"), server.store.all("device_data").get(1).getLong("date"));
        JSONObject value = server.store.all("device_data").get(1).getJSONObject("value");
        assertEquals("8.5", value.getString("4016"));
        assertEquals(1000, value.getInt("timing_sequence_id"));

        advice("glucose", 1, "您的血糖偏高，请控制饮食并复测。");
        BloodGlucoseManageActivity manage = Robolectric.setupActivity(BloodGlucoseManageActivity.class);
        ServerForTests.await(() -> text(manage, R.id.activity_blood_glucose_value).equals("8.5"));
        assertEquals("早餐前", text(manage, R.id.activity_blood_glucose_value_name));
        assertEquals("您的血糖偏高，请控制饮食并复测。", text(manage, R.id.activity_blood_glucose_content));
    }

    @Test
    public void weightAndItsNewTargetAreSaved() throws Exception {
        WeightEnteringActivity entry = Robolectric.setupActivity(WeightEnteringActivity.class);
        ((RCScaleChat) entry.findViewById(R.id.activity_weight_entering_chat)).selectIndex(68);
        entry.findViewById(R.id.activity_weight_entering_commit).performClick();
        ServerForTests.await(() -> entry.isFinishing());
        assertEquals("68", server.store.all("device_data").get(0).getJSONObject("value").getString("4043"));

        Intent target = new Intent().putExtra("target_value", "");
        SettingNewTargetActivity setting = Robolectric.buildActivity(SettingNewTargetActivity.class, target).setup().get();
        ((RCScaleChat) setting.findViewById(R.id.activity_setting_target_height_chat)).selectIndex(170);
        ((RCScaleChat) setting.findViewById(R.id.activity_setting_target_value_chat)).selectIndex(60);
        setting.findViewById(R.id.activity_setting_target_over).performClick();
        ServerForTests.await(() -> setting.isFinishing());
        JSONObject saved = server.store.find("weight_target", "user_id", me.getLong("id"));
        assertEquals("60", saved.getString("weight"));
        assertEquals(170, me.getInt("height"));
    }

    @Test
    public void classroomListsThePublishedArticles() throws Exception {
        server.store.add("classroom", new JSONObject().put("type_id", 1).put("title", "高血压患者怎么吃").put("read_num", "12")
                .put("thumbnail", "").put("info_url", "").put("subject_name_list", new JSONArray().put("饮食")));
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        host.showContent(android.R.id.content, HealthClassRoomListFragment.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) host.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("高血压患者怎么吃", ((TextView) row.findViewById(R.id.iv_item_consult_title)).getText().toString());
    }

    @Test
    public void classroomVideoScreenHandsThePublishedVideoToThePlayer() throws Exception {
        server.store.add("classroom", new JSONObject().put("info_id", 7).put("title", "降压操跟我练").put("thumbnail", "")
                .put("video_url", server.url() + "video/7.mp4").put("video_time", 312));
        Intent open = new Intent().putExtra("info_id", 7);
        com.mibera.sdk.healthclass.app.RCHealthClassVideoActivity screen = Robolectric.buildActivity(
                com.mibera.sdk.healthclass.app.RCHealthClassVideoActivity.class, open).setup().get();
        Intent[] player = new Intent[1];
        ServerForTests.await(() -> (player[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("降压操跟我练", player[0].getStringExtra("title"));
        assertEquals(server.url() + "video/7.mp4", player[0].getStringExtra("url"));
        assertEquals(312, player[0].getIntExtra("length", 0));
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void classroomTabHasAPageForEachPublishedTypeWithItsArticles() throws Exception {
        server.store.add("classroom_type", new JSONObject().put("type_id", 1).put("type_name", "饮食"));
        server.store.add("classroom_type", new JSONObject().put("type_id", 2).put("type_name", "运动"));
        server.store.add("classroom", new JSONObject().put("type_id", 2).put("title", "饭后散步多久").put("read_num", "3")
                .put("thumbnail", "").put("info_url", "").put("subject_name_list", new JSONArray()));
        BaseActivity host = Robolectric.setupActivity(BaseActivity.class);
        android.support.v4.app.Fragment classroom = new com.mibera.sdk.healthclass.app.fragment.RCHealthClassMainFragment();
        host.showContent(android.R.id.content, classroom);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.design.widget.TabLayout tabs =
                (android.support.design.widget.TabLayout) host.findViewById(R.id.tablayout_health_classroom);
        ServerForTests.await(() -> tabs.getTabCount() == 2);
        assertEquals("运动", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ListView[] shown = new ListView[1];
        ServerForTests.await(() -> {
            for (android.support.v4.app.Fragment page : classroom.getChildFragmentManager().getFragments()) {
                if (page instanceof HealthClassRoomListFragment && page.getView() != null) {
                    ListView rows = (ListView) page.getView().findViewById(R.id.rc_view_listview);
                    if (rows.getAdapter() != null && rows.getAdapter().getCount() > 0) {
                        shown[0] = rows;
                    }
                }
            }
            return shown[0] != null;
        });
        assertEquals(1, shown[0].getAdapter().getCount());
        android.view.View row = shown[0].getAdapter().getView(0, null, shown[0]);
        assertEquals("饭后散步多久", ((TextView) row.findViewById(R.id.iv_item_consult_title)).getText().toString());
    }

    @Test
    public void anAddedMemberAsksForLeaveAndGrantsIt() throws Exception {
        JSONObject mother = server.store.add("user", new JSONObject().put("phone", "13900000002").put("token", "t-mother"));
        AddNewFamilyActivity add = Robolectric.setupActivity(AddNewFamilyActivity.class);
        ((EditText) add.findViewById(R.id.et_add_family_named_remark)).setText("妈妈");
        ((EditText) add.findViewById(R.id.et_add_family_phone_number)).setText("13900000002");
        add.findViewById(R.id.tv_add_family_confirm).performClick();
        ServerForTests.await(() -> add.isFinishing());
        JSONObject relation = server.store.all("relation").get(0);
        assertEquals("妈妈", relation.getString("relation_name"));
        assertEquals(0, relation.getInt("rights"));

        // the mother signs in: her own followers ask to see her record, and she agrees
        PreferncesBasicInfo.setLoginUserInfo(mother.getLong("id"), "t-mother");
        AttentionFamilyDialog dialog = new AttentionFamilyDialog(Robolectric.setupActivity(FamilyClubActivity.class), mother.getLong("id"));
        dialog.show();
        ListView followers = (ListView) dialog.findViewById(R.id.lv_attention_family);
        ServerForTests.await(() -> followers.getAdapter().getCount() == 1);
        android.view.View row = followers.getAdapter().getView(0, null, followers);
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_item_attention_name)).getText().toString());
        TextView status = (TextView) row.findViewById(R.id.tv_item_attention_status);
        assertEquals("同意", status.getText().toString());
        status.performClick();
        ServerForTests.await(() -> relation.optInt("rights") == 1);
    }

    @Test
    public void aMemberWithoutAnAccountIsTheUsersToEdit() throws Exception {
        AddNewFamilyActivity add = Robolectric.setupActivity(AddNewFamilyActivity.class);
        ((EditText) add.findViewById(R.id.et_add_family_named_remark)).setText("外婆");
        ((EditText) add.findViewById(R.id.et_add_family_phone_number)).setText("13900000003");
        add.findViewById(R.id.tv_add_family_confirm).performClick();
        ServerForTests.await(() -> add.isFinishing());
        org.robolectric.android.controller.ActivityController<FamilyLoverActivity> screen = Robolectric.buildActivity(FamilyLoverActivity.class).setup();
        FamilyLoverActivity lover = screen.get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) lover.findViewById(R.id.viewpager_family);
        ServerForTests.await(() -> pager.getAdapter().getCount() == 4 && recordOf(pager, 2) != null);
        ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rl_family_scheme).performClick();
        assertEquals(EditFamilyActivity.class.getName(), shadowOf(lover).getNextStartedActivity().getComponent().getClassName());
        // the system may build the screen anew, pages and all; the pages are there on coming back
        screen.recreate().pause().resume();
        android.support.v4.view.ViewPager again = (android.support.v4.view.ViewPager) screen.get().findViewById(R.id.viewpager_family);
        ServerForTests.await(() -> again.getAdapter().getCount() == 4 && recordOf(again, 2) != null && recordOf(again, 2).isAttachedToWindow());
    }

    private JSONObject glucose(int daysAgo, int slot, String value) throws Exception {
        JSONObject reading = reading(daysAgo, "4016", value);
        reading.getJSONObject("value").put("timing_sequence_id", slot);
        return reading;
    }

    @Test
    public void bloodPressureLevelsGoByTheHigherOfTheTwoPressures() throws Exception {
        // one reading a week, oldest first: each week's report advises on its level
        String[][] weeks = {{"89;70", "血压偏低"}, {"119;79", "血压正常"}, {"125;70", "血压正常偏高"},
                {"135;92", "轻度高血压"}, {"165;80", "中度高血压"}, {"150;110", "重度高血压"}};
        for (int week = 0; week < weeks.length; week++) {
            reading(50 - 7 * week, "4012", weeks[week][0]);
            advice("pressure", week, weeks[week][1]);
        }
        for (int week = 0; week < weeks.length; week++) {
            Intent report = new Intent().putExtra("report_id", week + 1);
            MonitoringReportActivity screen = Robolectric.buildActivity(MonitoringReportActivity.class, report).setup().get();
            ServerForTests.await(() -> screen.findViewById(R.id.bp_monitoring_report_test_info) != null);
            String advice = text(screen, R.id.bp_monitoring_report_test_info);
            assertEquals(weeks[week][0], weeks[week][1], advice);
        }
    }

    @Test
    public void glucoseLevelsGoByTheTimeSlotsRange() throws Exception {
        glucose(3, 1001, "7.6");
        glucose(2, 1000, "3.7");
        glucose(1, 1006, "7.6");
        advice("glucose", 0, "您的血糖正常");
        advice("glucose", -1, "您的血糖偏低");
        BloodGlucoseManageActivity manage = Robolectric.setupActivity(BloodGlucoseManageActivity.class);
        ServerForTests.await(() -> text(manage, R.id.activity_blood_glucose_value).equals("7.6"));
        assertEquals(true, text(manage, R.id.activity_blood_glucose_content).contains("您的血糖正常"));
        GridView labels = (GridView) manage.findViewById(R.id.activity_blood_glucose_gridview);
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        assertEquals("3.7", text(manage, R.id.activity_blood_glucose_value));
        assertEquals(true, text(manage, R.id.activity_blood_glucose_content).contains("您的血糖偏低"));
        labels.performItemClick(labels.getAdapter().getView(1, null, labels), 1, 0);
        assertEquals(true, text(manage, R.id.activity_blood_glucose_content).contains("您的血糖正常"));
    }

    @Test
    public void aShareOfTheFamilysRecordIsListedAndCanBeDeleted() throws Exception {
        family("13800000002", "妈妈");
        family("13800000003", "爸爸");
        AddFamilyActivity share = Robolectric.setupActivity(AddFamilyActivity.class);
        GridView members = (GridView) share.findViewById(R.id.gv_add_family);
        ServerForTests.await(() -> members.getAdapter().getCount() == 2);
        // every member starts chosen; a tap leaves the father out
        members.performItemClick(members.getAdapter().getView(1, null, members), 1, 0);
        ((EditText) share.findViewById(R.id.et_add_family_call)).setText("姐姐");
        ((EditText) share.findViewById(R.id.et_add_family_phone)).setText("13900000009");
        share.findViewById(R.id.tv_add_family_confirm).performClick();
        ServerForTests.await(() -> server.store.all("share").size() == 1);

        FamilySharedActivity records = Robolectric.setupActivity(FamilySharedActivity.class);
        ListView list = (ListView) records.findViewById(R.id.lv_family_shared);
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("姐姐（13900000009）", ((TextView) row.findViewById(R.id.tv_item_family_shared_name)).getText().toString());
        assertEquals("分享了妈妈的健康档案", ((TextView) row.findViewById(R.id.tv_item_family_shared_desc)).getText().toString());
        row.findViewById(R.id.tv_item_family_shared_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messgagedialog_button_right_layout).performClick();
        ServerForTests.await(() -> server.store.all("share").isEmpty() && list.getVisibility() == android.view.View.GONE);
    }

    private ListView recordOf(android.support.v4.view.ViewPager pager, int page) {
        android.view.View view = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : (ListView) view.findViewById(R.id.healthy_record_list);
    }

    @Test
    public void theFamilysRecordShowsTheFiguresEnteredBefore() throws Exception {
        JSONObject mother = family("13800000002", "妈妈");
        reading(0, "4012", "150;95");
        server.store.add("device_data", new JSONObject().put("user_id", mother.getLong("id")).put("device_id", 1000000)
                .put("date", 20240105083000L).put("value", new JSONObject().put("4016", "5.2")));

        Intent open = new Intent().putExtra("choose_user_id", mother.getLong("id"));
        FamilyLoverActivity lover = Robolectric.buildActivity(FamilyLoverActivity.class, open).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) lover.findViewById(R.id.viewpager_family);
        ServerForTests.await(() -> pager.getAdapter().getCount() == 4 && recordOf(pager, 1) != null
                && recordOf(pager, 1).getAdapter().getCount() == 3 && recordOf(pager, 2).getAdapter().getCount() == 3);
        assertEquals(2, pager.getCurrentItem());
        ListView mine = recordOf(pager, 1);
        assertEquals("150/95", ((TextView) mine.getAdapter().getView(0, null, mine).findViewById(R.id.health_data_signs_value)).getText().toString());
        ListView hers = recordOf(pager, 2);
        android.view.View glucose = hers.getAdapter().getView(1, null, hers);
        assertEquals("5.2", ((TextView) glucose.findViewById(R.id.health_data_signs_value)).getText().toString());
        assertEquals("01.05 08:30", ((TextView) glucose.findViewById(R.id.health_data_time)).getText().toString());

        // her glucose row opens her glucose, not the user's
        hers.performItemClick(glucose, 1, 0);
        BloodGlucoseManageActivity manage = Robolectric.buildActivity(BloodGlucoseManageActivity.class,
                shadowOf(lover).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> text(manage, R.id.activity_blood_glucose_value).equals("5.2"));
    }

    @Test
    public void theDoctorsReportShowsItsPeriodAndItsAdvice() throws Exception {
        server.store.add("doctor_report", new JSONObject().put("user_id", me.getLong("id"))
                .put("start_time", 20240201000000L).put("end_time", 20240207235959L).put("head_title", "二月第一周"));
        server.store.add("doctor_report", new JSONObject().put("user_id", me.getLong("id"))
                .put("start_time", 20240301000000L).put("end_time", 20240307235959L)
                .put("head_title", "三月第一周").put("report", "血压控制尚可")
                .put("suggests", new JSONArray().put(new JSONObject().put("suggest_name", "饮食建议")
                        .put("suggest", "每天食盐不超过5克").put("questionnaire", ""))));
        Intent open = new Intent().putExtra("user_id", me.getLong("id"));
        DoctorReportActivity report = Robolectric.buildActivity(DoctorReportActivity.class, open).setup().get();
        ServerForTests.await(() -> report.findViewById(R.id.ll_doctor_report).getVisibility() == android.view.View.VISIBLE
                && !text(report, R.id.doctor_report_main_period_time).isEmpty());
        assertEquals("报告周期：3月1日 - 3月7日", text(report, R.id.doctor_report_main_period_time));

        report.findViewById(R.id.doctor_report_main_list3).performClick();
        DoctorReportDetailActivity advice = Robolectric.buildActivity(DoctorReportDetailActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("每天食盐不超过5克", text(advice, R.id.fragment_doctor_report_advice_da_text));

        // the history lists both, newest first; the older one opens as itself
        report.findViewById(R.id.tv_head_right).performClick();
        HistoryReportActivity history = Robolectric.buildActivity(HistoryReportActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        ListView reports = (ListView) history.findViewById(R.id.lv_history_report);
        ServerForTests.await(() -> reports.getAdapter().getCount() == 2);
        reports.performItemClick(reports.getAdapter().getView(1, null, reports), 1, 0);
        DoctorReportActivity older = Robolectric.buildActivity(DoctorReportActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> !text(older, R.id.doctor_report_main_period_time).isEmpty());
        assertEquals("报告周期：2月1日 - 2月7日", text(older, R.id.doctor_report_main_period_time));
    }

    @Test
    public void theHealthSchemeFollowsTheLatestFigures() throws Exception {
        PreferncesBasicInfo.saveHealthSchemeFirstDialog(false);
        PreferncesBasicInfo.saveHealthSchemeSecondDialog(false);
        reading(0, "4012", "145;85");
        advice("pressure", 3, "轻度高血压，建议改善生活方式并咨询医生。");
        Intent open = new Intent().putExtra("user_id", me.getLong("id"));
        HealthSchemeActivity scheme = Robolectric.buildActivity(HealthSchemeActivity.class, open).setup().get();
        ServerForTests.await(() -> !text(scheme, R.id.tv_health_report_content).isEmpty());
        assertEquals("最近一次血压145/85mmHg。轻度高血压，建议改善生活方式并咨询医生。", text(scheme, R.id.tv_health_report_content));
    }

    @Test
    public void weightAgainstItsTargetTellsWhatIsLeft() throws Exception {
        WeightMainActivity none = Robolectric.setupActivity(WeightMainActivity.class);
        ServerForTests.await(() -> text(none, R.id.activity_weight_value).equals("请测量"));

        me.put("height", 170);
        reading(1, "4043", "68").getJSONObject("value").put("4042", "0"); // typed while no height was given
        WeightMainActivity kept = Robolectric.setupActivity(WeightMainActivity.class);
        ServerForTests.await(() -> text(kept, R.id.activity_weight_value).equals("保持体重"));
        assertEquals("BMI 23.5 正常", text(kept, R.id.weight_measure_value_content));

        server.store.add("weight_target", new JSONObject().put("user_id", me.getLong("id")).put("date", 20991231).put("weight", "60"));
        WeightMainActivity target = Robolectric.setupActivity(WeightMainActivity.class);
        ServerForTests.await(() -> text(target, R.id.activity_weight_value).equals("8.0"));
        assertEquals("距目标还需减重(kg)", text(target, R.id.activity_weight_value_name));
        assertEquals("目标 : 60", text(target, R.id.activity_weight_target_value));
    }

    @Test
    public void bloodPressureManagementShowsTheLatestReadingAndItsLevel() throws Exception {
        reading(1, "4012", "118;76");
        JSONObject latest = reading(0, "4012", "165;102");
        latest.getJSONObject("value").put("4013", "80");
        advice("pressure", 4, "中度高血压，请及时就医，在医生指导下用药。");
        BPManageActivity manage = Robolectric.setupActivity(BPManageActivity.class);
        ServerForTests.await(() -> text(manage, R.id.bp_manage_main_data).equals("165/102"));
        assertEquals("中度高血压，请及时就医，在医生指导下用药。", text(manage, R.id.bp_manage_main_info));
        assertEquals("心率：80 bpm", text(manage, R.id.bp_manage_main_heart));
        assertEquals("压差：63 mmHg", text(manage, R.id.bp_manage_main_dp));

        // its science page lists the published lecture videos
        server.store.add("hbp_lecture", new JSONObject().put("title", "读懂血压计").put("video_img", "")
                .put("video_url", "").put("access_count", "35").put("video_time", "05:12"));
        manage.findViewById(R.id.bp_manage_main_xykp).performClick();
        BPScienceActivity science = Robolectric.buildActivity(BPScienceActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        RecyclerView lectures = (RecyclerView) science.findViewById(R.id.rv_high_blood_pressure);
        ServerForTests.await(() -> lectures.getAdapter().getItemCount() == 2);
        lectures.measure(0, 0);
        lectures.layout(0, 0, 1080, 2000);
        assertEquals("读懂血压计", ((TextView) lectures.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.iv_item_hbp_professor_title)).getText().toString());
    }

    @Test
    public void editingAMemberShowsTheAgeFromTheBirthdayAndSavesTheName() throws Exception {
        JSONObject father = family("13800000003", "爸爸");
        father.put("token", "t-father").put("sex", 1).put("birthday", 19600615).put("height", 172).put("weight", 70);
        Intent open = new Intent().putExtra("family_user_id", father.getLong("id"));
        EditFamilyActivity edit = Robolectric.buildActivity(EditFamilyActivity.class, open).setup().get();
        ServerForTests.await(() -> !text(edit, R.id.et_edit_family_age).isEmpty());
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertEquals((year - 1960) + "岁", text(edit, R.id.et_edit_family_age));
        assertEquals("172cm", text(edit, R.id.et_edit_family_height));

        ((EditText) edit.findViewById(R.id.et_edit_family_named_remark)).setText("老爸");
        edit.findViewById(R.id.tv_add_family_confirm).performClick();
        JSONObject relation = server.store.find("relation", "key", me.getLong("id") + "@" + father.getLong("id"));
        ServerForTests.await(() -> relation.optString("relation_name").equals("老爸"));

        // the family card counts the age the same way
        FamilyLoverActivity lover = Robolectric.setupActivity(FamilyLoverActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) lover.findViewById(R.id.viewpager_family);
        ServerForTests.await(() -> pager.getAdapter().getCount() == 4 && recordOf(pager, 2) != null);
        android.view.View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals((year - 1960) + "岁", ((TextView) page.findViewById(R.id.tv_item_family_age)).getText().toString());
    }

    @Test
    public void aMembersLoadingWithATimeOutClosesWhenItsWorkEndsAtOnce() throws Exception {
        JSONObject father = family("13800000003", "爸爸");
        EditFamilyActivity edit = Robolectric.buildActivity(EditFamilyActivity.class,
                new Intent().putExtra("family_user_id", father.getLong("id"))).setup().get();
        ServerForTests.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        edit.mRcHandler.setOutTime(90 * 1000);
        edit.mRcHandler.sendMessage(1);
        edit.mRcHandler.sendMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReportPeriodsFiguresAreShownByKind() throws Exception {
        reading(2, "4012", "150;95");
        reading(1, "4012", "120;78");
        advice("period", 1, "这段时间有异常的测量，请注意复测。");
        Intent open = new Intent().putExtra("start_time", 20000101000000L).putExtra("end_time", 20991231235959L);
        NearThreeMonthsDataActivity data = Robolectric.buildActivity(NearThreeMonthsDataActivity.class, open).setup().get();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) data.findViewById(R.id.tablayout_near_three_months);
        ServerForTests.await(() -> tabs.getTabCount() == 1 && data.findViewById(R.id.tv_near_three_data_desc) != null
                && !text(data, R.id.tv_near_three_data_desc).isEmpty());
        assertEquals("血压", tabs.getTabAt(0).getText().toString());
        assertEquals("这段时间有异常的测量，请注意复测。", text(data, R.id.tv_near_three_data_desc));
        assertEquals("数据来源：手动录入", text(data, R.id.tv_near_three_data_source));
    }

    @Test
    public void aReportPeriodsWeightTabShowsItsFiguresAndTheFirstTabKeepsItsChart() throws Exception {
        reading(1, "4012", "120;78");
        reading(1, "4043", "68");
        Intent open = new Intent().putExtra("start_time", 20000101000000L).putExtra("end_time", 20991231235959L);
        NearThreeMonthsDataActivity data = Robolectric.buildActivity(NearThreeMonthsDataActivity.class, open).setup().get();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) data.findViewById(R.id.tablayout_near_three_months);
        ServerForTests.await(() -> tabs.getTabCount() == 2 && data.findViewById(R.id.fragment_indexse_chat_recyclerview) != null);
        assertEquals("体重", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ServerForTests.await(() -> !text(data, R.id.tv_near_three_data_source).isEmpty());
        tabs.getTabAt(0).select();
        ServerForTests.await(() -> data.findViewById(R.id.fragment_indexse_chat_recyclerview) != null);
    }

    /** Answers the app's latest connection to device as connected, with a characteristic holding value. */
    private static void answer(android.bluetooth.BluetoothDevice device, java.util.UUID service, java.util.UUID characteristic,
                               byte[] value) {
        java.util.List<android.bluetooth.BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        android.bluetooth.BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        android.bluetooth.BluetoothGattService offered = new android.bluetooth.BluetoothGattService(
                service, android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        android.bluetooth.BluetoothGattCharacteristic read = new android.bluetooth.BluetoothGattCharacteristic(characteristic,
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ, android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ);
        read.setValue(value);
        offered.addCharacteristic(read);
        shadowOf(gatt).addDiscoverableService(offered);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, android.bluetooth.BluetoothGatt.GATT_SUCCESS,
                android.bluetooth.BluetoothProfile.STATE_CONNECTED);
    }

    /** The step task counted by the device: the step service syncs today's steps from the bound MAC. */
    private void stepServiceSyncs(int deviceId, String mac, Runnable deviceAnswers) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        DBDataStep.setMovingTargetId(app, 31);
        PreferncesStepDevice.saveUserDevice(3000, "计步", deviceId);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, AssistService.class),
                Robolectric.buildService(AssistService.class).create().get().new AssistBinder());
        org.robolectric.android.controller.ServiceController<DongYaStepService> service =
                Robolectric.buildService(DongYaStepService.class).create();
        deviceAnswers.run();
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        ServerForTests.await(() -> BluetoothStepNumberUtil.getLastSaveTime(mac) == today);
        service.destroy();
        // the stopped service records its last steps on a thread of its own
        DBDataStep records = new DBDataStep(app);
        ServerForTests.await(() -> !records.selectAllDate().isEmpty());
        DBHelperStep.closeDB();
    }

    @Test
    public void aBandFoundByTheScanIsConnectedAndBound() throws Exception {
        String mac = "C4:7C:8D:6A:11:22";
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice band = adapter.getRemoteDevice(mac);
        shadowOf(band).setName("DY-Band 01");
        MyDeviceBlueToothDTO bluetooth = new MyDeviceBlueToothDTO();
        bluetooth.setDevice_name("DY-Band");
        MyDeviceParticularsDTO product = new MyDeviceParticularsDTO();
        product.setDevice_id(1213001);
        product.setDevice_name("动吖手串");
        product.setBlueTooth(bluetooth);
        BlueToothScanActivity scan = Robolectric.buildActivity(BlueToothScanActivity.class,
                new Intent().putExtra("device_data", product)).setup().get();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(band, -59, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) scan.findViewById(R.id.blueList);
        assertEquals(1, found.getAdapter().getCount());
        android.view.View row = found.getAdapter().getView(0, null, found);
        assertEquals("1米内", ((TextView) row.findViewById(R.id.txtDistance)).getText().toString());
        row.findViewById(R.id.btn_binding_device).performClick();

        // the band answers the connection with the steps it counted
        answer(band, com.ly.BlueToothManager.SERVICE_UUID, com.ly.BlueToothManager.STEPS_UUID, new byte[]{(byte) 0xd0, 0x07, 0, 0});
        ServerForTests.await(() -> text(scan, R.id.tv_scan_situation).equals("绑定成功"));
        JSONObject bound = server.store.all("bluetooth").get(0);
        assertEquals(mac, bound.getString("mac_addr"));
        assertEquals("1213001", bound.getString("device_id"));
        assertEquals(mac, DeviceMacStore.getMac(1213001));
        stepServiceSyncs(1213001, mac, () -> { });
    }

    @Test
    public void aBandBoundBeforeBecomesTheStepTasksSourceWithItsAddressFromTheServer() throws Exception {
        String mac = "C4:7C:8D:6A:33:44";
        server.store.add("device", new JSONObject().put("device_id", 1213001).put("device_name", "动吖手串").put("bind_type", 4)
                .put("task_ids", "3000").put("bluetooth", new JSONObject().put("device_name", "DY-Band")));
        server.store.add("bluetooth", new JSONObject().put("key", me.getLong("id") + "@1213001").put("user_id", me.getLong("id"))
                .put("device_id", "1213001").put("mac_addr", mac));
        com.galrarix.app.my.SelectDataFromActivity sources = Robolectric.buildActivity(com.galrarix.app.my.SelectDataFromActivity.class,
                new Intent().putExtra("task_id", 3000)).setup().get();
        ListView list = (ListView) sources.findViewById(R.id.select_data_listview);
        ServerForTests.await(() -> list.getAdapter().getCount() == 2);
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals(sources.getString(R.string.binding_ok), ((TextView) row.findViewById(R.id.select_data_binding_text)).getText().toString());
        row.findViewById(R.id.device_text_ll).performClick();
        assertEquals(com.galrarix.app.bluetooth.BlueToothDeviceTieActivity.class.getName(),
                shadowOf(sources).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.select_data_binding_sure).performClick();
        ServerForTests.await(sources::isFinishing);
        assertEquals(1213001, PreferncesStepDevice.getUserDeviceID(3000));
        assertEquals(mac, DeviceMacStore.getMac(1213001));
    }

    @Test
    public void anEarphonePairedWithThePhoneIsBoundFromItsDetailsScreen() throws Exception {
        String mac = "A0:E6:F8:65:43:21";
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice earphone = adapter.getRemoteDevice(mac);
        shadowOf(earphone).setName("Mogco E1");
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(earphone));
        MyDeviceBlueToothDTO bluetooth = new MyDeviceBlueToothDTO();
        bluetooth.setDevice_name("MOGCO");
        bluetooth.setVersion("18");
        MyDeviceParticularsDTO product = new MyDeviceParticularsDTO();
        product.setDevice_id(1214001);
        product.setDevice_name("魔集客耳机");
        product.setBind_type(5);
        product.setBlueTooth(bluetooth);
        MogcoBlueToothDeviceActivity details = Robolectric.buildActivity(MogcoBlueToothDeviceActivity.class,
                new Intent().putExtra("device_data", product)).setup().get();
        details.findViewById(R.id.btn_yuandu_to_tie).performClick();
        MogcoBlueToothScanActivity scan = Robolectric.buildActivity(MogcoBlueToothScanActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView paired = (ListView) scan.findViewById(R.id.blueList);
        assertEquals(1, paired.getAdapter().getCount());
        android.view.View row = paired.getAdapter().getView(0, null, paired);
        row.findViewById(R.id.btn_binding_device).performClick();

        // the earphone answers with its step count as text
        answer(earphone, com.ble.BleConnectManager.SERVICE_UUID, com.ble.BleConnectManager.STEP_UUID, "1200".getBytes("UTF-8"));
        ServerForTests.await(() -> text(scan, R.id.tv_scan_situation).equals(scan.getString(R.string.my_device_text_success)));
        assertEquals("1214001", server.store.all("bluetooth").get(0).getString("device_id"));
        assertEquals(mac, DeviceMacStore.getMac(1214001));
        stepServiceSyncs(1214001, mac, () -> answer(earphone, com.ble.BleConnectManager.SERVICE_UUID,
                com.ble.BleConnectManager.STEP_UUID, "1300".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    @Test
    public void theWeekPlansBannerOpensTheQuestionnairesToConfirm() throws Exception {
        server.store.add("questionnaire", new JSONObject().put("questionnaire_id", 5).put("questionnaire_name", "健康史问卷")
                .put("questionnaire_desc", "既往病史").put("questions", new JSONArray()));
        advice("plan", 0, "完善健康问卷，让计划更适合你");
        WeekPlanMainActivity week = Robolectric.buildActivity(WeekPlanMainActivity.class).setup().get();
        ServerForTests.await(() -> text(week, R.id.activity_week_plan_main_perfect).equals("完善健康问卷，让计划更适合你"));
        week.findViewById(R.id.activity_week_plan_main_perfect_go).performClick();
        Intent opened = shadowOf(week).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("target", 0));
        HealthQuestionnaireActivity list = Robolectric.buildActivity(HealthQuestionnaireActivity.class, opened).setup().get();
        ListView questionnaires = (ListView) list.findViewById(R.id.lv_health_question);
        ServerForTests.await(() -> questionnaires.getAdapter().getCount() == 1);
        android.view.View row = questionnaires.getAdapter().getView(0, null, questionnaires);
        assertEquals("健康史问卷", ((TextView) row.findViewById(R.id.tv_item_health_question_title)).getText().toString());
        assertEquals("确定", text(list, R.id.tv_health_goactivity));
        list.findViewById(R.id.tv_health_goactivity).performClick();
        assertEquals(true, list.isFinishing());
    }

    @Test
    public void theTaskHistoryShowsItsDayAsMonthAndDay() {
        TaskHistoryDataActivity history = Robolectric.setupActivity(TaskHistoryDataActivity.class);
        assertEquals("11-11", text(history, R.id.tv_task_history_time));
    }

    @Test
    public void theLecturesHeaderOpensTheHighBloodPressureIntroduction() {
        BPScienceActivity science = Robolectric.setupActivity(BPScienceActivity.class);
        RecyclerView lectures = (RecyclerView) science.findViewById(R.id.rv_high_blood_pressure);
        lectures.measure(0, 0);
        lectures.layout(0, 0, 1080, 2000);
        lectures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_high_blood_pressure_head).performClick();
        HBPDetailsIntroduceActivity introduction = Robolectric.buildActivity(HBPDetailsIntroduceActivity.class,
                shadowOf(science).getNextStartedActivity()).setup().get();
        assertEquals("高血压简介", text(introduction, R.id.tv_head_title));
    }

    @Test
    public void theReportHistoryListsTheWeeksOverAndOpensTheOneTapped() throws Exception {
        reading(16, "4012", "118;76");
        reading(8, "4012", "150;95");
        advice("pressure", 1, "血压正常，请继续保持。");
        MonitoringReportActivity report = Robolectric.setupActivity(MonitoringReportActivity.class);
        ServerForTests.await(() -> report.findViewById(R.id.bp_monitoring_report_test_info) != null);
        report.findViewById(R.id.tv_head_right).performClick();
        MonitoringReportHistoryActivity history = Robolectric.buildActivity(MonitoringReportHistoryActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        ListView reports = (ListView) history.findViewById(R.id.view_listview);
        ServerForTests.await(() -> reports.getAdapter().getCount() == 2);
        reports.performItemClick(reports.getAdapter().getView(1, null, reports), 1, 0);
        MonitoringReportActivity first = Robolectric.buildActivity(MonitoringReportActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> first.findViewById(R.id.bp_monitoring_report_test_info) != null);
        assertEquals(true, text(first, R.id.bp_monitoring_report_test_info).startsWith("血压正常"));
    }

    @Test
    public void theMonitoringPlanIsTheOneKeptForBloodPressureAndAMissingPlanOffersTheQuestions() throws Exception {
        server.store.add("suggest", new JSONObject().put("indicator_id", "4012").put("suggest_name", "血压监测方案")
                .put("suggest", "每天早晚各测一次血压").put("suggest_color", "ff8800").put("suggest_image", ""));
        BPManageActivity manage = Robolectric.setupActivity(BPManageActivity.class);
        manage.findViewById(R.id.bp_manage_main_jcfa).performClick();
        HealthReportSuggestActivity plan = Robolectric.buildActivity(HealthReportSuggestActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> text(plan, R.id.health_report_suggesst_content).equals("每天早晚各测一次血压"));
        assertEquals("血压监测方案", text(plan, R.id.tv_head_title));

        manage.findViewById(R.id.bp_manage_main_ydfa).performClick();
        HealthReportSuggestActivity none = Robolectric.buildActivity(HealthReportSuggestActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ServerForTests.await(() -> none.findViewById(R.id.health_report_suggesst_none_layout).getVisibility() == android.view.View.VISIBLE);
        none.findViewById(R.id.health_report_suggesst_none_btn).performClick();
        assertEquals(com.galrarix.sdk.familydoctor.app.RCFDQuestionActivity.class.getName(),
                shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHealthRecordScreenShowsTheUsersLatestFiguresAndOpensThem() throws Exception {
        reading(0, "4012", "150;95");
        HealthRecordActivity record = Robolectric.setupActivity(HealthRecordActivity.class);
        ListView signs = (ListView) record.findViewById(R.id.healthy_record_list);
        ServerForTests.await(() -> signs.getAdapter().getCount() == 3);
        assertEquals("我", text(record, R.id.tv_item_family_name));
        android.view.View pressure = signs.getAdapter().getView(0, null, signs);
        assertEquals("150/95", ((TextView) pressure.findViewById(R.id.health_data_signs_value)).getText().toString());
        signs.performItemClick(pressure, 0, 0);
        assertEquals(BPManageActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }
}
