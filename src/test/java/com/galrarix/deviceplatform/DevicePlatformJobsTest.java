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

import backend.ServerForTests;
import backend.StandInServer;

import com.dalrerel.sdk.FakeBand;
import com.galrarix.deviceplatform.app.scene.RestingHeartRateActivity;
import com.galrarix.deviceplatform.app.scene.SceneEndActivity;
import com.galrarix.deviceplatform.app.scene.SceneMainActivity;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.app.scene.utils.RCSceneUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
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
        user = server.store.add("user", new JSONObject().put("token", "t-p08").put("p_token", "p-p08"));
        PreferncesBasicInfo.setLoginUserInfo(user.getLong("id"), "t-p08");
        RCSPUserInfo.setLastSDKToken("p-p08");
    }

    @After
    public void stop() {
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
        Activity rest = Robolectric.buildActivity(RestingHeartRateActivity.class, edit).setup().get();
        EditText number = (EditText) rest.findViewById(R.id.et_rhr_number);
        assertEquals("72", number.getText().toString());
        number.setText("60");
        rest.findViewById(com.zendaza.dongya.R.id.tv_head_right).performClick();
        ServerForTests.await(() -> server.store.all("rhr").size() == 1);
        assertEquals("60", server.store.all("rhr").get(0).getString("rhr"));

        // reserve 220 - 40 - 60 = 120: valid 60-80 %, target 65-75 %, over the resting 60
        Activity scene = Robolectric.buildActivity(SceneMainActivity.class,
                new Intent().putExtra("from", SceneMainActivity.Type_Run)).setup().get();
        ServerForTests.await(() -> text(scene, R.id.activity_scene_main_heart_none_vhr_info).contains("132"));
        assertEquals("有效心率：132 ~ 156 次/分", text(scene, R.id.activity_scene_main_heart_none_vhr_info));
        assertEquals("目标心率：138 ~ 150 次/分", text(scene, R.id.activity_scene_main_heart_none_thr_info));
        assertEquals("静息心率：60次 / 分", text(scene, R.id.activity_scene_main_heart_none_rhr_info));
    }

    @Test
    public void aRunRecordsTheBandsLiveHeartRateAndIsReadBack() throws Exception {
        user.put("birthday", Long.parseLong(today()) - 400000);
        server.store.add("rhr", new JSONObject().put("user_id", user.getLong("id")).put("rhr", "60"));
        RCDeviceAlreadyBindDTO bound = new RCDeviceAlreadyBindDTO();
        bound.setDevice_id(1224001);
        bound.setDevice_name("Bong2P手环");
        bound.setDevice_no("C8:0F:10:AA:BB:02");
        RCSceneUtil.addBindDevice(bound);
        FakeBand band = new FakeBand("C8:0F:10:AA:BB:02");
        band.heart = 150;

        Activity scene = Robolectric.buildActivity(SceneMainActivity.class,
                new Intent().putExtra("from", SceneMainActivity.Type_Run)).setup().get();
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

        Activity end = Robolectric.buildActivity(SceneEndActivity.class, shadowOf(scene).getNextStartedActivity()).setup().get();
        assertEquals("150", text(end, R.id.running_end_mean_heart_rate));

        // the run as the record list opens it: read back from the behaviour library
        Intent record = new Intent().putExtra("data_time", runs.get(0).getLong("date")).putExtra("device_id", 1224001)
                .putExtra("conductId", 2001).putExtra("type", SceneType.RUN.name());
        Activity again = Robolectric.buildActivity(SceneEndActivity.class, record).setup().get();
        ServerForTests.await(() -> text(again, R.id.running_end_mean_heart_rate).equals("150"));
        assertEquals(text(end, R.id.running_end_valid_time), text(again, R.id.running_end_valid_time));
    }
}
