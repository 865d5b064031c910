package com.galrarix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.app.familyclub.FamilyClubActivity;
import com.galrarix.app.home.dialog.TaskAccomplishDialog;
import com.galrarix.app.home.fragment.HomeFamilyDoctorFragment;
import com.galrarix.app.home.fragment.HomeMainFragmentNew;
import com.galrarix.app.home.fragment.MyMainFragmentNew;
import com.galrarix.lib.sdk.scanner.CaptureActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mibera.sdk.healthclass.app.RCHealthClassVideoActivity;
import com.mibera.sdk.healthclass.app.fragment.RCHealthClassMainFragment;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen as a signed-in user opens it: the day's sign-in, the menu's four tabs and the
 * page each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-main").put("phone", "13912345678").put("coin", 20);
        UserInfoDTO info = new UserInfoDTO();
        info.setPhone(13912345678L);
        info.setUser_name("小丫");
        info.setSex(0);
        info.setBirthday(19900101L);
        PreferncesUserInfo.saveUserInfo(info);
        PreferncesUserInfo.saveHomeGuide(false);
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signsInForTheDayAndShowsEachTabsPage() throws Exception {
        // a new user's first main screen: the guide lies over it, the home tab opens at its top
        PreferncesUserInfo.saveHomeGuide(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_home_main);
        ServerForTests.await(() -> home.getChildCount() > 0);
        assertEquals(0, home.computeVerticalScrollOffset());
        View screen = main.getWindow().getDecorView();
        assertTrue(main.findViewById(R.id.iv_home_guide).isShown());
        assertEquals(0, server.store.all("signin").size());
        // a tap on the screen takes the guide away and signs in
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
        }
        ServerForTests.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TaskAccomplishDialog));
        assertEquals(1, server.store.all("signin").size());
        assertEquals(25, user.getInt("coin"));

        LinearLayout menu = (LinearLayout) main.findViewById(R.id.activity_home_menu_layout);
        assertEquals(4, menu.getChildCount());
        String[] labels = {"main_home_menu_page", "health_service", "healthy_classroom", "main_home_menu_my"};
        Class<?>[] pages = {HomeMainFragmentNew.class, HomeFamilyDoctorFragment.class,
                RCHealthClassMainFragment.class, MyMainFragmentNew.class};
        for (int i = 3; i >= 0; i--) {
            TextView label = (TextView) menu.getChildAt(i).findViewById(R.id.activity_home_main_menu_adapter_text);
            int id = main.getResources().getIdentifier(labels[i], "string", main.getPackageName());
            assertEquals(main.getString(id), label.getText().toString());
            menu.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown = fragment;
                }
            }
            assertEquals(pages[i], shown.getClass());
        }

        menu.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) main.findViewById(R.id.tv_my_name);
        assertEquals("小丫", name.getText().toString());
        assertTrue(main.getSupportFragmentManager().getFragments().size() >= 4);
    }

    @Test
    public void theMenuAndTheMyTabShowTheirWordsOnTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout menu = (LinearLayout) main.findViewById(R.id.activity_home_menu_layout);
        menu.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        // the menu's four labels stand on one row at the foot of the screen
        int row = top(menu.getChildAt(0).findViewById(R.id.activity_home_main_menu_adapter_text));
        for (int i = 0; i < 4; i++) {
            View label = menu.getChildAt(i).findViewById(R.id.activity_home_main_menu_adapter_text);
            assertEquals(row, top(label));
            assertTrue(label.getHeight() > 0 && top(label) + label.getHeight() <= screen.getHeight());
        }
        // the my tab: the name beside the portrait, each entry shown with a row's height
        View portrait = main.findViewById(R.id.civ_my_head_portrait);
        TextView name = (TextView) main.findViewById(R.id.tv_my_name);
        assertEquals("小丫", name.getText().toString());
        assertTrue(name.getLeft() > portrait.getRight() && top(name) >= top(portrait)
                && top(name) < top(portrait) + portrait.getHeight());
        int[] entries = {R.id.fl_my_health_gold, R.id.fl_my_inquiry_rl, R.id.fl_my_order_form_rl, R.id.fl_my_present,
                R.id.fl_my_service, R.id.rl_my_device, R.id.rl_my_dongya, R.id.rl_my_invite, R.id.rl_my_report, R.id.rl_my_setting};
        for (int i = 0; i < entries.length; i++) {
            View entry = main.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.getHeight() > 0);
        }
    }

    @Test
    public void theHomeTabShowsTheCountOfUnreadMessages() throws Exception {
        server.store.add("message", new JSONObject().put("user_id", user.getLong("id")).put("info_id", 7).put("new", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout menu = (LinearLayout) main.findViewById(R.id.activity_home_menu_layout);
        TextView badge = (TextView) menu.getChildAt(0).findViewById(R.id.activity_home_main_menu_adapter_message_number);
        ServerForTests.await(() -> "1".equals(badge.getText().toString()));
        assertTrue(badge.isShown());
    }

    private static View byText(android.app.Activity screen, int text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theHomesFamilyClubPictureOpensTheFamilyClub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_home_main);
        // the home's first row, as the list shows it; its picture answers once the home's data has come
        ServerForTests.await(() -> {
            RecyclerView.ViewHolder row = home.getAdapter().createViewHolder(home, home.getAdapter().getItemViewType(0));
            home.getAdapter().bindViewHolder(row, 0);
            row.itemView.findViewById(R.id.iv_home_lover_family_club).performClick();
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(FamilyClubActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aHomeBannersJumpOpensAnOlderScreenThatAsksTheServer() throws Exception {
        long id = server.store.add("zd_message", new JSONObject().put("title", "Walk more").put("pushTime", "2016-05-01 08:00")
                .put("content", "<p>Ten thousand steps</p>")).getLong("id");
        server.store.add("banner", new JSONObject().put("i", "/banner/1.png").put("u",
                "rctp://android##com.zendaza.dongya.activity.MessageDetailActivity##{\"extra_id\":" + id + ",\"extra_title\":\"Message\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_home_main);
        ServerForTests.await(() -> {
            android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) home.getLayoutManager()
                    .findViewByPosition(0).findViewById(R.id.vp_home_bannner)).getChildAt(0);
            return pager.getChildCount() == 1 && pager.getChildAt(0).performClick();
        });
        com.zendaza.dongya.activity.MessageDetailActivity message = Robolectric.buildActivity(
                com.zendaza.dongya.activity.MessageDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = (TextView) message.findViewById(R.id.tv_message_title);
        ServerForTests.await(() -> "Walk more".contentEquals(title.getText()));
    }

    @Test
    public void theHomesScannerHandsTheScannedAddressOnToBeOpened() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_home_scanner).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // the camera is a device: the code is handed to the scanner's callback as its decoder hands it
        java.lang.reflect.Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        Result code = new Result("http://club.example/walk", null, null, BarcodeFormat.QR_CODE);
        ((BarcodeCallback) callback.get(((DecoratedBarcodeView) capture.findViewById(R.id.rc_capture_scanner))
                .getBarcodeView())).barcodeResult(new BarcodeResult(code, null));
        assertTrue(capture.isFinishing());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("http://club.example/walk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHomeShowsTheNewestPressureThePlansCoinsAndTheRecommendedVideoClassWhichOpensIt() throws Exception {
        server.store.add("device_data", new JSONObject().put("user_id", user.getLong("id")).put("date", 20240301080000L)
                .put("value", new JSONObject().put("4012", "128;84").put("4013", "72")));
        server.store.add("classroom", new JSONObject().put("info_id", 7).put("title", "降压操跟我练").put("thumbnail", "")
                .put("read_num", "12").put("video_url", server.url() + "video/7.mp4").put("video_time", 312));
        // a running plan of 5 and 3 coins, the 3 taken today, which took over from an older one
        server.store.add("user_plan", new JSONObject().put("user_id", user.getLong("id")).put("task_plan_id", 1).put("start_time", 20240302000000L));
        server.store.add("user_plan", new JSONObject().put("user_id", user.getLong("id")).put("task_plan_id", 2).put("start_time", 20240301000000L));
        server.store.add("task_plan_task", new JSONObject().put("task_plan_id", 1).put("task_id", 11).put("task_name", "喝水").put("task_coin", 5));
        server.store.add("task_plan_task", new JSONObject().put("task_plan_id", 1).put("task_id", 12).put("task_name", "散步").put("task_coin", 3));
        server.store.add("plan_task_day", new JSONObject().put("key", user.getLong("id") + "@12@"
                + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())).put("status", 2));
        org.robolectric.android.controller.ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_home_main);
        RecyclerView.ViewHolder header = home.getAdapter().createViewHolder(home, home.getAdapter().getItemViewType(0));
        ServerForTests.await(() -> {
            home.getAdapter().bindViewHolder(header, 0);
            return "128/84".equals(((TextView) header.itemView.findViewById(R.id.home_index_blood_pressure_number)).getText().toString());
        });
        assertEquals("2024-03-01", ((TextView) header.itemView.findViewById(R.id.home_index_blood_pressure_time)).getText().toString());
        assertEquals("3", ((TextView) header.itemView.findViewById(R.id.tv_home_today_plan_progress_1)).getText().toString());
        assertEquals("8", ((TextView) header.itemView.findViewById(R.id.tv_home_today_plan_progress_2)).getText().toString());
        assertEquals(android.view.View.VISIBLE, header.itemView.findViewById(R.id.rl_home_recommend_product).getVisibility());

        // the recommended classes' row, as the list shows it below the header
        RecyclerView.ViewHolder row = home.getAdapter().createViewHolder(home, home.getAdapter().getItemViewType(1));
        home.getAdapter().bindViewHolder(row, 1);
        RecyclerView classes = (RecyclerView) row.itemView.findViewById(R.id.rv_home_main_recommend_product);
        RecyclerView.ViewHolder video = classes.getAdapter().createViewHolder(classes, 0);
        classes.getAdapter().bindViewHolder(video, 0);
        assertEquals("降压操跟我练", ((TextView) video.itemView.findViewById(R.id.adapter_health_title)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        video.itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RCHealthClassVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("info_id", 0));

        // back from the class twice, the home reloaded each time: its plan's task names go on rolling
        for (int i = 0; i < 2; i++) {
            View before = home.findViewHolderForAdapterPosition(0).itemView;
            shown.pause().stop().restart().start().resume();
            ServerForTests.await(() -> home.findViewHolderForAdapterPosition(0).itemView != before);
        }
        android.view.ViewGroup line = (android.view.ViewGroup) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_home_today_plan_desc);
        String names = ((TextView) line.getChildAt(0)).getText() + "|" + ((TextView) line.getChildAt(1)).getText();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(!names.equals(((TextView) line.getChildAt(0)).getText() + "|" + ((TextView) line.getChildAt(1)).getText()));
    }

    @Test
    public void messageHomeShowsEachKindsLastPushAndUnreadCountAndOpensItsList() throws Exception {
        // two coin messages were pushed
        com.galrarix.push.PushPreference.savePushData(new JSONObject().put("type", 11)
                .put("content", "签到获得5金币").put("time", "20180305083000").toString());
        com.galrarix.push.PushPreference.savePushData(new JSONObject().put("type", 11)
                .put("content", "邀请好友获得100金币").put("time", "20180305093000").toString());
        com.galrarix.manger.BaseActivity host = Robolectric.buildActivity(com.galrarix.manger.BaseActivity.class)
                .setup().get();
        com.galrarix.app.home.fragment.MessageMainFragment messages = new com.galrarix.app.home.fragment.MessageMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();

        android.widget.ListView list = (android.widget.ListView) messages.getView().findViewById(R.id.message_main_list);
        assertEquals(4, list.getAdapter().getCount());
        android.view.View coins = list.getAdapter().getView(0, null, list);
        assertEquals(host.getString(R.string.message_integral),
                ((TextView) coins.findViewById(R.id.adapter_message_main_title)).getText().toString());
        assertEquals("邀请好友获得100金币", ((TextView) coins.findViewById(R.id.adapter_message_main_content)).getText().toString());
        assertEquals("2", ((TextView) coins.findViewById(R.id.adapter_message_main_number)).getText().toString());
        android.view.View system = list.getAdapter().getView(3, null, list);
        assertEquals(host.getString(R.string.message_not_data),
                ((TextView) system.findViewById(R.id.adapter_message_main_content)).getText().toString());

        list.performItemClick(coins, 0, 0);
        assertEquals(com.galrarix.app.message.MessageIntegralActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, com.galrarix.push.PushPreference.getDataCountFromType(11));
    }

    @Test
    public void informationScreenSavesTheNewSexAndNicknameAndLeavesTheRest() throws Exception {
        user.put("user_name", "小丫").put("height", "165");
        com.galrarix.app.my.MyEditInformationActivity info = Robolectric.buildActivity(
                com.galrarix.app.my.MyEditInformationActivity.class).setup().get();
        assertEquals(info.getString(R.string.woman), ((TextView) info.findViewById(R.id.sex_next)).getText().toString());

        info.findViewById(R.id.my_sex_rl).performClick();
        android.app.Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(com.galrarix.lib.base.R.id.dialog_choose_photo_from_phonelist).performClick();
        // the server keeps it before its reply reaches the screen
        ServerForTests.await(() -> "1".equals(user.optString("sex"))
                && info.getString(R.string.man).equals(((TextView) info.findViewById(R.id.sex_next)).getText().toString()));

        info.findViewById(R.id.my_name_rl).performClick();
        android.content.Intent toName = shadowOf(info).getNextStartedActivity();
        com.galrarix.app.my.WriteNameActivity write = Robolectric.buildActivity(
                com.galrarix.app.my.WriteNameActivity.class, toName).setup().get();
        ((android.widget.EditText) write.findViewById(R.id.et_edit_name)).setText("大丫");
        write.findViewById(R.id.tv_head_right).performClick();
        shadowOf(info).receiveResult(toName, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        ServerForTests.await(() -> "大丫".equals(user.optString("user_name"))
                && "大丫".equals(PreferncesUserInfo.getUserInfo().getUser_name()));
        assertEquals("165", user.getString("height"));
        assertEquals(1, PreferncesUserInfo.getUserInfo().getSex());
    }

    @Test
    public void settingsShowTheBoundPhoneAndTheCacheAndSigningOutLeadsToLogin() throws Exception {
        // a picture that the app's Glide kept on disk (Glide set up anew: it keeps an earlier test's app)
        com.bumptech.glide.Glide.tearDown();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
        java.nio.file.Files.write(picture.toPath(), new byte[3000]);
        com.bumptech.glide.request.FutureTarget<java.io.File> cached = com.bumptech.glide.Glide
                .with(RuntimeEnvironment.getApplication()).downloadOnly().load(picture).submit();
        ServerForTests.await(cached::isDone);
        com.galrarix.app.my.MySettingMainActivity settings = Robolectric.buildActivity(
                com.galrarix.app.my.MySettingMainActivity.class).setup().get();
        assertTrue(((TextView) settings.findViewById(R.id.my_setting_clear_text)).getText().toString().endsWith("KB"));
        settings.findViewById(R.id.my_setting_binding_phone_rl).performClick();
        android.content.Intent toBindings = shadowOf(settings).getNextStartedActivity();
        com.galrarix.app.my.MySettingBindingActivity bindings = Robolectric.buildActivity(
                com.galrarix.app.my.MySettingBindingActivity.class, toBindings).setup().get();
        assertEquals("13912345678", ((TextView) bindings.findViewById(R.id.tv_show_my_phone)).getText().toString());
        assertEquals(bindings.getString(R.string.sure_phone_binding),
                ((TextView) bindings.findViewById(R.id.phone_binding_text_click)).getText().toString());

        // the app's screen stack is static: leave only this test's screens for sign-out to close
        com.galrarix.manger.ScreenManger.getActivityStack().retainAll(java.util.Arrays.asList(settings, bindings));
        bindings.findViewById(R.id.exit_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("", PreferncesBasicInfo.getAppLastToken());
        android.content.Intent toLogin = shadowOf(bindings).getNextStartedActivity();
        assertEquals(com.galrarix.app.basic.LoginActivity.class.getName(), toLogin.getComponent().getClassName());
    }

    @Test
    public void aRowGivenNoPictureWhileItsLastIsLoadingKeepsItsPlaceholder() throws Exception {
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "row.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.widget.ImageView row = new android.widget.ImageView(RuntimeEnvironment.getApplication());
        row.setLayoutParams(new android.view.ViewGroup.LayoutParams(40, 40));
        com.galrarix.lib.base.unit.RCImageShow.loadUrl(picture.getPath(), row, com.galrarix.lib.base.unit.RCImageShow.MODE_CROP);
        com.bumptech.glide.request.Request first = new com.bumptech.glide.request.target.DrawableImageViewTarget(row).getRequest();
        com.galrarix.lib.base.unit.RCImageShow.loadUrl("", row, com.galrarix.lib.base.unit.RCImageShow.MODE_CROP, R.mipmap.btn_hbp_consult);
        android.graphics.drawable.Drawable placeholder = row.getDrawable();
        ServerForTests.await(() -> first.isComplete() || first.isFailed() || first.isCleared());
        org.junit.Assert.assertSame(placeholder, row.getDrawable());
    }

    @Test
    public void aDeviceBoundByItsSerialNumberShowsAmongMyDevices() throws Exception {
        server.store.add("device", new JSONObject().put("device_id", 1204010).put("device_name", "i5血压计")
                .put("bind_url", "rctp://android##com.galrarix.deviceplatform.app.binding.sn.RCSnNumberActivity##{\"device_id\":1204010}")
                .put("data_url", ""));
        MyDeviceActivity devices = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        ServerForTests.await(() -> devices.findViewById(R.id.devices_dont_data_ll_dy).getVisibility() == android.view.View.VISIBLE);

        // the devices that can be bound, and the binding screen of the one chosen
        devices.findViewById(R.id.devices_dont_data_bind_other).performClick();
        com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity choose = Robolectric.buildActivity(
                com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();
        android.widget.ListView models = (android.widget.ListView) choose.findViewById(R.id.rc_view_listview);
        ServerForTests.await(() -> models.getAdapter().getCount() == 1);
        models.performItemClick(models.getAdapter().getView(0, null, models), 0, 0);
        android.content.Intent toSn = shadowOf(choose).getNextStartedActivity();
        assertEquals(1204010, toSn.getIntExtra("device_id", 0));

        com.galrarix.deviceplatform.app.binding.sn.RCSnNumberActivity sn = Robolectric.buildActivity(
                com.galrarix.deviceplatform.app.binding.sn.RCSnNumberActivity.class, toSn).setup().get();
        ((android.widget.EditText) sn.findViewById(R.id.rc_sn_number_sn)).setText("SN20180305");
        ((android.widget.EditText) sn.findViewById(R.id.rc_sn_number_code)).setText("8866");
        sn.findViewById(R.id.rc_sn_number_binding).performClick();
        ServerForTests.await(sn::isFinishing);
        assertEquals("SN20180305", server.store.find("device_bind", "user_id", user.getLong("id")).getString("sn"));

        shadowOf(Looper.getMainLooper()).idle();
        MyDeviceActivity again = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) again.findViewById(R.id.rv_my_device);
        ServerForTests.await(() -> rows.getAdapter().getItemCount() == 1);
        android.support.v7.widget.RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals("i5血压计", ((TextView) holder.itemView.findViewById(R.id.tv_item_my_device_name)).getText().toString());
    }
    @Test
    public void stepDataScreenListsTheRecordedSteps() throws Exception {
        com.galrarix.db.step.DBDataStep steps = new com.galrarix.db.step.DBDataStep(org.robolectric.RuntimeEnvironment.getApplication());
        com.galrarix.db.step.StepInfoDTO record = new com.galrarix.db.step.StepInfoDTO();
        record.setTimes(20240305143L);
        record.setStep(120);
        record.setDate("20240305");
        steps.addStepInfo(record);
        ServerForTests.await(() -> steps.selectAllDate().size() == 1);
        IpActivity ip = Robolectric.setupActivity(IpActivity.class);
        byText(ip, R.string.ip_step_data).performClick();
        DBDateShowActivtiy shown = Robolectric.buildActivity(DBDateShowActivtiy.class,
                shadowOf(ip).getNextStartedActivity()).setup().get();
        android.widget.ListView list = (android.widget.ListView) shown.findViewById(R.id.lv);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("20240305143000", ((TextView) row.findViewById(R.id.ip_2)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.ip_3)).getText().toString());
    }
    @Test
    public void remindDataScreenListsTheSavedReminders() throws Exception {
        com.galrarix.db.taskRemind.TaskReMindDTO remind = new com.galrarix.db.taskRemind.TaskReMindDTO();
        remind.setTaskId(7);
        remind.setTaskRemindTime("08:30");
        remind.setTaskRemindMsg("喝水");
        new com.galrarix.db.taskRemind.DBTaskReMind(RuntimeEnvironment.getApplication()).addTargetInfo(remind);
        IpActivity ip = Robolectric.setupActivity(IpActivity.class);
        byText(ip, R.string.ip_remind_data).performClick();
        DBDateShowActivtiy shown = Robolectric.buildActivity(DBDateShowActivtiy.class,
                shadowOf(ip).getNextStartedActivity()).setup().get();
        android.widget.ListView list = (android.widget.ListView) shown.findViewById(R.id.lv);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("08:30", ((TextView) row.findViewById(R.id.ip_2)).getText().toString());
        assertEquals("喝水", ((TextView) row.findViewById(R.id.ip_3)).getText().toString());
    }
    @Test
    public void ipSwitchSizedToItsTextShowsTheTextBeforeTheTrack() throws Exception {
        IpActivity ip = Robolectric.setupActivity(IpActivity.class);
        com.galrarix.app.tasklibrary.utils.Switch debug = (com.galrarix.app.tasklibrary.utils.Switch) ip.findViewById(R.id.switches_sw0);
        // as a wrap_content width in a wide row measures it
        debug.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        android.graphics.Paint label = new android.graphics.Paint();
        label.setTextSize(15 * ip.getResources().getDisplayMetrics().scaledDensity);
        float track = debug.getMeasuredHeight() * 52f / 30;
        assertEquals(true, debug.getMeasuredWidth() - track >= label.measureText(ip.getString(R.string.ip_debug)));
    }
}
