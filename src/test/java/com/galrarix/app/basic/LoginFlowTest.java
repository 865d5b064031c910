package com.galrarix.app.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import backend.ServerForTests;
import backend.StandInServer;

import com.galrarix.app.home.MainActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The way in: the splash, the guide, login by phone and code, and the registration steps that a
 * new user goes through to the main screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StandInServer server;

    @Before
    public void start() {
        server = ServerForTests.start();
    }

    @After
    public void stop() throws IllegalAccessException {
        // ButterKnife's click debouncer re-enables clicks (for every screen) through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        ServerForTests.cancelTimers();
        server.stop();
    }

    /** Starts the screen an intent names, as the app would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private long logins() {
        return server.calls().stream().filter(c -> c.path.endsWith("/user/login/phone/")).count();
    }

    private JSONObject user() {
        return server.store.find("user", "phone", "13912345678");
    }

    /** The next screen that activity opened, skipping permission requests; null when none. */
    private static Intent opened(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits for the next screen that activity opens. */
    private static Intent next(Activity activity) {
        Intent[] found = new Intent[1];
        ServerForTests.await(() -> (found[0] = opened(activity)) != null);
        return found[0];
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageLeadsToLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent toGuide = next(start);
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = open(toGuide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.view_guide_last_textview_click).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
        assertEquals(GuideActivity.GUIDE_VERSION, PreferncesBasicInfo.getGuideVersion());
    }

    /** Signs in on the login screen with the code sent and a friend's invite code; the screen it opens. */
    private Intent signInWithTheCodeSent(String invite) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_phone)).setText("13912345678");
        login.findViewById(R.id.login_verification_code_click).performClick();
        ServerForTests.await(() -> server.store.find("verification", "phone", "13912345678") != null);
        String code = server.store.find("verification", "phone", "13912345678").getString("code");

        ((EditText) login.findViewById(R.id.login_user_verification)).setText(code);
        login.findViewById(R.id.ll_login_invate_code).performClick();
        ((EditText) login.findViewById(R.id.et_login_invate_code)).setText(invite);
        login.findViewById(R.id.login_login_button_click).performClick();
        return next(login);
    }

    @Test
    public void newUserLogsInWithTheCodeSentAndRegistersIntoTheMainScreen() throws Exception {
        // a friend's invite code given at sign-up pays both
        JSONObject friend = friendWithCode("FR1");
        Intent toSuccess = signInWithTheCodeSent("FR1");
        assertEquals(RegisterSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        assertEquals(100, toSuccess.getIntExtra("coin", 0));
        assertEquals(100, user().getInt("coin"));
        assertEquals(100, friend.getInt("coin"));
        assertEquals(user().getLong("id"), PreferncesBasicInfo.getLastUserId());
        assertEquals(13912345678L, PreferncesUserInfo.getUserInfo().getPhone());

        RegisterSuccessActivity success = open(toSuccess);
        success.findViewById(R.id.tv_iv_register_success_next).performClick();
        RegisterUserNameActivity name = open(next(success));
        name.findViewById(R.id.register_user_sex_woman).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) name.findViewById(R.id.register_user_name_input)).setText("王小丫");
        name.findViewById(R.id.register_user_next).performClick();
        Intent toHeight = next(name);
        assertEquals("王小丫", user().getString("true_name"));
        assertEquals("0", user().getString("sex"));
        assertEquals("20000101", user().getString("birthday"));

        RegisterUserHeightActivity height = open(toHeight);
        height.findViewById(R.id.activity_user_height_next).performClick();
        Intent toWork = next(height);
        assertEquals("170", user().getString("height"));
        assertEquals("60", user().getString("weight"));
        assertEquals(170, PreferncesUserInfo.getUserInfo().getHeight());

        RegisterUserWorkActivity work = open(toWork);
        work.findViewById(R.id.tv_head_right).performClick();
        Intent toMain = next(work);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        open(toMain);
    }

    @Test
    public void aNewUserWhoLeftTheSignUpStepsOpensTheProfileFromTheMyTab() throws Exception {
        assertEquals(RegisterSuccessActivity.class.getName(), signInWithTheCodeSent("").getComponent().getClassName());
        // the app started again opens the main screen; no birthday was given
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.LinearLayout) main.findViewById(R.id.activity_home_menu_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_my_name_sex).performClick();
        com.galrarix.app.my.MyEditInformationActivity info = open(next(main));
        assertEquals("", ((android.widget.TextView) info.findViewById(R.id.age_next)).getText().toString());
        // nor a sex or married
        assertEquals("", ((android.widget.TextView) info.findViewById(R.id.sex_next)).getText().toString());
        assertEquals("", ((android.widget.TextView) info.findViewById(R.id.marry_next)).getText().toString());
    }

    @Test
    public void aFamilyMemberAddedByHerPhoneSignsInWithIt() throws Exception {
        ServerForTests.signIn(server, "t-son");
        com.galrarix.app.healthy.AddNewFamilyActivity add = Robolectric.setupActivity(com.galrarix.app.healthy.AddNewFamilyActivity.class);
        ((EditText) add.findViewById(R.id.et_add_family_named_remark)).setText("妈妈");
        ((EditText) add.findViewById(R.id.et_add_family_phone_number)).setText("13912345678");
        add.findViewById(R.id.tv_add_family_confirm).performClick();
        ServerForTests.await(add::isFinishing);
        assertEquals(MainActivity.class.getName(), signInWithTheCodeSent("").getComponent().getClassName());
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheLoginScreenSignedOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_phone)).setText("13912345678");
        login.findViewById(R.id.login_verification_code_click).performClick();
        ServerForTests.await(() -> server.store.find("verification", "phone", "13912345678") != null);
        String code = server.store.find("verification", "phone", "13912345678").getString("code");
        String wrong = (code.charAt(0) == '9' ? "8" : "9") + code.substring(1);

        ((EditText) login.findViewById(R.id.login_user_verification)).setText(wrong);
        login.findViewById(R.id.login_login_button_click).performClick();
        ServerForTests.await(() -> logins() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(opened(login));
        assertEquals("", PreferncesBasicInfo.getAppLastToken());
        assertNull(server.store.find("user", "phone", "13912345678"));
    }

    @Test
    public void theFourthCodeInARowShowsTheCustomerServiceHint() throws Exception {
        for (int i = 1; i <= 4; i++) {
            // while a code's countdown runs its button is off, so each code is asked on the screen anew
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_user_phone)).setText("13912345678");
            login.findViewById(R.id.login_verification_code_click).performClick();
            final int sent = i;
            if (sent < 4) {
                ServerForTests.await(() -> server.store.find("verification", "phone", "13912345678") != null
                        && server.store.find("verification", "phone", "13912345678").optInt("sent") == sent);
            }
        }
        ServerForTests.await(() -> ShadowDialog.getLatestDialog() instanceof com.galrarix.app.basic.dialog.LoginHintDialog);
        android.widget.TextView hint = (android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_dialog_login_hint_title);
        assertEquals("您最多可连续获取3次验证码，如有疑问请联系客服：", hint.getText().toString());
    }

    @Test
    public void aThirdPartyLoginWhosePlatformSignInFailsSaysSoAndLeavesTheScreenFree() throws Exception {
        JSONObject user = ServerForTests.signIn(server, "t-third");
        server.on("POST", "/rest/3.0/user/login/third/", call -> new JSONObject().put("user_id", user.getLong("id"))
                .put("token", "t-third").put("is_new", 0).put("user", user));
        server.on("GET", "/user/platform/token/", call -> {
            throw new StandInServer.Refusal(500, "平台登录失败");
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.galrarix.app.basic.util.WeixinLoginUtil.loginWeixin(login, login.mRcHandler,
                java.util.Map.of("openid", "o-third", "name", "微微", "iconurl", "", "gender", "2"));
        ServerForTests.await(() -> "平台登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(opened(login));
    }

    @Test
    public void aNumberThatIsNoMobileIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_phone)).setText("12912345678");
        login.findViewById(R.id.login_verification_code_click).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_login_button_click).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls().stream().filter(c -> c.path.contains("/user/")).count());
    }

    @Test
    public void registrationAsksForTheRealNameBeforeSaving() throws Exception {
        RegisterUserNameActivity name = Robolectric.buildActivity(RegisterUserNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.register_user_name_input)).setText("   ");
        name.findViewById(R.id.register_user_next).performClick();
        assertEquals(name.getString(R.string.truename_hint_input), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls().stream().filter(c -> c.path.contains("/user/")).count());
        assertNull(opened(name));
    }

    @Test
    public void theSignUpStepsSendSexBirthdayStatureAndWeightTogether() throws Exception {
        JSONObject user = ServerForTests.signIn(server, "t-steps");
        RegisterUserInfoSexActivity sex = Robolectric.buildActivity(RegisterUserInfoSexActivity.class).setup().get();
        sex.findViewById(R.id.activity_basic_login_select_sex_women).performClick();
        Intent toAge = next(sex);
        assertEquals(0, toAge.getIntExtra("register_sex", -1));

        RegisterUserInfoAgeActivity age = open(toAge);
        age.findViewById(R.id.login_select_tag_age_next).performClick();
        Intent toStature = next(age);
        String birthday = toStature.getStringExtra(RegisterUserInfoAgeActivity.CHOOSE_KEY_AGE);
        RegisterUserInfoStatureActivity stature = open(toStature);
        String height = ((android.widget.TextView) stature.findViewById(R.id.login_select_tag_stature_select_show))
                .getText().toString().replace("cm", "");
        stature.findViewById(R.id.login_select_tag_stature_next).performClick();
        RegisterUserInfoWeightActivity weight = open(next(stature));
        String kg = ((android.widget.TextView) weight.findViewById(R.id.login_select_tag_weight_select_show))
                .getText().toString().replace("kg", "");
        weight.findViewById(R.id.login_select_tag_weight_next).performClick();
        assertEquals(MainActivity.class.getName(), next(weight).getComponent().getClassName());

        assertEquals("0", user.getString("sex"));
        assertEquals(birthday, user.getString("birthday"));
        assertEquals(height, user.getString("height"));
        assertEquals(kg, user.getString("weight"));
        assertEquals(Integer.parseInt(height), PreferncesUserInfo.getUserInfo().getHeight());
        assertEquals(Integer.parseInt(kg), PreferncesUserInfo.getUserInfo().getWeight());
    }

    @Test
    public void aUserWithoutPhoneBindsOneWithTheCodeSent() throws Exception {
        JSONObject user = ServerForTests.signIn(server, "t-bind");
        // with a friend's invite code, which pays both
        JSONObject friend = friendWithCode("FR1");
        BindingPhoneActivity binding = bind("13812345678", "FR1");
        ServerForTests.await(binding::isFinishing);
        assertEquals(100, user.getInt("coin"));
        assertEquals(100, friend.getInt("coin"));
        assertEquals("13812345678", user.getString("phone"));
        assertEquals(13812345678L, PreferncesUserInfo.getUserInfo().getPhone());
        assertEquals(binding.getString(R.string.binding_phone_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneOfAnotherAccountMergesItIntoTheAccountChosen() throws Exception {
        JSONObject other = server.store.add("user", new JSONObject().put("token", "t-other").put("phone", "13812345679").put("coin", 30));
        // the other account's coins came with a record, from a friend's code it filled in
        server.store.add("notice", new JSONObject().put("user_id", other.getLong("id")).put("type", "11").put("c", "填写好友邀请码").put("coin", 30).put("t", 1));
        server.store.add("invite", new JSONObject().put("user_id", other.getLong("id")).put("code", "OT1").put("count", 0).put("hic", 1));
        JSONObject user = ServerForTests.signIn(server, "t-merge").put("coin", 20);
        // a friend's code pays only a binding that puts the phone on the user: closing the dialog binds nothing
        JSONObject friend = friendWithCode("FR1");
        BindingPhoneActivity binding = bind("13812345679", "FR1");
        ServerForTests.await(() -> ShadowDialog.getLatestDialog() instanceof com.galrarix.app.basic.dialog.ChooseAccountDialog);
        assertEquals(0, friend.getInt("coin"));
        android.app.Dialog choose = ShadowDialog.getLatestDialog();
        // across the screen, with room for the accounts' names, dates and coins
        assertEquals(binding.getWindow().getDecorView().getWidth(), choose.getWindow().getDecorView().getWidth());
        choose.findViewById(R.id.iv_dialog_choose_two).performClick();
        choose.findViewById(R.id.tv_dialog_account_confirm).performClick();
        ServerForTests.await(binding::isFinishing);
        assertEquals(MainActivity.class.getName(), next(binding).getComponent().getClassName());
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, binding.getPackageManager().getActivityInfo(new android.content.ComponentName(binding, MainActivity.class), 0).launchMode);
        assertNull(server.store.find("user", "id", other.getLong("id")));
        assertEquals(50, user.getInt("coin"));
        assertEquals(13812345679L, PreferncesUserInfo.getUserInfo().getPhone());
        assertEquals(user.getString("token"), PreferncesBasicInfo.getAppLastToken());
        // the kept account's coin income lists the other's record, and it can't fill a friend's code again
        android.widget.ListView income = (android.widget.ListView) Robolectric.setupActivity(com.galrarix.app.home.MyEnergyActivity.class)
                .findViewById(R.id.v2_fragment_my_energy_listview);
        ServerForTests.await(() -> income.getAdapter().getCount() == 1);
        com.galrarix.app.my.MyFilinInviteNumberActivity fill = Robolectric.buildActivity(com.galrarix.app.my.MyFilinInviteNumberActivity.class,
                new Intent().putExtra("file_in_number", 0)).setup().get();
        ((EditText) fill.findViewById(R.id.fill_in_friends_number)).setText("FR1");
        fill.findViewById(R.id.fill_in_number_sure).performClick();
        ServerForTests.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(50, user.getInt("coin"));
        assertEquals(0, friend.getInt("coin"));
    }

    /** A user with no coins whose invite code is the one given. */
    private JSONObject friendWithCode(String code) throws Exception {
        JSONObject friend = server.store.add("user", new JSONObject().put("token", "t-friend").put("coin", 0));
        server.store.add("invite", new JSONObject().put("user_id", friend.getLong("id")).put("code", code).put("count", 0));
        return friend;
    }

    /** Asks for a code for the phone on the binding screen and binds it with that code and the invite code. */
    private BindingPhoneActivity bind(String phone, String invite) throws Exception {
        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        ((EditText) binding.findViewById(R.id.activity_binding_phone_et)).setText(phone);
        binding.findViewById(R.id.activity_binding_phone_verification_code).performClick();
        ServerForTests.await(() -> server.store.find("verification", "phone", phone) != null);
        String code = server.store.find("verification", "phone", phone).getString("code");
        ((EditText) binding.findViewById(R.id.activity_binding_phone_user_verification)).setText(code);
        binding.findViewById(R.id.ll_login_invate_code).performClick();
        ((EditText) binding.findViewById(R.id.et_login_invate_code)).setText(invite);
        binding.findViewById(R.id.activity_binding_phone_btn).performClick();
        return binding;
    }
}
