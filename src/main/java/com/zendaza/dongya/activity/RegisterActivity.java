/*
 * Registration screen that signs a user up either with a mobile number plus an SMS verification
 * code or with an email address, switched by tv_switch. Typing in any of the three inputs and
 * clicking the service checkbox both run onTextChanged, which enables the register button only
 * when the current mode's fields are long enough and the terms are accepted. A register click
 * checks the account format again and then calls submitRegister, which posts a signed request. A
 * successful reply stores the user id, opens EditInfoActivity and closes this screen and
 * LoginActivity. The code button requests an SMS code on its own and runs a 60-second countdown on
 * the main thread.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.galrarix.app.basic.LoginActivity;
import com.galrarix.manger.ScreenManger;
import com.zendaza.dongya.util.TitleBarHelper;
import com.galrarix.util.DYPhoneNumberCheckout;
import com.zendaza.dongya.util.ValidationUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

  private EditText usernameInput;
  private EditText codeInput;
  private EditText passwordInput;
  private Button codeButton;
  private Button registerButton;
  private CheckBox serviceCheck;
  private TextView serviceText;
  private TextView switchText;
  private LinearLayout verifyLayout;
  private ImageView visibilityIcon;

  /**
   * When true the screen is in phone mode: the verification row is shown, the username must pass
   * the mobile check and a code is sent with it. False switches to email registration with no
   * code.
   */
  private boolean emailMode = true;
  /**
   * Seconds left before the code button can be pressed again; put back to 60 when the countdown
   * reaches zero.
   */
  private int countdown = 60;
  /**
   * True while the password is masked; each tap on the eye icon flips it together with the
   * transformation method.
   */
  private boolean passwordVisible = true;

  private AppContext appContext;
  private LoadingDialog progressDialog;

  /**
   * A fresh Timer is made for each successful code request, because a cancelled java.util.Timer
   * cannot schedule tasks again.
   */
  private Timer timer;
  /**
   * Main-thread handler that the timer thread posts each tick to, so countdown and the button text
   * are only changed on the UI thread.
   */
  private Handler handler;
  /**
   * Created while the activity is constructed on the UI thread and used only to delay the keyboard
   * toggle.
   */
  private Handler delayHandler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);

    // initViews runs before initData, but it only registers listeners and posts a delayed task, so
    // appContext and progressDialog are set before any callback can use them.
    initViews();
    initData();
  }

  private void initViews() {
    // The click listener given to the title bar just finishes this screen.
    TitleBarHelper.setup(this, "", getString(R.string.app_register),
        getString(R.string.app_login),
        0,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });

    usernameInput = (EditText) findViewById(R.id.et_username);
    codeInput = (EditText) findViewById(R.id.et_security_code);
    passwordInput = (EditText) findViewById(R.id.et_password);
    codeButton = (Button) findViewById(R.id.btn_security_code);
    registerButton = (Button) findViewById(R.id.btn_register);
    serviceCheck = (CheckBox) findViewById(R.id.cb_service);
    serviceText = (TextView) findViewById(R.id.tv_service);
    switchText = (TextView) findViewById(R.id.tv_switch);
    verifyLayout = (LinearLayout) findViewById(R.id.ll_verify);
    visibilityIcon = (ImageView) findViewById(R.id.iv_is_visiable);
    codeButton.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    serviceText.setOnClickListener(this);
    serviceCheck.setOnClickListener(this);
    switchText.setOnClickListener(this);
    visibilityIcon.setOnClickListener(this);
    usernameInput.addTextChangedListener(this);
    passwordInput.addTextChangedListener(this);
    codeInput.addTextChangedListener(this);
    // Posted 200 ms later instead of run here, so the keyboard toggle happens after onCreate has
    // returned.
    delayHandler.postDelayed(showKeyboardTask,200);
  }

  private void initData() {
    appContext = (AppContext) getApplicationContext();

    // Shown by submitRegister and dismissed in both of its callbacks.
    progressDialog = new LoadingDialog(this);
    progressDialog.setMessage(R.string.app_dialog_msg_register);
    timer = new Timer();
    handler = new Handler();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_security_code:
        // Codes are only requested for phone numbers. An empty field and a number that fails the
        // mobile check get different toasts, and only a valid number reaches requestVerifyCode.
        if (usernameInput.getText().toString().length() == 0) {
          ToastUtil.show(appContext, getString(R.string.register_phone_is_null));
        } else if (!DYPhoneNumberCheckout.isMobileNO(usernameInput.getText().toString())) {
          ToastUtil.show(appContext, getString(R.string.register_error_phone_text));
        } else {
          requestVerifyCode();
        }
        break;
      case R.id.tv_switch:
        // Each flip hides or shows the verification row and swaps the hint and keyboard type: a
        // text email keyboard for email mode, a numeric one for phone mode.
        if (emailMode) {
          switchText.setText(R.string.register_go_phone);
          verifyLayout.setVisibility(View.GONE);
          usernameInput.setHint(R.string.register_email);
          usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
          emailMode = false;
        } else {
          switchText.setText(R.string.register_go_email);
          verifyLayout.setVisibility(View.VISIBLE);
          usernameInput.setHint(R.string.app_register_username_phone_hint);
          usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
          emailMode = true;
        }
        break;
      case R.id.iv_is_visiable:
        // When masked, show plain text and the open-eye image; otherwise mask again and show the
        // closed-eye image.
        if (passwordVisible) {
          visibilityIcon.setImageDrawable(getResources().getDrawable(R.mipmap.pic_login_show));
          passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          passwordVisible = false;
        } else {
          visibilityIcon.setImageDrawable(getResources().getDrawable(R.mipmap.pic_login_hide));
          passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
          passwordVisible = true;
        }
        break;
      case R.id.btn_register:
        // The format is checked here because onTextChanged enables the button by length alone. The
        // terms box is checked last, after the account format.
        if (!emailMode && !ValidationUtils.isEmail(usernameInput.getText().toString())) {
          ToastUtil.show(appContext, getString(R.string.register_error_email_text));
        } else if (emailMode && !DYPhoneNumberCheckout.isMobileNO(usernameInput.getText().toString())) {
          ToastUtil.show(appContext, getString(R.string.register_error_phone_text));
        } else if (!serviceCheck.isChecked()) {
          ToastUtil.show(appContext, getString(R.string.register_check_toast));
        } else {
          submitRegister();
        }
        break;
      case R.id.cb_service:
        // Clicking the checkbox does not fire the TextWatcher, so the enable rule is run by hand;
        // onTextChanged ignores the null text and zero offsets.
        onTextChanged(null, 0, 0, 0);
        break;
      case R.id.tv_service:
        // Opens the bundled service terms page in WebpageView, with its title and asset URL passed
        // as extras.
        Intent intent = new Intent(appContext, WebpageView.class);
        intent.putExtra("extra_title", getString(R.string.setting_service_text));
        intent.putExtra("extra_url", "file:///android_asset/service.html");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
    }
  }

  /**
   * Disabled before sending so that repeated taps cannot send more requests while one is pending;
   * each failure path enables it again.
   */
  private void requestVerifyCode() {
    codeButton.setEnabled(false);
    RequestParams request = appContext
        .createSignedRequest("http://api.example/action/twojson/login.jsp", "GET")
        .addParam("action", "getverify")
        .addParam("mobile", usernameInput.getText().toString())
        .addParam("opt", 1)
        .build();

    appContext.getHttpHelper().request("http://api.example/action/twojson/login.jsp", request, false, false, new HttpHelper.Callback() {
      @Override
      public void onSuccess(boolean fromCache, JSONObject json) {
        if (json != null) {
          // A type of true means the server sent the code, so the button stays disabled and the
          // countdown starts; otherwise the button is enabled again at once. In both cases the
          // server's msg is shown, or the busy string if msg is missing.
          if (json.optBoolean("type", false)) {
            codeButton.setEnabled(false);
            timer = new Timer();
            // The timer ticks every second after a one-second delay. Starting from 60, the first
            // tick shows 59 and the sixtieth reaches 0, which cancels the timer, sets countdown
            // back to 60, restores the label and enables the button.
            timer.scheduleAtFixedRate(new TimerTask() {
              @Override
              public void run() {
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    countdown--;
                    if (countdown == 0) {
                      timer.cancel();
                      countdown = 60;
                      codeButton.setEnabled(true);
                      codeButton.setText(getResources().getString(R.string.app_security_code));
                    } else {
                      codeButton.setText(String.valueOf(countdown));
                    }
                  }
                });
              }
            }, 1000, 1000);
          } else {
            codeButton.setEnabled(true);
          }
          ToastUtil.show(appContext, json.optString("msg", getString(R.string.app_system_busy)));
        } else {
          codeButton.setEnabled(true);
          ToastUtil.show(appContext, R.string.app_unknow);
        }
      }

      @Override
      public void onFailure(boolean fromCache, JSONObject json) {
        codeButton.setEnabled(true);
        ToastUtil.show(appContext, R.string.app_unknow);
      }
    });
  }

  /**
   * The dialog is shown and the button disabled before the request. Every callback path dismisses
   * the dialog, and every path except success enables the button again so the user can retry.
   */
  private void submitRegister() {
    progressDialog.show();
    registerButton.setEnabled(false);

    RequestParams request = null;

    // Phone mode sends the mobile number and the trimmed SMS code under action mobilereg. Email
    // mode sends the address as username under action reg, with no code. Both include the push
    // registration id.
    if (emailMode) {
      request = appContext.createSignedRequest("http://api.example/action/twojson/login.jsp", "POST")
          .addParam("action", "mobilereg")
          .addParam("mobile", usernameInput.getText().toString())
          .addParam("password", passwordInput.getText().toString())
          .addParam("mem_source", "0000")
          .addParam("verify", codeInput.getText().toString().trim())
              // 注册添加极光推送的注册id
          .addParam("mobile_imei", JPushInterface.getRegistrationID(this))
          .build();
    } else {
      request = appContext.createSignedRequest("http://api.example/action/twojson/login.jsp", "POST")
          .addParam("action", "reg")
          .addParam("username", usernameInput.getText().toString())
          .addParam("password", passwordInput.getText().toString())
          .addParam("mem_source", "0000")
              // 注册添加极光推送的注册id
          .addParam("mobile_imei", JPushInterface.getRegistrationID(this))
          .build();
    }

    appContext.getHttpHelper().request("http://api.example/action/twojson/login.jsp", request, true, new HttpHelper.Callback() {
      @Override
      public void onSuccess(boolean fromCache, JSONObject json) {
        progressDialog.dismiss();
        // Only a non-null reply with type true counts as success; a false type or a null body just
        // enables the button again, with no toast.
        if (json != null && json.optBoolean("type", false)) {
          onRegisterSuccess(json);
        } else {
          registerButton.setEnabled(true);
        }
      }

      @Override
      public void onFailure(boolean fromCache, JSONObject json) {
        progressDialog.dismiss();
        registerButton.setEnabled(true);
      }
    });
  }

  /**
   * Runs only after a successful register reply. userid falls back to 0 when the reply lacks it,
   * and EditInfoActivity is opened with extra_isedit set to false before this screen finishes and
   * ScreenManger is asked to finish LoginActivity.
   */
  private void onRegisterSuccess(JSONObject json) {
    //保存用户信息
    appContext.setUserId(json.optInt("userid", 0));
    //跳转到编辑信息界面
    Intent intent = new Intent(this, EditInfoActivity.class);
    intent.putExtra("extra_isedit", false);
    startActivity(intent);
    finish();
    ScreenManger.getScreenManger().finishActivity(LoginActivity.class);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Called by all three TextWatchers and by the checkbox click. Lengths are trimmed, so spaces do
   * not count. Phone mode needs username, password and code of at least 6 characters each, plus
   * the terms box; email mode leaves out the code. For example, in phone mode an 11-digit number,
   * an 8-character password and a 4-character code keep the button disabled until the code reaches
   * 6.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    int usernameLength = usernameInput.getText().toString().trim().length();
    int passwordLength = passwordInput.getText().toString().trim().length();
    int codeLength = codeInput.getText().toString().trim().length();
    if (emailMode && usernameLength >= 6 && passwordLength >= 6 && codeLength >= 6 && serviceCheck.isChecked()) {
      registerButton.setEnabled(true);
    } else if (!emailMode && usernameLength >=6 && passwordLength >= 6 && serviceCheck.isChecked()) {
      registerButton.setEnabled(true);
    } else {
      registerButton.setEnabled(false);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  /**
   * Toggles the soft keyboard instead of forcing it, so the keyboard is shown if it is hidden when
   * this runs.
   */
  private Runnable showKeyboardTask = new Runnable() {
    @Override
    public void run() {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(0,
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  };
}
