package com.zendaza.dongya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaza.dongya.activity.ApplicationActivity;
import com.zendaza.dongya.activity.DietaryQuestionnaireActivity;
import com.zendaza.dongya.activity.EditInfoActivity;
import com.zendaza.dongya.activity.EnergyConversionActivity;
import com.zendaza.dongya.activity.EnergyExchangeDetailsActivity;
import com.zendaza.dongya.activity.ExerciseQuestionnaireActivity;
import com.zendaza.dongya.activity.FeedbackActivity;
import com.zendaza.dongya.activity.FlowExchangeActivity;
import com.zendaza.dongya.activity.ForgetPwdActivity;
import com.zendaza.dongya.activity.HouseActivity;
import com.zendaza.dongya.activity.MessageDetailActivity;
import com.zendaza.dongya.activity.MyActivitiesActivity;
import com.zendaza.dongya.activity.MyZoeActivity;
import com.zendaza.dongya.activity.RecieverAddressActivity;
import com.zendaza.dongya.activity.RegisterActivity;
import com.zendaza.dongya.activity.PsychologyDetailActivity;
import com.zendaza.dongya.activity.PsychologyListActivity;
import com.zendaza.dongya.activity.ResetPwdActivity;
import com.zendaza.dongya.activity.SetPhoneActivity;
import com.zendaza.dongya.activity.WebDownloadView;
import com.zendaza.dongya.activity.SettingActivity;
import com.zendaza.dongya.activity.SleepQuestionnaireActivity;
import com.zendaza.dongya.activity.TypeActivity;
import com.zendaza.dongya.activity.WebKangweiView;
import com.zendaza.dongya.activity.WebMobileView;
import com.zendaza.dongya.activity.WebOtherView;
import com.zendaza.dongya.activity.WebpageView;
import com.zendaza.dongya.activity.WellcomeActivity;
import com.zendaza.dongya.download.FileDownloader;
import com.zendaza.dongya.hang.HangWindowHelper;
import com.zendaza.dongya.hang.HangWindowService;
import com.zendaza.dongya.service.LDLService;

import com.galrarix.app.util.JsFunctionToActivity;
import com.galrarix.view.myhandler.MyHandler;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ServerForTests;
import backend.StandInServer;

