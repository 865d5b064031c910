/*
 * Password reset screen that sets a new password for one user id. When extra_flag is true the id
 * comes from the logged-in user, otherwise from the user_id extra, and the flag also picks the
 * title and dialog message. The OK button is enabled once both fields hold at least 6 trimmed
 * characters. A click checks that the two entries match, then submitNewPassword posts the trimmed
 * new password with the user id. A successful reply closes the screen, and any other outcome
 * enables the button again.
 */
package com.zendaza.dongya.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONObject;

/**
 * 重置密码页面
 */
public class ResetPwdActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

  private Button okButton;
  private EditText newPwdInput;
  private EditText confirmPwdInput;

  private AppContext appContext;
  private LoadingDialog progressDialog;
  /**
   * Used only to post the delayed keyboard toggle.
   */
  private Handler handler = new Handler();

  /**
   * Set once in initViews; the user_id extra gives 0 when it is absent.
   */
  private int userId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_pwd);
    initViews();
  }

  private void initViews() {
    appContext = (AppContext) getApplicationContext();
    progressDialog = new LoadingDialog(this);
    String title, message;
    if (getIntent().getBooleanExtra("extra_flag", false)) {
      title = getString(R.string.forget_pwd_title);
      message = getString(R.string.forget_pwd_dialog_text1);
      userId = appContext.getUserId();
    } else {
      userId = getIntent().getIntExtra("user_id", 0);
      title = getString(R.string.login_forget_pwd);
      message = getString(R.string.forget_pwd_dialog_text);
    }
    progressDialog.setMessage(message);
    TitleBarHelper.setup(this, title);

    okButton = (Button) findViewById(R.id.btn_ok);
    newPwdInput = (EditText) findViewById(R.id.et_new_password);
    confirmPwdInput = (EditText) findViewById(R.id.et_new_password_again);
    okButton.setOnClickListener(this);
    newPwdInput.addTextChangedListener(this);
    confirmPwdInput.addTextChangedListener(this);

    handler.postDelayed(showKeyboardTask, 200);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        // The raw texts are compared here, while the button is enabled by trimmed length and the
        // trimmed value is sent, so "abcdef " and "abcdef" count as different here.
        if (!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
          ToastUtil.show(appContext, getResources().getString(R.string.forget_pwd_not_consistent));
          return;
        }
        submitNewPassword();
        break;
    }
  }

  /**
   * The dialog is shown and the button disabled before the request. Both callbacks dismiss the
   * dialog; success finishes the screen, and every other path enables the button again.
   */
  private void submitNewPassword() {
    progressDialog.show();
    okButton.setEnabled(false);
    RequestParams request = appContext
        .createSignedRequest("http://api.example/action/twojson/login.jsp", "POST")
        .addParam("action", "setpwd")
        .addParam("userid", userId)
        .addParam("password", newPwdInput.getText().toString().trim())
        .build();
    appContext.getHttpHelper().request("http://api.example/action/twojson/login.jsp", request, true, new HttpHelper.Callback() {
      @Override
      public void onSuccess(boolean fromCache, JSONObject json) {
        progressDialog.dismiss();
        if (json != null && json.optBoolean("type", false)) {
          finish();
        } else {
          okButton.setEnabled(true);
        }
      }

      @Override
      public void onFailure(boolean fromCache, JSONObject json) {
        progressDialog.dismiss();
        okButton.setEnabled(true);
      }
    });
  }


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Lengths are trimmed, so a password made only of spaces never enables OK. For example,
    // "abc12" (5) and "abc123" (6) keep the button disabled until both reach 6.
    int newPwd = newPwdInput.getText().toString().trim().length();
    int confirmPwd = confirmPwdInput.getText().toString().trim().length();
    if (newPwd >= 6 && confirmPwd >=6) {
      okButton.setEnabled(true);
    } else {
      okButton.setEnabled(false);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  /**
   * Runs 200 ms after initViews posts it, once onCreate has returned, and toggles the soft
   * keyboard to show it if it is hidden.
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
