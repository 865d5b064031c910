package com.galrarix.app.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.my.dialog.BindingPhoneDialog;
import com.galrarix.app.my.dialog.ExamineVersionDialog;
import com.galrarix.prefernces.PreferncesUserInfo;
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
 * The my page's screens against the stand-in server, as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        // Each test starts its own server and stops it afterwards, so no store carries over
        // between tests.
        server = ServerForTests.start();
        // The tests read coin and phone back from this object after the screens act, so it has to
        // be the record the server changes. Every test starts the user at 0 coins.
        user = ServerForTests.signIn(server, "t-my-page").put("coin", 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void serviceListShowsTheUsersServices() throws Exception {
        server.store.add("service", new JSONObject().put("user_id", user.getLong("id"))
                .put("server_name", "家庭医生年卡").put("server_period", "365天").put("user_name", "张三"));
        MyServiceListActivity activity = Robolectric.setupActivity(MyServiceListActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_my_service_list);
        // The list fills from a request that answers later, so wait for the row rather than
        // reading it at once.
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("家庭医生年卡", ((TextView) row.findViewById(R.id.adapter_my_service_name)).getText().toString());
    }

    @Test
    public void energyScreenShowsTheCoinsTheirEarningsAndSpendingAndThePublishedGoods() throws Exception {
        // The balance shown comes from the user's record, not from the notices: 5 earned and 30
        // spent would not give 35.
        user.put("coin", 35);
        server.store.add("notice", new JSONObject().put("user_id", user.getLong("id")).put("type", "11")
                .put("c", "签到第1天，获得5金币").put("coin", 5).put("t", 20240301080000L));
        // coins spent, as whoever runs the server fills them in
        server.store.add("notice", new JSONObject().put("user_id", user.getLong("id")).put("type", "11")
                .put("c", "兑换瑜伽垫").put("coin", -30).put("t", 20240302090000L));
        server.store.add("mall_goods", new JSONObject().put("name", "血压计"));
        server.store.add("mall_goods", new JSONObject().put("name", "体重秤"));
        com.galrarix.app.home.MyEnergyActivity activity = Robolectric.setupActivity(com.galrarix.app.home.MyEnergyActivity.class);
        // Goods names are joined with 、 in the order they were added. Waiting on this text means
        // the goods request has come back.
        ServerForTests.await(() -> ((TextView) activity.findViewById(R.id.money_exchange_tv)).getText().toString().equals("血压计、体重秤"));
        assertEquals("35", ((TextView) activity.findViewById(R.id.tv_energy_points)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.v2_fragment_my_energy_listview);
        // The income tab is shown first and lists only the positive notice. It shows the notice
        // with a sign and its t as yyyy-MM-dd.
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("+5", ((TextView) row.findViewById(R.id.v2_fragment_my_energy_listview_val)).getText().toString());
        assertEquals("2024-03-01", ((TextView) row.findViewById(R.id.v2_fragment_my_energy_listview_time)).getText().toString());
        // The record tab holds the spending, so the same list then shows the one -30 entry.
        activity.findViewById(R.id.rb_record_layout).performClick();
        ServerForTests.await(() -> list.getAdapter().getCount() == 1 && ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.v2_fragment_my_energy_listview_val)).getText().toString().equals("-30"));
    }

    @Test
    public void olderMyTabShowsTheBmiOfTheNewestWeightAndTheHeight() throws Exception {
        // BMI is weight over height in metres squared: 70 / 1.75² = 70 / 3.0625 ≈ 22.86. Shown to
        // one decimal, that is 22.9, which falls under 正常.
        user.put("height", 175);
        server.store.add("device_data", new JSONObject().put("user_id", user.getLong("id")).put("date", 20240301080000L)
                .put("value", new JSONObject().put("4043", "70")));
        com.galrarix.manger.BaseActivity host = Robolectric.setupActivity(com.galrarix.manger.BaseActivity.class);
        host.showContent(android.R.id.content, new com.galrarix.app.home.fragment.MyMainFragment());
        // Run the pending fragment transaction so the fragment's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView bmi = (TextView) host.findViewById(R.id.my_bmi_tv);
        ServerForTests.await(() -> bmi.getText().toString().equals("BMI:22.9"));
        assertEquals("正常", ((TextView) host.findViewById(R.id.my_bmi_state)).getText().toString());
    }

    @Test
    public void bindingPhoneDialogBindsTheNumberWithTheCodeSent() throws Exception {
        MyServiceListActivity host = Robolectric.setupActivity(MyServiceListActivity.class);
        // An array, so the listener lambda can set it.
        final boolean[] bound = {false};
        BindingPhoneDialog dialog = new BindingPhoneDialog(host);
        dialog.setBingListener(() -> bound[0] = true);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_binding_phone_number)).setText("13912345678");
        dialog.findViewById(R.id.dialog_binding_phone_get_code).performClick();
        // Asking for a code writes a verification record for the number. Wait for it before typing
        // a code.
        ServerForTests.await(() -> server.store.find("verification", "phone", "13912345678") != null);
        // Let the main thread handle the reply to the code request before the next click.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) dialog.findViewById(R.id.dialog_binding_phone_code)).setText("0000");
        // A code that does not match is refused with 验证码错误, and nothing is bound: the stored phone
        // stays -1.
        dialog.findViewById(R.id.dialog_binding_phone_sure).performClick();
        ServerForTests.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals("验证码错误"));
        assertEquals(-1, PreferncesUserInfo.getUserInfo().getPhone());

        // The right code is the one the server stored for this number.
        String code = server.store.find("verification", "phone", "13912345678").getString("code");
        ((EditText) dialog.findViewById(R.id.dialog_binding_phone_code)).setText(code);
        dialog.findViewById(R.id.dialog_binding_phone_sure).performClick();
        ServerForTests.await(() -> bound[0]);
        // Binding stores the number locally as a long and in the user's record as text. The
        // listener then fires and the dialog closes.
        assertEquals(13912345678L, PreferncesUserInfo.getUserInfo().getPhone());
        assertEquals("13912345678", user.getString("phone"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void bindingPhoneDialogRefusesANumberThatIsNoMobile() {
        MyServiceListActivity host = Robolectric.setupActivity(MyServiceListActivity.class);
        BindingPhoneDialog dialog = new BindingPhoneDialog(host);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_binding_phone_number)).setText("1291234567");
        dialog.findViewById(R.id.dialog_binding_phone_get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.all("verification").isEmpty());
    }

    @Test
    public void settingsCheckShowsAPublishedVersionAndInstallsItsDownload() throws Exception {
        // read once per process, so an earlier test's storage would stand here
        com.galrarix.unit.V2_UpdateUtil.mSdRootPath = android.os.Environment.getExternalStorageDirectory().getPath();
        server.store.add("apk_file", new JSONObject().put("name", "dongya.apk").put("content", "PK apk"));
        server.store.add("app_version", new JSONObject().put("version_desc", "新版本").put("force_update", 0)
                .put("download_url", server.url() + "apk/dongya.apk"));
        // Without leave to install packages, the download would not end in an install intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MySettingMainActivity activity = Robolectric.setupActivity(MySettingMainActivity.class);
        activity.findViewById(R.id.my_setting_examine_rl).performClick();
        ServerForTests.await(() -> ShadowDialog.getLatestDialog() instanceof ExamineVersionDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_examine_version_update).performClick();
        Intent[] install = new Intent[1];
        // The array carries the intent out of the lambda.
        ServerForTests.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The apk is handed over as a content URI through the app's file provider, not as a file
        // path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.zendaza.dongya.fileprovider", install[0].getData().getAuthority());
        // The download is saved under the app's storage directory as the package name plus .apk,
        // holding the served bytes.
        assertEquals("PK apk", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                com.galrarix.unit.V2_UpdateUtil.getappStorageDirectory(), "com.zendaza.dongya.apk"))));
    }
    @Test
    public void inviteScreenShowsTheCodeAndItsFriendsAndOpensTheFillingIn() throws Exception {
        server.store.add("invite", new JSONObject().put("user_id", user.getLong("id")).put("code", "AB12").put("count", 2));
        MyInviteFriendsActivity invite = Robolectric.setupActivity(MyInviteFriendsActivity.class);
        TextView code = (TextView) invite.findViewById(R.id.my_invite_number_code);
        ServerForTests.await(() -> code.getText().toString().equals("AB12"));
        assertEquals("2", ((TextView) invite.findViewById(R.id.invite_friends_number)).getText().toString());
        // The test expects 200 for two invited friends, which is 100 each, as the filling-in
        // gives.
        assertEquals("200", ((TextView) invite.findViewById(R.id.invite_reward_number)).getText().toString());
        invite.findViewById(R.id.goto_write_other_invite_number).performClick();
        assertEquals("我的邀请码：AB12", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_invite_friends_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_invite_friends_go).performClick();
        Intent fill = shadowOf(invite).getNextStartedActivity();
        assertEquals(MyFilinInviteNumberActivity.class.getName(), fill.getComponent().getClassName());
        // The dialog opens the filling-in screen with file_in_number 0.
        assertEquals(0, fill.getIntExtra("file_in_number", -1));
    }

    @Test
    public void fillingInAFriendsCodeGivesBothTheirCoins() throws Exception {
        JSONObject friend = server.store.add("user", new JSONObject().put("token", "t-friend").put("coin", 0));
        server.store.add("invite", new JSONObject().put("user_id", friend.getLong("id")).put("code", "FR1").put("count", 0));
        // a code whose owner was merged away is no friend's
        server.store.add("invite", new JSONObject().put("user_id", friend.getLong("id") + 1).put("code", "GONE").put("count", 0));
        MyFilinInviteNumberActivity fill = Robolectric.buildActivity(MyFilinInviteNumberActivity.class,
                new Intent().putExtra("file_in_number", 0)).setup().get();
        ((EditText) fill.findViewById(R.id.fill_in_friends_number)).setText("GONE");
        fill.findViewById(R.id.fill_in_number_sure).performClick();
        // A code whose owner is no user only closes the dialog: neither side gains coins.
        ServerForTests.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, user.getInt("coin"));
        assertEquals(0, friend.getInt("coin"));
        ((EditText) fill.findViewById(R.id.fill_in_friends_number)).setText("FR1");
        fill.findViewById(R.id.fill_in_number_sure).performClick();
        android.view.View done = fill.findViewById(R.id.success_fill_in_invite_number_ll);
        ServerForTests.await(() -> done.getVisibility() == android.view.View.VISIBLE);
        // A valid code gives 100 coins to both users and writes a 100 notice for the friend.
        assertEquals(100, user.getInt("coin"));
        assertEquals(100, friend.getInt("coin"));
        assertEquals(100, server.store.where("notice", "user_id", friend.getLong("id")).get(0).getInt("coin"));
        // the user's coin income lists them
        com.galrarix.app.home.MyEnergyActivity energy = Robolectric.setupActivity(com.galrarix.app.home.MyEnergyActivity.class);
        ListView list = (ListView) energy.findViewById(R.id.v2_fragment_my_energy_listview);
        // The user's income list then holds the one +100 entry.
        ServerForTests.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("+100", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.v2_fragment_my_energy_listview_val)).getText().toString());
    }

    @Test
    public void customerServiceCopiesItsContact() {
        MyDYServiceActivity service = Robolectric.setupActivity(MyDYServiceActivity.class);
        service.findViewById(R.id.my_dy_service_qq).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) service
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Tapping the row copies the contact to the clipboard and confirms with a toast.
        assertEquals("1000000001", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersion() {
        // the settings' row opens it without extras
        MySettingAboutDYActivity about = Robolectric.setupActivity(MySettingAboutDYActivity.class);
        assertEquals("当前版本：3.1.01", ((TextView) about.findViewById(R.id.activity_my_about_dy_text)).getText().toString());
    }
}