/** The older DongYa screens, run on the app's AppContext against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DongYaScreensTest {

    private StandInServer server;
    private AppContext app;

    @Before
    public void setUp() {
        server = ServerForTests.start();
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws IllegalAccessException {
        ServerForTests.cancelTimers();
        server.stop();
    }

    @Test
    public void feedbackReachesTheServerOnlyWhenLongEnough() throws Exception {
        app.setUserId(5);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        Button submit = activity.findViewById(R.id.btn_submit);
        EditText content = activity.findViewById(R.id.et_content);

        content.setText("too short");
        assertFalse(submit.isEnabled());
        content.setText("the step count stops at night");
        assertTrue(submit.isEnabled());
        submit.performClick();

        ServerForTests.await(activity::isFinishing);
        JSONObject feedback = server.store.all("zd_feedback").get(0);
        assertEquals("the step count stops at night", feedback.getString("content"));
        assertEquals("5", feedback.getString("userid"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        long userId = server.store.add("zd_user", new JSONObject().put("mobile", "13800001111").put("password", "old-secret")).getLong("id");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_username)).setText("13800001111");
        ((EditText) forget.findViewById(R.id.et_security_code)).setText("123456"); // an older text's code
        forget.findViewById(R.id.btn_find).performClick();
        ServerForTests.await(() -> forget.findViewById(R.id.btn_find).isEnabled());
        assertTrue(forget.findViewById(R.id.btn_security_code).isEnabled()); // a new code can be asked for
        forget.findViewById(R.id.btn_security_code).performClick();
        ServerForTests.await(() -> !server.store.all("zd_verify").isEmpty());

        ((EditText) forget.findViewById(R.id.et_security_code)).setText("000000".equals(code()) ? "111111" : "000000");
        forget.findViewById(R.id.btn_find).performClick();
        ServerForTests.await(() -> forget.findViewById(R.id.btn_find).isEnabled());
        assertFalse(forget.isFinishing());

        ((EditText) forget.findViewById(R.id.et_security_code)).setText(code());
        forget.findViewById(R.id.btn_find).performClick();
        ServerForTests.await(forget::isFinishing);
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, next.getIntExtra("user_id", 0));

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_new_password)).setText("new-secret");
        ((EditText) reset.findViewById(R.id.et_new_password_again)).setText("new-secrex");
        reset.findViewById(R.id.btn_ok).performClick();
        assertEquals("old-secret", server.store.find("zd_user", "id", userId).getString("password"));
        ((EditText) reset.findViewById(R.id.et_new_password_again)).setText("new-secret");
        reset.findViewById(R.id.btn_ok).performClick();
        ServerForTests.await(reset::isFinishing);
        assertEquals("new-secret", server.store.find("zd_user", "id", userId).getString("password"));
    }

    @Test
    public void messageDetailShowsTheStoredMessage() throws Exception {
        long id = server.store.add("zd_message", new JSONObject().put("title", "Walk more").put("pushTime", "2016-05-01 08:00")
                .put("content", "<p>Ten thousand steps</p>")).getLong("id");
        Intent intent = new Intent(app, MessageDetailActivity.class).putExtra("extra_id", (int) id).putExtra("extra_title", "Message");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_message_title);
        ServerForTests.await(() -> "Walk more".contentEquals(title.getText()));
        assertEquals("Walk more", title.getText().toString());
        assertEquals("2016-05-01 08:00", ((TextView) activity.findViewById(R.id.tv_message_time)).getText().toString());
    }

    @Test
    public void webScreensOpenTheirPage() {
        for (Class<? extends Activity> screen : Arrays.asList(WebpageView.class, WebMobileView.class, WebOtherView.class, WebKangweiView.class)) {
            String url = server.url() + "page/" + screen.getSimpleName();
            Intent intent = new Intent(app, screen).putExtra("extra_title", "Page").putExtra("extra_url", url).putExtra("extra_flag", true);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            WebView web = (WebView) activity.findViewById(R.id.webview);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            assertEquals("Page", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
            for (String link : Arrays.asList(url + "?q=a%2Bb%26c", url + "?off=50%")) {
                assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
                assertEquals(link, shadowOf(web).getLastLoadedUrl());
            }
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "androidcallback://%7B%22type%22%3Afalse%7D");
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertFalse(activity.isFinishing());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theJavaScriptBridgeReloadsTheWebPageGoesBackAndThenClosesIt() {
        Intent intent = new Intent(app, WebpageView.class).putExtra("extra_title", "Page").putExtra("extra_url", server.url() + "page/bridge");
        WebpageView page = Robolectric.buildActivity(WebpageView.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        JsFunctionToActivity bridge = new JsFunctionToActivity(new MyHandler(page), page, web);
        bridge.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).setCanGoBack(true);
        bridge.setDeviceStatus(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        bridge.setDeviceStatus(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePetWearsTheClothesBoughtInItsHouseAndTheOutfitIsSaved() throws Exception {
        app.setUserId(5);
        server.store.add("zd_points", new JSONObject().put("userid", "5").put("points", 100));
        server.store.add("zd_grade", new JSONObject().put("grade", 1).put("grade_name", "Kitten"));
        server.store.add("zd_grade", new JSONObject().put("grade", 2).put("grade_name", "Cat").put("jifen", 500).put("addition", 5));
        server.store.add("zd_apparel", new JSONObject().put("kind", "dress").put("apparel_name", "Red hat").put("apparel_body", "head")
                .put("sale_price", 30).put("level_grade", 1).put("addition", 2));
        ActivityController<HouseActivity> controller = Robolectric.buildActivity(HouseActivity.class).setup();
        HouseActivity house = controller.get();
        ServerForTests.await(() -> "Kitten".equals(((TextView) house.findViewById(R.id.house_tv_lv)).getText().toString()));
        ListView dresses = house.findViewById(R.id.house_lv_dress);
        dresses.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.adopt_btn_main).performClick();
        ServerForTests.await(() -> ((JSONObject) dresses.getItemAtPosition(0)).optInt("is_buy") == 1);
        assertEquals(70, server.store.all("zd_points").get(0).getInt("points") - server.store.all("zd_spent").get(0).getInt("salejifen"));

        dresses.performItemClick(null, 0, 0);
        assertEquals(1, ((JSONObject) dresses.getItemAtPosition(0)).optInt("is_add"));
        house.finish();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ServerForTests.await(house::isFinishing);
        assertEquals(1, server.store.all("zd_apparel_user").get(0).getInt("is_add"));
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(HouseActivity.ACTION_BUBBLE).putExtra("myBubble", new String[]{"Feed me"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("Feed me".contentEquals(((TextView) house.findViewById(R.id.tv_bubble_house)).getText())); // a closed house hears no more
    }

    @Test
    public void stepsOfTheStepAppAreUploadedOnlyWhenAsked() throws Exception {
        app.setUserId(8);
        ResolveInfo stepApp = new ResolveInfo();
        stepApp.serviceInfo = new ServiceInfo();
        stepApp.serviceInfo.packageName = "cn.ledongli.ldl";
        stepApp.serviceInfo.name = "cn.ledongli.ldl.StepService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("cn.ledongli.ldl.ledongliservice"), stepApp);
        Robolectric.setupService(LDLService.class);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        List<Intent> updates = new ArrayList<Intent>();
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.dongya.step.sport.ldl.update"));

        Intent step = new Intent(LDLService.ACTION_RECEIVE_STEP).putExtra("step", 4321).putExtra("time", 1462060800000L);
        broadcasts.sendBroadcast(step);
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts.sendBroadcast(new Intent("com.dongya.step.sport.ldl.update2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cn.ledongli.ldl.StepService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        broadcasts.sendBroadcast(step);
        ServerForTests.await(() -> !updates.isEmpty());

        assertEquals(1, server.store.all("zd_steps").size());
        JSONObject steps = server.store.all("zd_steps").get(0);
        assertEquals(4321, steps.getInt("stepNum"));
        assertEquals(1462060800L, steps.getLong("uploadTime"));
        assertEquals("8", steps.getString("userid"));
    }

    @Test
    public void settingsKeepThePushChoicesAndOpenFeedback() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat quiet = settings.findViewById(R.id.sw_not_disturb);
        SwitchCompat receive = settings.findViewById(R.id.sw_receive);
        assertFalse(quiet.isChecked());
        assertTrue(receive.isChecked());

        quiet.setChecked(true);
        receive.setChecked(false);
        assertTrue(app.getPreferences().getBoolean("mode_not_disturb", false));
        assertFalse(app.getPreferences().getBoolean("msg_receive_push", true));
        assertArrayEquals(new int[]{23, 0, 8, 0}, PushAgent.getInstance(app).getNoDisturbMode());
        assertFalse(PushAgent.getInstance(app).isEnabled());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.sw_not_disturb)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.sw_receive)).isChecked());

        settings.findViewById(R.id.ll_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void energyPointsBuyGoodsSentToTheChosenAddress() throws Exception {
        app.setUserId(9);
        server.store.add("zd_points", new JSONObject().put("userid", "9").put("points", 500));
        long goodsId = server.store.add("zd_goods", new JSONObject().put("shop_name", "Skipping rope").put("salejifen", 300)
                .put("marketprice", 2590).put("goods_type", 1).put("shop_from", "DongYa")).getLong("id");
        server.store.add("zd_province", new JSONObject().put("provinceId", 11).put("province", "Beijing"));
        server.store.add("zd_city", new JSONObject().put("cityId", 1101).put("city", "Beijing City").put("provinceId", 11));
        server.store.add("zd_area", new JSONObject().put("areaId", 110105).put("area", "Chaoyang").put("cityId", 1101));

        EnergyConversionActivity conversion = Robolectric.buildActivity(EnergyConversionActivity.class).setup().get();
        TextView points = conversion.findViewById(R.id.tv_energy_points);
        ServerForTests.await(() -> "500".equals(points.getText().toString()));
        ListView goods = conversion.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_energy);
        goods.performItemClick(null, 0, 0);

        EnergyExchangeDetailsActivity details = Robolectric.buildActivity(EnergyExchangeDetailsActivity.class,
                shadowOf(conversion).getNextStartedActivity()).setup().get();
        assertEquals("Skipping rope", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(details.findViewById(R.id.btn_exchange).isEnabled());
        details.findViewById(R.id.btn_exchange).performClick();
        Intent toAddress = shadowOf(details).getNextStartedActivity();
        assertEquals(goodsId, toAddress.getIntExtra("extra_id", 0));

        RecieverAddressActivity address = Robolectric.buildActivity(RecieverAddressActivity.class, toAddress).setup().get();
        pick(address, R.id.tv_province);
        pick(address, R.id.tv_city);
        pick(address, R.id.tv_area);
        ((EditText) address.findViewById(R.id.et_name)).setText("Li Lei");
        ((EditText) address.findViewById(R.id.et_phone)).setText("13800002222");
        address.findViewById(R.id.btn_ok).performClick();
        assertTrue(server.store.all("zd_exchange").isEmpty());
        ((EditText) address.findViewById(R.id.et_address)).setText("1 Park Road");
        server.store.add("zd_spent", new JSONObject().put("userid", "9").put("salejifen", 300));
        address.findViewById(R.id.btn_ok).performClick();
        ServerForTests.await(() -> "能量不足".equals(ShadowToast.getTextOfLatestToast())); // the server's refusal is told
        assertFalse(address.isFinishing());
        server.store.remove("zd_spent", "userid", "9");
        address.findViewById(R.id.btn_ok).performClick();

        ServerForTests.await(address::isFinishing);
        JSONObject exchange = server.store.all("zd_exchange").get(0);
        assertEquals("BeijingBeijing CityChaoyang1 Park Road", exchange.getString("detail_address"));
        assertEquals("Li Lei", exchange.getString("get_name"));
        assertEquals(String.valueOf(goodsId), exchange.getString("goodId"));
        assertTrue(conversion.isFinishing());
    }

    @Test
    public void flowPackageIsExchangedForTheChosenSize() throws Exception {
        app.setUserId(9);
        server.store.add("zd_points", new JSONObject().put("userid", "9").put("points", 100));
        long goodsId = server.store.add("zd_goods", new JSONObject().put("shop_name", "Data").put("salejifen", 80).put("goods_type", 2)).getLong("id");
        server.store.add("zd_flow", new JSONObject().put("package", "100M").put("useFlowScope", 1).put("flowValid", "1").put("flowId", 7));
        Intent intent = new Intent(app, FlowExchangeActivity.class).putExtra("extra_id", (int) goodsId);
        FlowExchangeActivity flow = Robolectric.buildActivity(FlowExchangeActivity.class, intent).setup().get();
        Button confirm = flow.findViewById(R.id.btn_confirm);
        ServerForTests.await(() -> flow.findViewById(R.id.btn_flow).getTag() instanceof org.json.JSONArray);
        assertEquals("100", ((TextView) flow.findViewById(R.id.tv_points)).getText().toString());
        flow.findViewById(R.id.btn_flow).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(confirm.isEnabled());
        ((EditText) flow.findViewById(R.id.et_phone)).setText("13800005555");
        confirm.performClick();

        ServerForTests.await(flow::isFinishing);
        JSONObject exchange = server.store.all("zd_exchange").get(0);
        assertEquals("7", exchange.getString("flowId"));
        assertEquals("100M", exchange.getString("packageSize"));
        assertEquals("13800005555", exchange.getString("mobile_num"));

        // among the exchange records, with the date and time of the exchange
        ActivityController<EnergyConversionActivity> controller = Robolectric.buildActivity(EnergyConversionActivity.class).setup();
        EnergyConversionActivity conversion = controller.get();
        conversion.findViewById(R.id.rb_record).performClick();
        ListView records = conversion.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_energy);
        ServerForTests.await(() -> records.getAdapter().getCount() == 1);
        String booked = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(exchange.getLong("book_time") * 1000));
        assertEquals("Data  " + booked, ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_energy_name)).getText().toString());
        controller.recreate(); // turned: the same two tabs, not a second pair on top
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void phoneIsBoundWithTheTextedCode() throws Exception {
        long userId = server.store.add("zd_user", new JSONObject().put("mobile", "")).getLong("id");
        app.setUserId((int) userId);
        SetPhoneActivity phone = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_index_user)).setText("13800003333");
        phone.findViewById(R.id.btn_save_record).performClick();
        ServerForTests.await(() -> !server.store.all("zd_verify").isEmpty());
        ((EditText) phone.findViewById(R.id.et_index_code)).setText(code());
        phone.findViewById(R.id.btn_index_go).performClick();

        ServerForTests.await(phone::isFinishing);
        assertEquals("13800003333", server.store.find("zd_user", "id", userId).getString("mobile"));
        assertEquals("13800003333", app.getUserInfo().getTel());
        assertEquals(ResetPwdActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());

        server.stop(); // no network
        SetPhoneActivity offline = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        ((EditText) offline.findViewById(R.id.et_index_user)).setText("13800003333");
        offline.findViewById(R.id.btn_save_record).performClick();
        ServerForTests.await(() -> offline.getString(R.string.app_not_network).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void articlesOfATagListAndOpen() throws Exception {
        long id = server.store.add("zd_article", new JSONObject().put("tag", "sleep").put("title", "Sleep \\u597d").put("brief", "Go to bed early")
                .put("view_num", "12").put("created", "2016-05-01").put("content", "<p>Dark &amp; quiet</p>")).getLong("id");
        server.store.add("zd_article", new JSONObject().put("tag", "mood").put("title", "Smile"));
        Intent intent = new Intent(app, PsychologyListActivity.class).putExtra("extra_tag", "sleep");
        PsychologyListActivity list = Robolectric.buildActivity(PsychologyListActivity.class, intent).setup().get();
        ListView articles = list.findViewById(R.id.listView);
        list.onRefreshBegin(null);
        ServerForTests.await(() -> articles.getAdapter().getCount() > 0);
        assertEquals(1, articles.getAdapter().getCount());
        TextView title = articles.getAdapter().getView(0, null, articles).findViewById(R.id.tv_article_title);
        assertEquals("Sleep 好", title.getText().toString());

        articles.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("extra_id", 0));
        PsychologyDetailActivity detail = Robolectric.buildActivity(PsychologyDetailActivity.class, open).setup().get();
        detail.onRefreshBegin(null);
        TextView views = detail.findViewById(R.id.tv_psychology_detail_num);
        ServerForTests.await(() -> views.getText().length() > 0);
        assertEquals("12", views.getText().toString());
        assertEquals("<style>img { width:100%; border:0;}</style><p>Dark & quiet</p>",
                shadowOf((WebView) detail.findViewById(R.id.webView_psychology_detail)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void recommendedAppIsDownloadedAndOpened() throws Exception {
        File dir = Files.createTempDirectory("dongya").toFile();
        Field downloadDir = ApplicationActivity.class.getDeclaredField("downloadDir");
        downloadDir.setAccessible(true);
        downloadDir.set(null, dir.getPath() + "/");
        StringBuilder apk = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            apk.append("step").append(i % 10);
        }
        server.store.add("zd_file", new JSONObject().put("name", "pedometer.apk").put("content", apk.toString()));
        server.store.add("zd_application", new JSONObject().put("title", "Pedometer").put("introduce", "Counts steps")
                .put("urladdress", server.url() + "download/pedometer.apk").put("smallfile", ""));

        ApplicationActivity activity = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        ListView apps = activity.findViewById(R.id.listView);
        activity.onRefreshBegin(null);
        ServerForTests.await(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
        View item = apps.getAdapter().getView(0, null, apps);
        assertEquals("Pedometer", ((TextView) item.findViewById(R.id.tv_app_name)).getText().toString());
        item.findViewById(R.id.btn_download).performClick();

        ServerForTests.await(() -> item.findViewById(R.id.btn_download_open).getVisibility() == View.VISIBLE);
        File file = new File(dir, "pedometer.apk");
        assertEquals(apk.toString(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    @Test
    public void aRecommendedAppsRowShowsOnlyItsOwnAppsDownload() throws Exception {
        File dir = Files.createTempDirectory("dongya").toFile();
        Field downloadDir = ApplicationActivity.class.getDeclaredField("downloadDir");
        downloadDir.setAccessible(true);
        downloadDir.set(null, dir.getPath() + "/");
        server.store.add("zd_file", new JSONObject().put("name", "pedometer.apk").put("content", "counts the steps of the day"));
        server.store.add("zd_application", new JSONObject().put("title", "Pedometer").put("introduce", "Counts steps")
                .put("urladdress", server.url() + "download/pedometer.apk").put("smallfile", ""));
        server.store.add("zd_application", new JSONObject().put("title", "Sleep").put("introduce", "Times sleep")
                .put("urladdress", server.url() + "download/sleep.apk").put("smallfile", ""));

        ApplicationActivity activity = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        ListView apps = activity.findViewById(R.id.listView);
        activity.onRefreshBegin(null);
        ServerForTests.await(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 2);
        View pedometer = apps.getAdapter().getView(0, null, apps);
        pedometer.findViewById(R.id.btn_download).performClick();
        // the list scrolls while the pedometer downloads, and offers its row to the sleep app
        View sleep = apps.getAdapter().getView(1, pedometer, apps);
        assertEquals(View.VISIBLE, sleep.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, sleep.findViewById(R.id.btn_download_pause).getVisibility());

        ServerForTests.await(() -> pedometer.findViewById(R.id.btn_download_open).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sleep.findViewById(R.id.btn_download_open).getVisibility());
        assertEquals(0, ((ProgressBar) sleep.findViewById(R.id.pro_down)).getProgress());
        // a finished row taken by the sleep app shows its state, and the pedometer's new row can open it
        View again = apps.getAdapter().getView(1, pedometer, apps);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_download_open).getVisibility());
        assertEquals(0, ((ProgressBar) again.findViewById(R.id.pro_down)).getProgress());
        assertEquals(View.VISIBLE, apps.getAdapter().getView(0, sleep, apps).findViewById(R.id.btn_download_open).getVisibility());
    }

    @Test
    public void pausedAppDownloadGoesOnIntoAWholeFile() throws Exception {
        StringBuilder apk = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            apk.append("step").append(i % 10);
        }
        server.store.add("zd_file", new JSONObject().put("name", "pedometer.apk").put("content", apk.toString()));
        File file = new File(Files.createTempDirectory("dongya").toFile(), "pedometer.apk");
        AtomicInteger reported = new AtomicInteger();
        AtomicBoolean pauseAfterFirstBlock = new AtomicBoolean(true);
        FileDownloader[] downloader = new FileDownloader[1];
        downloader[0] = new FileDownloader(server.url() + "download/pedometer.apk", file.getPath(), 4, app, new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                reported.addAndGet(message.arg1);
                if (pauseAfterFirstBlock.getAndSet(false)) {
                    downloader[0].pause();
                }
                return true;
            }
        });
        downloader[0].getDownloadProgress();
        downloader[0].download();
        ServerForTests.await(() -> reported.get() > 0 && !downloader[0].isDownloading());
        int first = reported.get();

        assertEquals(0, downloader[0].getDownloadProgress().getCompleteSize());
        downloader[0].download();
        ServerForTests.await(() -> reported.get() == first + apk.length());
        assertEquals(apk.toString(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void resumedDownloadAsksNoMoreOfAFinishedPart() throws Exception {
        byte[] apk = new byte[4000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i / 3);
        }
        CountDownLatch firstPartWhole = new CountDownLatch(1);
        AtomicInteger refused = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(task -> new Thread(task).start());
        http.createContext("/", exchange -> { // answers ranges; the parts after the first wait until it is whole
            String[] range = exchange.getRequestHeaders().getFirst("Range").substring(6).split("-");
            int from = Integer.parseInt(range[0]), to = Integer.parseInt(range[1]);
            try {
                firstPartWhole.await(from > 0 ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            refused.addAndGet(from > to ? 1 : 0);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            exchange.sendResponseHeaders(from > to ? 416 : 206, from > to ? -1 : to - from + 1);
            exchange.getResponseBody().write(apk, from, Math.max(to - from + 1, 0));
            exchange.close();
        });
        http.start();
        File file = new File(Files.createTempDirectory("dongya").toFile(), "pedometer.apk");
        AtomicInteger reported = new AtomicInteger();
        FileDownloader downloader = new FileDownloader("http://127.0.0.1:" + http.getAddress().getPort() + "/pedometer.apk", file.getPath(), 4, app, new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                reported.addAndGet(message.arg1);
                return true;
            }
        });
        ThreadGroup parts = new ThreadGroup("download parts"); // holds the threads download() starts
        downloader.getDownloadProgress();
        for (int time = 0; time < 2; time++) {
            Thread start = new Thread(parts, downloader::download);
            start.start();
            start.join();
            if (time == 0) { // the first part comes whole, then the download is paused before the others begin
                ServerForTests.await(() -> reported.get() == 1000);
                downloader.pause();
                firstPartWhole.countDown();
            }
            ServerForTests.await(() -> parts.activeCount() == 0);
            assertEquals(time == 0 ? 1000 : 4000, downloader.getDownloadProgress().getCompleteSize());
        }
        http.stop(0);
        assertEquals(0, refused.get());
        assertEquals(4000, reported.get());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void linkFromADownloadPageIsDownloadedAndOpened() throws Exception {
        File dir = Files.createTempDirectory("dongya-web").toFile();
        Field webDir = WebDownloadView.class.getDeclaredField("WEB_DIR");
        webDir.setAccessible(true);
        webDir.set(null, dir.getPath() + "/");
        server.store.add("zd_file", new JSONObject().put("name", "game.apk").put("content", "a game for the pet"));
        Intent intent = new Intent(app, WebDownloadView.class).putExtra("extra_title", "Games").putExtra("extra_url", server.url() + "page/games");
        WebDownloadView page = Robolectric.buildActivity(WebDownloadView.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // a link to another page, plain or secure, opens in the page; an APK link is downloaded
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "page/more"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url().replace("http:", "https:") + "page/more"));
        // a phone link is no page for the web view to load, so it is kept from it
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "download/game.apk"));
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing());

        ServerForTests.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertEquals("a game for the pet", new String(Files.readAllBytes(new File(dir, "game.apk").toPath()), "UTF-8"));
    }

    @Test
    public void myActivitiesPageOnAndOpenWithTheUser() throws Exception {
        app.setUserId(4);
        for (int i = 1; i <= 12; i++) {
            server.store.add("zd_activity", new JSONObject().put("mem_userid", "4").put("title", "Walk " + i).put("html_path", server.url() + "act/" + i));
        }
        MyActivitiesActivity activity = Robolectric.buildActivity(MyActivitiesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.frag_list);
        ServerForTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        activity.onLoadMore();
        ServerForTests.await(() -> list.getAdapter().getCount() == 12);
        activity.onLoadMore();
        assertEquals(12, list.getAdapter().getCount());

        list.performItemClick(null, 11, 11);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebpageView.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url() + "act/12?mem_userid=4", open.getStringExtra("extra_url"));
    }

    @Test
    public void withoutActivitiesThePetShowsATip() throws Exception {
        app.setUserId(5);
        ActivityController<MyActivitiesActivity> controller = Robolectric.buildActivity(MyActivitiesActivity.class).setup();
        MyActivitiesActivity activity = controller.get();
        ServerForTests.await(() -> shadowOf(activity).peekNextStartedService() != null);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(HangWindowService.class.getName(), started.getComponent().getClassName());
        Robolectric.setupService(HangWindowService.class);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("window_bubble").putExtra("myBubble", new String[]{"Join a walk"}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Join a walk", HangWindowHelper.getBubbleText());
        controller.pause();
        assertEquals(null, HangWindowHelper.getBubbleText());
    }

    @Test
    public void dietaryAnswersAreSavedAndTheFirstOpensTheDietTab() throws Exception {
        app.setUserId(6);
        Intent intent = new Intent(app, DietaryQuestionnaireActivity.class).putExtra("huidiao", 2);
        ActivityController<DietaryQuestionnaireActivity> controller = Robolectric.buildActivity(DietaryQuestionnaireActivity.class, intent).setup();
        DietaryQuestionnaireActivity survey = controller.get();
        ServerForTests.await(() -> server.calls().size() == 1);
        Button finish = survey.findViewById(R.id.btn_finish_dietary);
        int[][] answers = {{R.id.dietary_rg_shape, R.id.dietary_rb_shape_2}, {R.id.dietary_rg_weather_1, R.id.dietary_rb_weather_3},
                {R.id.dietary_rg_character, R.id.dietary_rb_character_8}, {R.id.dietary_rg_big, R.id.dietary_rb_big_1},
                {R.id.dietary_rg_small, R.id.dietary_rb_small_4}, {R.id.dietary_rg_observation, R.id.dietary_rb_observation_10}};
        for (int[] answer : answers) {
            ((RadioGroup) survey.findViewById(answer[0])).check(answer[1]);
            assertFalse(finish.isEnabled());
        }
        ((RadioGroup) survey.findViewById(R.id.dietary_rg_weather_2)).check(R.id.dietary_rb_weather_5);
        assertEquals(-1, ((RadioGroup) survey.findViewById(R.id.dietary_rg_weather_1)).getCheckedRadioButtonId());
        ((RadioGroup) survey.findViewById(R.id.dietary_rg_describe)).check(R.id.dietary_rb_describe_14);
        assertTrue(finish.isEnabled());
        finish.performClick();

        ServerForTests.await(survey::isFinishing);
        JSONObject saved = server.store.find("zd_survey", "key", "6/2").getJSONObject("surverContent");
        assertEquals("{\"SHAPE\":2,\"WEATHER\":5,\"CHARACTER\":8,\"BIG\":1,\"SMALL\":4,\"OBSERVATION\":10,\"DESCRIBE\":14}", saved.toString());
        assertFalse(app.isDiet(6));
        controller.pause().stop().destroy();
        Intent next = shadowOf(survey).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("extra_pos", 0));

        DietaryQuestionnaireActivity again = Robolectric.buildActivity(DietaryQuestionnaireActivity.class, intent).setup().get();
        RadioGroup weather = again.findViewById(R.id.dietary_rg_weather_2);
        ServerForTests.await(() -> weather.getCheckedRadioButtonId() == R.id.dietary_rb_weather_5);
        assertTrue(((Button) again.findViewById(R.id.btn_finish_dietary)).isEnabled());
    }

    @Test
    public void exerciseAnswersKeepTheirExclusions() throws Exception {
        app.setUserId(7);
        app.setSport(7, false);
        Intent intent = new Intent(app, ExerciseQuestionnaireActivity.class).putExtra("huidiao", 1);
        ActivityController<ExerciseQuestionnaireActivity> controller = Robolectric.buildActivity(ExerciseQuestionnaireActivity.class, intent).setup();
        ExerciseQuestionnaireActivity survey = controller.get();
        ServerForTests.await(() -> server.calls().size() == 1);
        CheckBox none = survey.findViewById(R.id.cb_disease_1);
        CheckBox mild = survey.findViewById(R.id.cb_disease_2);
        CheckBox severe = survey.findViewById(R.id.cb_disease_5);
        mild.setChecked(true);
        severe.setChecked(true);
        assertFalse(mild.isChecked());
        ((CheckBox) survey.findViewById(R.id.cb_disease_9)).setChecked(true);
        none.setChecked(true);
        assertFalse(severe.isChecked());
        ((CheckBox) survey.findViewById(R.id.cb_like_3)).setChecked(true);
        ((RadioGroup) survey.findViewById(R.id.exercise_rg_strength)).check(R.id.exercise_rb_strength_2);
        ((RadioGroup) survey.findViewById(R.id.exercise_rg_frequency)).check(R.id.exercise_rb_frequency_4);
        ((RadioGroup) survey.findViewById(R.id.exercise_rg_duration)).check(R.id.exercise_rb_duration_1);
        ((RadioGroup) survey.findViewById(R.id.exercise_rg_long_bottom)).check(R.id.exercise_rb_long_6);
        ((RadioGroup) survey.findViewById(R.id.exercise_rg_objective)).check(R.id.exercise_rb_objective_3);
        Button finish = survey.findViewById(R.id.btn_finish_exercise);
        assertFalse(finish.isEnabled());
        ((RadioGroup) survey.findViewById(R.id.exercise_rg_far)).check(R.id.exercise_rb_far_2);
        ((RadioButton) survey.findViewById(R.id.exercise_rb_far_5)).setChecked(true);
        assertEquals(-1, ((RadioGroup) survey.findViewById(R.id.exercise_rg_far)).getCheckedRadioButtonId());
        assertTrue(finish.isEnabled());
        finish.performClick();

        ServerForTests.await(survey::isFinishing);
        JSONObject saved = server.store.find("zd_survey", "key", "7/3").getJSONObject("surverContent");
        assertEquals("1,0,0,0,0,0,0,0,0,0,0,0,0,0,0", saved.getString("DISEASE"));
        assertEquals("0,0,1,0,0,0,0,0", saved.getString("LIKE"));
        assertEquals(2, saved.getInt("STRENGTH"));
        assertEquals(6, saved.getInt("LONG"));
        assertEquals(5, saved.getInt("FAR"));
        controller.pause().stop().destroy();
        assertEquals(null, shadowOf(survey).getNextStartedActivity());

        // back on the screen after leaving it, the boxes show the saved answers again
        ActivityController<ExerciseQuestionnaireActivity> again = Robolectric.buildActivity(ExerciseQuestionnaireActivity.class, intent).setup();
        CheckBox like3 = again.get().findViewById(R.id.cb_like_3);
        CheckBox like5 = again.get().findViewById(R.id.cb_like_5);
        ServerForTests.await(like3::isChecked);
        like3.setChecked(false);
        like5.setChecked(true);
        again.pause().resume();
        ServerForTests.await(like3::isChecked);
        assertFalse(like5.isChecked());
    }

    @Test
    public void typeScreenSendsToTheQuestionnaireNotYetFilled() {
        app.setUserId(8);
        app.setDiet(8, false);
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class, new Intent(app, TypeActivity.class).putExtra("extra_pos", 1)).setup().get();
        assertTrue(((RadioButton) type.findViewById(R.id.rb_type2)).isChecked());
        assertEquals(HangWindowService.class.getName(), shadowOf(type).getNextStartedService().getComponent().getClassName());
        ((RadioGroup) type.findViewById(R.id.radioGroup)).check(R.id.rb_type1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(type).getNextStartedActivity();
        assertEquals(ExerciseQuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("huidiao", 0));
        assertTrue(type.isFinishing());
    }

    @Test
    public void sleepQuestionnaireAnswersOnceThenOpensTheSleepTab() throws Exception {
        app.setUserId(3);
        server.store.add("assessment_question", new JSONObject().put("assessment_id", "sleep").put("title", "Hours a night")
                .put("multiple", false).put("options", new JSONArray().put(new JSONObject().put("text", "8").put("score", 3))));
        Intent intent = new Intent(app, SleepQuestionnaireActivity.class).putExtra("huidiao", 3);
        SleepQuestionnaireActivity survey = Robolectric.buildActivity(SleepQuestionnaireActivity.class, intent).setup().get();
        ServerForTests.await(() -> survey.findViewById(R.id.lv_assessment_options) != null
                && ((ListView) survey.findViewById(R.id.lv_assessment_options)).getAdapter() != null);
        ListView options = survey.findViewById(R.id.lv_assessment_options);
        options.getAdapter().getView(0, null, options).findViewById(R.id.health_evaluation_single_context).performClick();
        survey.findViewById(R.id.btn_assessment_next).performClick();

        ServerForTests.await(survey::isFinishing);
        assertFalse(app.isSleep(3));
        assertEquals("3", server.store.all("assessment_answer").get(0).getString("score"));
        Intent next = shadowOf(survey).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("extra_pos", 0));
    }

    @Test
    public void signUpByPhoneThenTheProfileIsSaved() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.cb_service)).setChecked(true);
        ((EditText) register.findViewById(R.id.et_username)).setText("13800004444");
        register.findViewById(R.id.btn_security_code).performClick();
        ServerForTests.await(() -> !server.store.all("zd_verify").isEmpty());
        ((EditText) register.findViewById(R.id.et_security_code)).setText(code());
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        CheckBox terms = register.findViewById(R.id.cb_service);
        terms.performClick();
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        terms.performClick(); // ticked last
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        EditText password = register.findViewById(R.id.et_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod); // hidden at first
        register.findViewById(R.id.iv_is_visiable).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod); // 显示密码 shows it
        register.findViewById(R.id.btn_register).performClick();

        ServerForTests.await(register::isFinishing);
        long userId = server.store.find("zd_user", "mobile", "13800004444").getLong("id");
        assertEquals(userId, app.getUserId());
        Intent edit = shadowOf(register).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), edit.getComponent().getClassName());

        EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        info.findViewById(R.id.info_iv_icon).performClick(); // a gallery picture, then a crop app that gives no bitmap back
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/a.jpg")));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("output", "file:///sdcard/b.jpg"));
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Han Meimei");
        info.findViewById(R.id.info_btn_save).performClick();
        assertTrue(info.findViewById(R.id.info_btn_save).isEnabled());
        ((TextView) info.findViewById(R.id.info_tv_age)).setText("1990-05-01");
        ((TextView) info.findViewById(R.id.info_tv_height)).setText("165cm");
        ((TextView) info.findViewById(R.id.info_tv_weight)).setText("52kg");
        ((RadioGroup) info.findViewById(R.id.info_rg_sex)).check(R.id.info_rb_female);
        info.findViewById(R.id.info_btn_save).performClick();

        ServerForTests.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        JSONObject user = server.store.find("zd_user", "id", userId);
        assertEquals("Han Meimei", user.getString("mem_name"));
        assertEquals("165", user.getString("userHeight"));
        assertEquals("2", user.getString("userSex"));
        assertEquals("Han Meimei", app.getUserInfo().getNickname());

        MyZoeActivity zoe = Robolectric.buildActivity(MyZoeActivity.class).setup().get();
        TextView name = zoe.findViewById(R.id.tv_name);
        ServerForTests.await(() -> "Han Meimei".equals(name.getText().toString()));
    }

    @Test
    public void welcomeLeadsANewUserToSignIn() {
        WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_experience).performClick();
        assertEquals(com.galrarix.app.basic.LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, app.getUserId());
        assertEquals(3101, app.getVersionCode());
    }

    @Test
    public void afterABootAMinutesAlarmStartsTheStepService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.galrarix.service.DongYaStepService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Waits for the picker's choices to arrive, opens it and takes the first. */
    private static void pick(Activity activity, int id) {
        ServerForTests.await(() -> activity.findViewById(id).getTag() != null);
        activity.findViewById(id).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
    }

    private String code() {
        return server.store.all("zd_verify").get(0).optString("code");
    }
}
