package com.galrarix.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.my.dto.MyBMIDTO;
import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The my page's devices, BMI and dynamics against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-devices");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aDeviceBoundOnItsMakersPageBecomesTheTasksDataSource() throws Exception {
        server.store.add("device", new JSONObject().put("device_id", 2001).put("device_name", "乐跑手环")
                .put("device_title", "记步数").put("bind_type", 1).put("param_name", "code")
                .put("device_jump_url", "http://maker.example/oauth").put("redirect_url", "http://dongya.example/bound")
                .put("task_ids", "3001"));
        // the task's details ask for its data source
        Activity task = Robolectric.setupActivity(Activity.class);
        JumpActivityUtil.gotoSelectDataFromActivity(task, 3001, 7);
        SelectDataFromActivity sources = ServerForTests.next(task, SelectDataFromActivity.class);
        ListView list = (ListView) sources.findViewById(R.id.select_data_listview);
        ServerForTests.await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("乐跑手环", ((TextView) row.findViewById(R.id.select_data_name)).getText().toString());
        row.findViewById(R.id.select_data_binding_sure).performClick();

        MyDeviceBindingActivity binding = ServerForTests.next(sources, MyDeviceBindingActivity.class);
        binding.findViewById(R.id.device_now_binding).performClick();
        Intent toMaker = shadowOf(binding).peekNextStartedActivity();
        MyDeviceWebViewActivity maker = ServerForTests.next(binding, MyDeviceWebViewActivity.class);
        WebView page = (WebView) maker.findViewById(R.id.device_html);
        assertEquals("http://maker.example/oauth", shadowOf(page).getLastLoadedUrl());
        // the maker's page sends the user back with the code
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://dongya.example/bound?code=c-77");
        ServerForTests.await(maker::isFinishing);
        assertEquals("c-77", server.store.find("device_bind", "device_id", 2001).getString("code"));

        shadowOf(binding).receiveResult(toMaker,
                shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.messgagedialog_button_right_layout).performClick();
        ServerForTests.await(sources::isFinishing);
        assertEquals(2001, server.store.find("task_device", "task_id", 3001).getInt("device_id"));
        assertEquals(2001, PreferncesStepDevice.getUserDeviceID(3001));
        assertTrue(binding.isFinishing());
    }

    @Test
    public void theEarphoneChosenForTheStepsKeepsItsMacUnderItsOwnType() throws Exception {
        server.store.add("device", new JSONObject().put("device_id", 1214001).put("device_name", "魔耳耳机")
                .put("bind_type", 5).put("task_ids", "3000"));
        server.store.add("bluetooth", new JSONObject().put("key", user.getLong("id") + "@1214001")
                .put("user_id", user.getLong("id")).put("device_id", "1214001").put("mac_addr", "AA:BB:CC:00:11:22"));
        Activity task = Robolectric.setupActivity(Activity.class);
        JumpActivityUtil.gotoSelectDataFromActivity(task, 3000, 7);
        SelectDataFromActivity sources = ServerForTests.next(task, SelectDataFromActivity.class);
        ListView list = (ListView) sources.findViewById(R.id.select_data_listview);
        ServerForTests.await(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.select_data_binding_sure).performClick();

        ServerForTests.await(sources::isFinishing);
        assertEquals(1214001, PreferncesStepDevice.getUserDeviceID(3000));
        assertEquals("AA:BB:CC:00:11:22", com.galrarix.preferences.device.DeviceMacStore.getMac(1214001));
    }

    @Test
    public void theBmiIsShownAndSharedToQqAsAPictureOfItsCard() {
        MyBMIDTO bmi = new MyBMIDTO();
        bmi.setBmi(23.46);
        bmi.setAlarm_name("正常");
        bmi.setAlarm_title("体重正常");
        bmi.setAlarm_message("保持运动");
        bmi.setAlarm_share("我的BMI正常");
        // the my page opens it with the BMI that it read
        MyBMIActivity screen = Robolectric.buildActivity(MyBMIActivity.class,
                new Intent().putExtra("bmi_data", bmi)).setup().get();
        assertEquals("23.5", ((TextView) screen.findViewById(R.id.my_bmi_main_value)).getText().toString());
        assertEquals("体重正常", ((TextView) screen.findViewById(R.id.my_bmi_main_state)).getText().toString());

        screen.findViewById(R.id.tv_head_right).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("23.5", ((TextView) share.findViewById(R.id.dialog_bmi_share_value)).getText().toString());
        share.findViewById(R.id.dialog_bmi_share_qq).performClick();
        Intent toQq = shadowOf(screen).getNextStartedActivity();
        assertEquals(QQSharedActivity.class.getName(), toQq.getComponent().getClassName());
        QQSharedDTO sent = (QQSharedDTO) toQq.getSerializableExtra("qqSharedDTO");
        assertTrue(new File(sent.getImageUrl()).length() > 0);
        assertTrue(!share.isShowing());
    }

    @Test
    public void theDeviceListGroupsTheDevicesByTaskTypeAndMarksOneBoundOnItsBindingScreen() throws Exception {
        server.store.add("device", new JSONObject().put("device_id", 2001).put("device_name", "乐跑手环")
                .put("bind_type", 1).put("task_type_id", 1).put("task_type_name", "运动"));
        server.store.add("device", new JSONObject().put("device_id", 2002).put("device_name", "云体重秤")
                .put("bind_type", 1).put("task_type_id", 2).put("task_type_name", "体重"));
        server.store.add("device_bind", new JSONObject().put("key", user.getLong("id") + "@2002"));
        MyDeviceManagerActivity devices = Robolectric.setupActivity(MyDeviceManagerActivity.class);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) devices.findViewById(R.id.device_listview);
        android.widget.ExpandableListAdapter groups = list.getExpandableListAdapter();
        ServerForTests.await(() -> groups.getGroupCount() == 2);
        assertEquals("体重", ((TextView) groups.getGroupView(1, true, null, list).findViewById(R.id.find_group_name)).getText().toString());
        String bound = devices.getString(R.string.binding_ok);
        assertEquals(bound, ((TextView) groups.getChildView(1, 0, true, null, list).findViewById(R.id.binding_sure)).getText().toString());
        View band = groups.getChildView(0, 0, true, null, list);
        assertEquals(devices.getString(R.string.go_binding), ((TextView) band.findViewById(R.id.binding_sure)).getText().toString());

        band.findViewById(R.id.child_device_content_ll).performClick();
        MyDeviceBindingActivity binding = ServerForTests.next(devices, MyDeviceBindingActivity.class);
        binding.findViewById(R.id.device_now_binding).performClick();
        Intent toMaker = shadowOf(binding).getNextStartedActivity();
        assertEquals(0, toMaker.getIntExtra("groupPosition", -1));
        // the maker's page bound it
        shadowOf(binding).receiveResult(toMaker, Activity.RESULT_OK, new Intent());
        assertEquals(bound, ((TextView) groups.getChildView(0, 0, true, null, list).findViewById(R.id.binding_sure)).getText().toString());
    }

    @Test
    public void theDataPinOpensOnceTheNameAndMarriageAreFilledIn() throws Exception {
        user.put("phone", 13912345678L);
        UserInfoDTO me = new UserInfoDTO();
        me.setPhone(13912345678L);
        me.setTrue_name("");
        me.setMarried(-1);
        PreferncesUserInfo.saveUserInfo(me);
        MyDataPinActivity pin = Robolectric.setupActivity(MyDataPinActivity.class);
        View open = pin.findViewById(R.id.btn_pin_activated_code);
        ServerForTests.await(() -> open.getVisibility() == View.VISIBLE);
        open.performClick();

        android.app.Dialog info = ShadowDialog.getLatestDialog();
        ((TextView) info.findViewById(R.id.et_dialog_pin_name)).setText("张三");
        info.findViewById(R.id.rb_dialog_pin_bemarried).performClick();
        info.findViewById(R.id.btn_dialog_pin_confirm).performClick();
        View shown = pin.findViewById(R.id.rl_pin_code_show);
        ServerForTests.await(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals("张三", user.getString("true_name"));
        assertEquals("1", user.getString("married"));
        String code = ((TextView) pin.findViewById(R.id.tv_security_pin_code)).getText().toString();
        assertTrue(code.endsWith(user.getString("safe_code")));
        assertEquals(1, PreferncesUserInfo.getUserInfo().getMarried());
    }

    @Test
    public void aMarriedUserWhoOnlyFillsInTheNameStaysMarried() throws Exception {
        user.put("phone", 13912345678L);
        UserInfoDTO me = new UserInfoDTO();
        me.setPhone(13912345678L);
        me.setTrue_name("");
        me.setMarried(1);
        PreferncesUserInfo.saveUserInfo(me);
        MyDataPinActivity pin = Robolectric.setupActivity(MyDataPinActivity.class);
        View open = pin.findViewById(R.id.btn_pin_activated_code);
        ServerForTests.await(() -> open.getVisibility() == View.VISIBLE);
        open.performClick();

        android.app.Dialog info = ShadowDialog.getLatestDialog();
        ((TextView) info.findViewById(R.id.et_dialog_pin_name)).setText("李四");
        info.findViewById(R.id.btn_dialog_pin_confirm).performClick();
        ServerForTests.await(() -> "李四".equals(user.optString("true_name")));
        assertEquals("1", user.getString("married"));
    }

    @Test
    public void thePersonalCirclesShowTheUsersPostsInEachCircle() throws Exception {
        server.store.add("circle_post", new JSONObject().put("mid", 1).put("mseq", 1).put("cid", 5)
                .put("pid", user.getLong("id")).put("m", "今天走了一万步").put("i", "").put("ti", new org.json.JSONArray())
                .put("pt", 20240305080700L).put("de", 0));
        // the my page opens it by name with the user's id
        Activity my = Robolectric.setupActivity(Activity.class);
        JumpActivityUtil.gotoPersonalCircleActivity(my);
        PersonalCircleMainActivity circles = ServerForTests.next(my, PersonalCircleMainActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) circles.findViewById(R.id.pager);
        ServerForTests.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ListView posts = (ListView) pager.getChildAt(0).findViewById(R.id.scroll);
        // the blank head, the post, the load-more row
        ServerForTests.await(() -> posts.getAdapter().getCount() == 3);
        View post = posts.getAdapter().getView(1, null, posts);
        assertEquals("今天走了一万步", ((TextView) post.findViewById(R.id.fragment_circle_list_adapter_text)).getText().toString());
    }
}
