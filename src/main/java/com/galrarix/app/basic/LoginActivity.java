/*
 * Drives the phone-number login screen, where a user picks a dialing region, requests an SMS or
 * voice verification code, optionally enters an invite code and logs in, or logs in through WeChat
 * instead. Validation runs in the click listeners set up by initView, and each server call goes
 * through RCRequestNetwork with a BeanPostUserLoginPhone. The dialing-code text chosen in the
 * region dialog decides both which phone check is used and which area code is sent. A Timer thread
 * counts down the resend delay and hands each tick to mHandler, which updates the buttons on the
 * main thread. A successful login passes the response to LoginUtil and then registers the JPush
 * device ID.
 */
package com.galrarix.app.basic;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galrarix.app.basic.dialog.ChooseCountryDialog;
import com.galrarix.app.basic.dialog.LoginHintDialog;
import com.galrarix.app.basic.util.LoginUtil;
import com.galrarix.app.basic.util.WeixinLoginUtil;
import com.galrarix.bean.base.BeanPostUserLoginPhone;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.RequestCode;
import com.galrarix.prefernces.push.JPushPreferenceInfo;
import com.galrarix.push.PushUtil;
import com.galrarix.unit.V2_UpdateUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zendaza.dongya.R;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private EditText phone_edit;//输入手机号码
    private EditText verification_code_edit;//输入验证码

    private TextView login_button;//登录按钮

    private TextView get_verification_code;//获取验证码按钮
    private TextView not_have_verification_code;//没有收到验证码
    private LinearLayout weixin_login;//微信登录

    /**
     * Holds the dialing code chosen in ChooseCountryDialog; whether its trimmed text starts with
     * countryCode decides mainland or US phone validation and the area code sent.
     */
    private TextView login_user_country_click;
    /**
     * Shows the chosen region name and opens the region chooser when tapped.
     */
    private TextView login_user_country;
    /**
     * Prefix compared against the dialing-code text: a match sends area code "86", anything else
     * sends "1".
     */
    private String countryCode = "+86";

    private LinearLayout ll_login_invate_code;
    private ImageView iv_login_invate_show;
    private EditText et_login_invate_code;
    /**
     * True while the invite-code input is collapsed, so the next tap on its row expands it; it
     * starts collapsed.
     */
    private boolean isShow = true;
    private View view_login_invate;

    private RCDialog dialog;

    /**
     * Leaving this screen with Back also calls AppExit, so backing out of login ends the app
     * instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RCSDKManage.getScreenManger().AppExit(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        setContentView(R.layout.activity_basic_login);
        initView();
        // The update check runs only while ApplicationController.IsCheckUpload is false.
        if (!ApplicationController.IsCheckUpload) {
            new V2_UpdateUtil(mContext).check(false);
        }
        // Granting needs no action; a denial only shows a toast, and the screen stays usable.
        RCPermissionUtil.getPremission(mContext, new AcpListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> list) {
                RCToast.Center(mContext, "您拒绝了权限，使用中可能会出现问题，请在设置中开启权限.");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BODY_SENSORS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 微信登录
     */
    private void LoginInfoWeiXin() {
        // Only onComplete acts: the WeChat profile map goes to WeixinLoginUtil. Start, error and
        // cancel are ignored, so a failed or cancelled WeChat login leaves the screen as it was.
        UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                WeixinLoginUtil.loginWeixin(mContext, mRcHandler, data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * Resend countdown state: startVerificationCodeTimer resets the remaining seconds to
     * verificationCadeTime, the timer thread decrements them, and mHandler reads them.
     */
    private Timer timerRecords;
    //验证码计时器时间
    private final int verificationCadeTime = 60;//验证码时间
    private int verificationCadeTimeSurplus = 0;//剩余时间


    /**
     * 获取验证码网络请求
     *
     * @param value 手机号码
     */
    private void getVerificationCode(String value) {

        // Every request here sends message 1 on mRcHandler first, and each callback, success or
        // error, sends 0.
        mRcHandler.sendMessage(1);
        BeanPostUserLoginPhone beanBase = new BeanPostUserLoginPhone();
        beanBase.setActionName("user/verification/");
        beanBase.setPhone(value);
        beanBase.setToken("");
        beanBase.setCheckToken(false);
        // Example: dialing text "+86" gives area code "86", and "+1" gives "1".
        beanBase.setArea_code(login_user_country_click.getText().toString().trim().startsWith(countryCode)?"86":"1");
        RCRequestNetwork.NetWorkGetData(mContext, beanBase,
                Request.Method.GET, new IResponseData() {


                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        // The countdown starts only on an OK status. Other statuses still send 0,
                        // so the code button stays enabled and can be tapped again.
                        if (response.optInt("status") == RequestCode.STATUS_CODE_OK) {
                            RCToast.Center(mContext, " 短信验证码发送成功", false);
                            get_verification_code.setEnabled(false);
                            startVerificationCodeTimer();
                        }

                        mRcHandler.sendMessage(0);
                    }


                    @Override
                    public void getDataErrorListener(String result, int errorCode) {
                        // Only error code 450106 opens the verification hint dialog; any other
                        // error just sends 0.
                        if (errorCode == 450106) {
                            new LoginHintDialog(mContext, LoginHintDialog.LOGIN_HINT_VERIFICATION).show();
                        }
                        mRcHandler.sendMessage(0);
                    }
                });
    }

    /**
     * Runs on the Timer's own thread, so it only changes the counter and posts a message; mHandler
     * touches the views.
     */
    private class TaskRecord extends TimerTask {
        public void run() {
            verificationCadeTimeSurplus--;

            //发送Message到Activity的Handler
            Message message = new Message();
            message.what = UI_KAI_JIANG_DAO_JI_SHI_MSG;
            mHandler.sendMessage(message);
        }
    }

    private final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 0;
    /**
     * Built on the thread that creates the activity, so its messages are handled there and views
     * can be changed from it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_KAI_JIANG_DAO_JI_SHI_MSG:
                    // The first tick fires at once, so 60 shows as "59s". The 60th tick, about 59
                    // seconds later, brings the counter to 0, which stops the timer, restores the
                    // button text and re-enables both code buttons.
                    if (verificationCadeTimeSurplus < 1) {
                        //取消
                        get_verification_code.setText(getString(R.string.login_give_verification_code));
                        // timerRecords is set whenever a tick arrives, because ticks come only
                        // from a started timer.
                        timerRecords.cancel();
                        get_verification_code.setEnabled(true);
                        not_have_verification_code.setEnabled(true);
                    } else {
                        // Fills the countdown string resource with the remaining seconds plus "s",
                        // for example "42s".
                        get_verification_code.setText(String.format(getString(R.string.login_verification_countdown), verificationCadeTimeSurplus + "s"));
                    }
                    break;
            }
        }
    };

    /**
     * 初始化UI
     */
    private void initView() {
        phone_edit = (EditText) findViewById(R.id.login_user_phone);
        verification_code_edit = (EditText) findViewById(R.id.login_user_verification);

        login_button = (TextView) findViewById(R.id.login_login_button_click);

        get_verification_code = (TextView) findViewById(R.id.login_verification_code_click);
        not_have_verification_code = (TextView) findViewById(R.id.login_no_verification_code_click);

        weixin_login = (LinearLayout) findViewById(R.id.login_weixin_login);


        login_user_country_click = (TextView) findViewById(R.id.login_user_country_click);
        login_user_country = (TextView) findViewById(R.id.login_user_country);

        ll_login_invate_code = (LinearLayout) findViewById(R.id.ll_login_invate_code);
        iv_login_invate_show = (ImageView) findViewById(R.id.iv_login_invate_show);
        et_login_invate_code = (EditText) findViewById(R.id.et_login_invate_code);
        view_login_invate = findViewById(R.id.view_login_invate);

        SpannableString ss = new SpannableString("输入您的手机号码");
        //设置字体大小 true表示前面的字体大小单位为dip
        ss.setSpan(new AbsoluteSizeSpan(9, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_edit.setHint(new SpannedString(ss));
        ss = new SpannableString("输入验证码");
        ss.setSpan(new AbsoluteSizeSpan(9, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verification_code_edit.setHint(new SpannedString(ss));

        ss = new SpannableString("请输入邀请码(填写后您和邀请人均可得到100γ币奖励哦～)");
        ss.setSpan(new AbsoluteSizeSpan(9, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_login_invate_code.setHint(new SpannedString(ss));

        /**
         * 语音验证码
         */
        not_have_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice-code offer is for mainland numbers only; any other region gets the
                // voice hint dialog instead.
                if(login_user_country_click.getText().toString().trim().startsWith(countryCode)) {
                    showNoVerification();
                }else {
                    new LoginHintDialog(mContext, LoginHintDialog.LOGIN_HINT_VOICE).show();
                }
            }
        });
        //展开/收缩要绑定的邀请码
        ll_login_invate_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the invite input and its divider between VISIBLE and GONE and
                // swaps the arrow icon to match.
                if (isShow) {
                    et_login_invate_code.setVisibility(View.VISIBLE);
                    view_login_invate.setVisibility(View.VISIBLE);
                    iv_login_invate_show.setImageResource(R.mipmap.ic_arrow_shouqi);
                    isShow = false;
                } else {
                    et_login_invate_code.setVisibility(View.GONE);
                    view_login_invate.setVisibility(View.GONE);
                    iv_login_invate_show.setImageResource(R.mipmap.ic_arrow_zhankai);
                    isShow = true;
                }
            }
        });
        /**
         * 获取验证码
         */
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input is rejected before any format check.
                if (TextUtils.isEmpty(phone_edit.getText())
                        || phone_edit.getText().toString().trim().equals("")) {
                    RCToast.Center(mContext, "请输入手机号码", false);
                } else if (login_user_country_click.getText().toString().trim().startsWith(countryCode)) {
                    if (!DYPhoneNumberCheckout.isMobileNO(phone_edit.getText().toString().trim())) {
                        RCToast.Center(mContext, "请输入正确的手机号码", false);
                    } else {

                        getVerificationCode(phone_edit.getText().toString().trim());
                    }
                } else if (!DYPhoneNumberCheckout.isMobileUSA(phone_edit.getText().toString().trim())) {
                    RCToast.Center(mContext, "请输入正确的手机号码", false);
                } else {

                    getVerificationCode(phone_edit.getText().toString().trim());
                }
            }
        });

        /**
         * 登录
         */
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same phone checks as the get-code button, but each failure returns before the
                // verification code is looked at.
                if (TextUtils.isEmpty(phone_edit.getText())
                        || phone_edit.getText().toString().trim().equals("")) {
                    RCToast.Center(mContext, "请输入手机号码", false);
                    return;
                } else if (login_user_country_click.getText().toString().trim().startsWith(countryCode)) {
                    if (!DYPhoneNumberCheckout.isMobileNO(phone_edit.getText().toString().trim())) {
                        RCToast.Center(mContext, "请输入正确的手机号码", false);
                        return;
                    }
                } else if (!DYPhoneNumberCheckout.isMobileUSA(phone_edit.getText().toString().trim())) {
                    RCToast.Center(mContext, "请输入正确的手机号码", false);
                    return;
                }

                // A code shorter than 4 characters is rejected; there is no upper bound.
                if (TextUtils.isEmpty(verification_code_edit.getText())
                        || verification_code_edit.equals("")) {
                    RCToast.Center(mContext, "请输入验证码", false);
                } else if (verification_code_edit.getText().length() < 4) {
                    RCToast.Center(mContext, "请输入正确的验证码", false);
                } else {
                    // The invite code is trimmed, and an empty field is sent as an empty string.
                    String code = "";
                    if (!TextUtils.isEmpty(et_login_invate_code.getText().toString().trim())) {
                        code = et_login_invate_code.getText().toString().trim();
                    } else {
                        code = "";
                    }
                    // The phone number is trimmed, but the verification code is sent exactly as
                    // typed.
                    userLogin(phone_edit.getText().toString().trim(), verification_code_edit.getText().toString(),code);
                }
            }
        });
        /**
         * 微信登录
         */
        weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInfoWeiXin();
            }
        });
        /**
         * 地区选择
         */
        login_user_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached after show() and takes effect only when the dialog
                // reports a choice.
                ChooseCountryDialog chooseCountryDialog = new ChooseCountryDialog(mContext);
                chooseCountryDialog.show();
                chooseCountryDialog.setChooseCountryListener(new ChooseCountryDialog.ChooseCountryListener() {
                    @Override
                    public void success(String code, String state) {
                        // The chosen code becomes the prefix text that later decides validation
                        // and the area code.
                        login_user_country_click.setText(code);
                        login_user_country.setText(state);
                        login_user_country.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        login_user_country.setTextColor(getResources().getColor(R.color.app_text_color));
                    }
                });
            }
        });

    }

    /**
     * 语音发送验证码
     *
     * @param value 手机号码
     */
    private void sendVerificationViode(String value) {
        mRcHandler.sendMessage(1);
        BeanPostUserLoginPhone beanBase = new BeanPostUserLoginPhone();
        // Same request shape as the SMS request but to the voice endpoint. On OK, both code
        // buttons are disabled until the countdown ends. Errors only send 0.
        beanBase.setActionName("user/verification/voice/");
        beanBase.setPhone(value);
        beanBase.setCheckToken(false);
        beanBase.setArea_code(login_user_country_click.getText().toString().trim().startsWith(countryCode)?"86":"1");
        RCRequestNetwork.NetWorkGetData(mContext, beanBase,
                Request.Method.GET, new IResponseData() {


                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        if (response.optInt("status") == RequestCode.STATUS_CODE_OK) {
                            get_verification_code.setEnabled(false);
                            not_have_verification_code.setEnabled(false);
                            startVerificationCodeTimer();
                        }

                        mRcHandler.sendMessage(0);
                    }


                    @Override
                    public void getDataErrorListener(String result, int errorCode) {
                        mRcHandler.sendMessage(0);
                    }
                });
    }

    /**
     * 语音发送验证码确认弹框
     */
    private void showNoVerification() {
        // The confirm listener re-checks the phone number with the mainland rule only, since this
        // dialog is reached only for "+86".
        dialog = new RCDialog(mContext, new String[]{null,
                "有点儿小意外，可以试试语音验证码～ \n\n 确认后您会接到我们的语音电话哦！",
                "不需要",
                "确认"
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phone_edit.getText())
                        || phone_edit.getText().toString().trim().equals("")) {
                    RCToast.Center(mContext, "请输入手机号码", false);
                } else if (!DYPhoneNumberCheckout.isMobileNO(phone_edit.getText().toString().trim())) {
                    RCToast.Center(mContext, "请输入正确的手机号码", false);
                } else {
                    sendVerificationViode(phone_edit.getText().toString().trim());
                    // The dialog closes only after a valid number has started the voice request;
                    // invalid input leaves it open behind the toast.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 开启验证码倒计时
     */
    private void startVerificationCodeTimer() {
        // A new Timer is made for each start; any earlier one is cancelled first, so only one
        // timer works on the count.
        if (timerRecords != null) {
            timerRecords.cancel();
        }
        // Any running timer is cancelled first, so only one timer decrements the counter. A new
        // Timer is needed because a cancelled one cannot be scheduled again.
        timerRecords = new Timer();
        verificationCadeTimeSurplus = verificationCadeTime;
        // Runs at once and then every 1000 ms against the counter reset just above.
        timerRecords.schedule(new TaskRecord(), 0, 1000);// 立即执行，每秒一次

    }

    /**
     * 用户登录
     *
     * @param phone            手机号
     * @param verification     验证码
     * @param value            邀请码
     */
    private void userLogin(String phone, String verification, String value) {
        // Sent as POST with the area code from the same prefix rule, the invite code (possibly
        // empty), and no token check.
        mRcHandler.sendMessage(1);
        BeanPostUserLoginPhone beanBase = new BeanPostUserLoginPhone();
        beanBase.setActionName("user/login/phone/");
        beanBase.setPhone(phone);
        beanBase.setVerification(verification);
        beanBase.setArea_code(login_user_country_click.getText().toString().trim().startsWith(countryCode)?"86":"1");
        beanBase.setInvite_code(value);
        beanBase.setCheckToken(false);
        beanBase.setToken("");
        RCRequestNetwork.NetWorkGetData(mContext, beanBase,
                Request.Method.POST, new IResponseData() {

                    @Override
                    public void getDataErrorListener(String result, int errorCode) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject response) {
                        // Sends 0 before the status check, so it runs whether or not the login
                        // succeeds.
                        mRcHandler.sendMessage(0);
                        if (response.optInt("status") == RequestCode.STATUS_CODE_OK) {
                            // After LoginUtil handles the response, the current JPush registration
                            // ID is saved and then PostRegistrationId is called.
                            LoginUtil.loginSucceed(mContext, response);
                            JPushPreferenceInfo.saveJPushDeviceID(JPushInterface
                                    .getRegistrationID(LoginActivity.this));
                            PushUtil.PostRegistrationId(mContext);
                        }
                    }

                });
    }
}
