/*
 * Binds a new mobile number to the signed-in user in two server steps: request a verification code
 * for the typed number, then submit the number with that code. The text watcher enables the submit
 * button only when both fields are long enough. The send-code button stays disabled while its
 * request runs and through a 60-second countdown. That countdown is driven by a background Timer
 * whose ticks are posted to the main-thread Handler. Both requests share one loading dialog, and a
 * successful submit rewrites the stored user before moving on.
 */
package com.zendaza.dongya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.model.UserInfo;
import com.galrarix.manger.ScreenManger;
import com.zendaza.dongya.util.TitleBarHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SetPhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText userEdit, codeEdit;
    private Button nextButton, sendCodeButton;
    private Activity activity;
    private AppContext appContext;
    private Timer countdownTimer;
    private Handler uiHandler = new Handler();
    /**
     * Seconds left, shown on the send-code button; it is only changed on the main thread through
     * uiHandler, and is reset to 60 at zero so the next countdown starts full.
     */
    private int countdown = 60;
    /**
     * Shared by both requests: sendVerifyCode always builds a new dialog, while submitMobile
     * reuses whichever one exists.
     */
    private LoadingDialog progressDialog = null;

    private Handler delayHandler = new Handler();
    /**
     * Runs once, 200 ms after initViews posts it; toggleSoftInput flips the keyboard's current
     * state rather than forcing it shown.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_phone);

        initViews();
    }

    private void initViews() {
        activity = this;
        appContext = (AppContext) activity.getApplication();

        TitleBarHelper.setup(activity, activity.getResources().getString(R.string.edit_info_setmobile));

        userEdit = (EditText) findViewById(R.id.et_index_user);
        userEdit.addTextChangedListener(this);
        codeEdit = (EditText) findViewById(R.id.et_index_code);
        codeEdit.addTextChangedListener(this);
        nextButton = (Button) findViewById(R.id.btn_index_go);
        nextButton.setOnClickListener(this);
        sendCodeButton = (Button) findViewById(R.id.btn_save_record);
        sendCodeButton.setOnClickListener(this);

        delayHandler.postDelayed(showKeyboardTask, 200);
    }

    private void sendVerifyCode() {
        // Disabled before the request so repeated taps cannot start parallel requests; it comes
        // back on failure or a false "type", and otherwise stays off through the countdown.
        sendCodeButton.setEnabled(false);
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage(R.string.app_dialog_msg_submit);
        progressDialog.show();

        final RequestParams request = appContext.createSignedRequest("http://app.example/action/twojson/login.jsp", "GET")
                .addParam("action", "getverify")
                .addParam("mobile", userEdit.getText().toString())
                .addParam("opt", 3)
                .build();

        appContext.getHttpHelper().request("http://app.example/action/twojson/login.jsp", request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean isCache, JSONObject result) {
                System.out.println(result.toString());
                progressDialog.dismiss();
                ToastUtil.show(activity, result.optString("msg", activity.getResources().getString(R.string.app_unknow)));

                // A true "type" means the server accepted the request; a missing key counts as
                // false.
                if (result.optBoolean("type", false)) {
                    startCountdown();
                } else {
                    sendCodeButton.setEnabled(true);
                }


            }

            @Override
            public void onFailure(boolean isCache, JSONObject result) {
                sendCodeButton.setEnabled(true);
                progressDialog.dismiss();
                // The isCache flag picks the message: true shows the generic unknown-error text,
                // false the no-network text.
                if (isCache) {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                } else {
                    ToastUtil.show(appContext, R.string.app_not_network);
                }


            }
        });
    }

    /**
     * The Timer fires on its own thread every 1000 ms after a 1000 ms delay, and each tick is
     * posted to uiHandler so countdown and the button change on the main thread. From 60 the first
     * tick shows 59 after one second; the sixtieth tick reaches 0, resets to 60, restores the
     * label and cancels the timer.
     */
    public void startCountdown() {
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        if (countdown <= 0) {
                            countdown = 60;
                            // Already on the main thread here, so this extra post only queues the
                            // button update behind the current message.
                            uiHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    sendCodeButton.setText(R.string.app_security_code);
                                    sendCodeButton.setEnabled(true);

                                }
                            });
                            // Stops further ticks; a later startCountdown builds a fresh Timer,
                            // since a cancelled one cannot be rescheduled.
                            countdownTimer.cancel();

                        } else {

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendCodeButton.setEnabled(false);
                                    sendCodeButton.setText(countdown + "");
                                }
                            });

                        }

                    }
                });

            }
        }, 1000, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int mobileCount = userEdit.getText().toString().trim().length();
        int codeCount = codeEdit.getText().toString().trim().length();

        // Both trimmed lengths must be at least 6; for example "12345" with "123456" keeps the
        // button disabled.
        if (mobileCount >= 6 && codeCount >= 6) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save_record:

                // An empty number shows a toast and sends no request.
                if (userEdit.getText().toString().equals("")) {
                    ToastUtil.show(activity, R.string.register_phone_is_null);

                } else {
                    sendVerifyCode();
                }

                break;

            // nextButton is enabled only by onTextChanged, so reaching this case means both fields
            // had at least 6 trimmed characters at the last edit.
            case R.id.btn_index_go:

                submitMobile();
                break;
        }
    }

    private void submitMobile() {
        // Kept disabled until a response arrives; both callbacks re-enable it.
        nextButton.setEnabled(false);
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        progressDialog.show();
        // Captured before the request so that the value saved on success is the one sent, even if
        // the field is edited while waiting.
        final String mobile = userEdit.getText().toString();


        final RequestParams request = appContext.createSignedRequest("http://app.example/action/twojson/login.jsp", "GET")
                .addParam("action", "setmobile")
                .addParam("userid", appContext.getUserId())
                .addParam("mobile", mobile)
                .addParam("verify", codeEdit.getText().toString())
                .build();


        appContext.getHttpHelper().request("http://app.example/action/twojson/login.jsp", request, false, true, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean isCache, JSONObject result) {
                nextButton.setEnabled(true);
                progressDialog.dismiss();

                // Only a true "type" updates the stored user and leaves the screen; otherwise the
                // re-enabled button lets the user edit and retry.
                if (result.optBoolean("type", false)) {

                    // The new number becomes both the phone and the username, and saveUserInfo
                    // stores the updated user.
                    UserInfo user = appContext.getUserInfo();
                    user.setTel(mobile);
                    user.setUsername(mobile);
                    appContext.saveUserInfo(user);

                    // The next screen is started with extra_flag set before FlowExchangeActivity,
                    // EnergyConversionActivity and this activity are finished.
                    startActivity(new Intent(activity, ResetPwdActivity.class).putExtra("extra_flag", true));
                    ScreenManger.getScreenManger().finishActivity(FlowExchangeActivity.class);
                    ScreenManger.getScreenManger().finishActivity(EnergyConversionActivity.class);
                    activity.finish();
                }


            }

            @Override
            public void onFailure(boolean isCache, JSONObject result) {
                nextButton.setEnabled(true);

                progressDialog.dismiss();
                // The message is chosen from isCache in the same way as the verify-code failure,
                // but the true case shows the app_unknow text.
                if (isCache) {
                    ToastUtil.show(appContext, R.string.app_unknow);
                } else {
                    ToastUtil.show(appContext, R.string.app_not_network);
                }

            }
        });
    }

}
