/*
 * Drives password recovery either by phone number with a verification code or by email without
 * one. Requesting a code starts a one-second countdown on the code button. Submitting sends the
 * username and code, and in phone mode a successful reply opens ResetPwdActivity with the returned
 * user id. A text watcher on both fields enables the submit button only when the input meets the
 * minimum length for the current mode. A switch link toggles the mode, changing the hint, the
 * keyboard type and the visibility of the code row.
 */
package com.zendaza.dongya.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Seconds left on the code button; decremented once per timer tick on the main thread and
     * reset to 60 when it reaches 0.
     */
    private int countdown = 60;
    private EditText usernameEdit;//手机号或邮箱地址
    private EditText securityCodeEdit;//验证码
    private LinearLayout verifyLayout;
    private Button securityCodeButton;
    private Button findButton;
    private TextView switchView;

    /**
     * Replaced with a new Timer each time a code request succeeds, because a java.util.Timer
     * cannot schedule tasks once it has been cancelled.
     */
    private Timer countdownTimer;
    /**
     * Created on the main thread in initData; timer ticks post through it because Timer runs its
     * tasks on a background thread and views may only be touched on the UI thread.
     */
    private Handler handler;
    private LoadingDialog progressDialog;
    private AppContext appContext;

    /**
     * Chooses phone mode (code required) or email mode (no code); read by the submit callback and
     * the text watcher.
     */
    private boolean isPhoneMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        initViews();
        // initViews registers listeners before appContext is assigned here; those listeners only
        // reach appContext after a click or a server reply, by which point initData has run.
        initData();
    }

    private void initViews() {
        TitleBarHelper.setup(this, getString(R.string.login_forget_pwd));

        usernameEdit = (EditText) findViewById(R.id.et_username);
        securityCodeEdit = (EditText) findViewById(R.id.et_security_code);
        securityCodeButton = (Button) findViewById(R.id.btn_security_code);
        findButton = (Button) findViewById(R.id.btn_find);
        switchView = (TextView) findViewById(R.id.tv_switch);
        verifyLayout = (LinearLayout) findViewById(R.id.ll_verify);

        securityCodeButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        switchView.setOnClickListener(this);

        usernameEdit.addTextChangedListener(this);
        securityCodeEdit.addTextChangedListener(this);

        // delayHandler is a field initialized at construction, so it already exists here; the
        // keyboard is toggled 200 ms after setup.
        delayHandler.postDelayed(showKeyboardRunnable, 200);
    }

    private void initData() {
        appContext = (AppContext) getApplicationContext();
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(R.string.app_dialog_msg_submit);
        countdownTimer = new Timer();
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_security_code:
                requestSecurityCode();
                break;
            case R.id.btn_find:
                submitNewPassword();
                break;
            case R.id.tv_switch:
                if (isPhoneMode) {
                    isPhoneMode = false;
                    usernameEdit.setHint(R.string.register_email);
                    usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    // In email mode the code row is hidden, and onTextChanged then checks only the
                    // username length.
                    verifyLayout.setVisibility(View.GONE);
                    switchView.setText(R.string.forget_pwd_phone_text);
                } else {
                    isPhoneMode = true;
                    usernameEdit.setHint(R.string.app_register_username_phone_hint);
                    usernameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    verifyLayout.setVisibility(View.VISIBLE);
                    switchView.setText(R.string.forget_pwd_email_text);
                }

                break;
        }
    }

    /**
     * 提交找回密码请求
     */
    private void submitNewPassword() {
        progressDialog.show();
        // Disabled while the request runs to block repeat submissions; re-enabled on failure or
        // when the reply's "type" is false.
        findButton.setEnabled(false);

        // In email mode the address still goes under the "mobile" key, along with whatever text is
        // in the code field.
        final RequestParams request = appContext.createSignedRequest("http://service.example/action/twojson/login.jsp", "POST")
                .addParam("action", "getpwd")
                .addParam("mobile", usernameEdit.getText().toString())
                .addParam("verify", securityCodeEdit.getText().toString().trim()).build();

        appContext.getHttpHelper().request("http://service.example/action/twojson/login.jsp", request, true, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject result) {
                progressDialog.dismiss();
                boolean success2 = result.optBoolean("type", false);

                if (success2) {
                    // Only phone mode continues to ResetPwdActivity, passing the returned userid
                    // (0 if absent); email mode just closes the screen.
                    if (isPhoneMode) {
                        Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity.class);
                        intent.putExtra("user_id", result.optInt("userid", 0));
                        startActivity(intent);
                    }
                    finish();
                } else {
                    findButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject result) {
                progressDialog.dismiss();
                findButton.setEnabled(true);
            }
        });
    }

    /**
     * 请求获取验证码
     */
    private void requestSecurityCode() {
        // Disabled at once so a second request cannot start while waiting; on success it stays
        // disabled for the whole countdown.
        securityCodeButton.setEnabled(false);

        final RequestParams request = appContext.createSignedRequest("http://service.example/action/twojson/login.jsp", "GET")
                .addParam("action", "getverify")
                .addParam("mobile", usernameEdit.getText().toString())
                .addParam("opt", 2).build();

        appContext.getHttpHelper().request("http://service.example/action/twojson/login.jsp", request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject result) {
                if (result != null) {
                    boolean success2 = result.optBoolean("type", false);
                    if (success2) {
                        securityCodeButton.setEnabled(false);
                        countdownTimer = new Timer();
                        // The first tick comes after 1000 ms and then every 1000 ms. Starting from
                        // 60, the button shows 59, 58 and so on down to 1. On the 60th tick
                        // countdown reaches 0, the timer is cancelled, the count is reset to 60
                        // and the button gets its label back.
                        countdownTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        countdown--;
                                        if (countdown == 0) {
                                            countdownTimer.cancel();
                                            countdown = 60;
                                            securityCodeButton.setEnabled(true);
                                            securityCodeButton.setText(getResources().getString(R.string.app_security_code));
                                        } else {
                                            securityCodeButton.setText(String.valueOf(countdown));
                                        }
                                    }
                                });
                            }
                        }, 1000, 1000);
                    } else {
                        findButton.setEnabled(true);
                        securityCodeButton.setEnabled(true);
                    }

                    // The server's message, or a busy fallback, is shown whether "type" was true
                    // or false.
                    ToastUtil.show(appContext, result.optString("msg", getString(R.string.app_system_busy)));
                } else {
                    findButton.setEnabled(true);
                    securityCodeButton.setEnabled(true);
                    ToastUtil.show(appContext, R.string.app_unknow);
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject result) {
                securityCodeButton.setEnabled(true);
                findButton.setEnabled(true);
                ToastUtil.show(appContext, R.string.app_unknow);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields register this watcher, so it runs on edits to either. Phone mode needs at
        // least 6 trimmed characters in each field, while email mode checks only the username. For
        // example, a 5-character code blocks submitting in phone mode but not in email mode.
        int len = usernameEdit.getText().toString().trim().length();
        int len2 = securityCodeEdit.getText().toString().trim().length();

        if (isPhoneMode) {
            if (len < 6 || len2 < 6) {
                findButton.setEnabled(false);
            } else {
                findButton.setEnabled(true);
            }
        } else {
            if (len < 6) {
                findButton.setEnabled(false);
            } else {
                findButton.setEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private Handler delayHandler = new Handler();
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling with show flag 0 opens the keyboard only if it is currently hidden; if it
            // is already showing, this hides it instead.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
}
