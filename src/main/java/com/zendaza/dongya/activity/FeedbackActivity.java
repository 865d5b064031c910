/*
 * Lets the user type feedback and send it to a server, closing the screen when the server accepts
 * it. onCreate registers this activity as the text field's watcher and the button's click
 * listener, then sets up the application object and a loading dialog. Each text change enables or
 * disables the submit button based on the trimmed text length. A click disables the button and
 * shows the dialog until the request callback dismisses the dialog and re-enables the button,
 * unless the screen closes.
 */
package com.zendaza.dongya.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText inputContent;
    private Button submitButton;

    private LoadingDialog progressDialog;
    private AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
        initData();
    }

    private void initViews() {
        TitleBarHelper.setup(this, getString(R.string.setting_feedback_text));

        submitButton = (Button) findViewById(R.id.btn_submit);
        inputContent = (EditText) findViewById(R.id.et_content);

        inputContent.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Sets appContext and progressDialog, which submitFeedback relies on.
     */
    private void initData() {
        appContext = (AppContext) getApplicationContext();
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(R.string.app_dialog_msg_submit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;

            default:
                break;
        }
    }

    private void submitFeedback() {
        progressDialog.show();
        // Disabling the button blocks a second submission while this request is pending; each
        // callback path below re-enables it unless the activity finishes.
        submitButton.setEnabled(false);

        // The same trimmed text that onTextChanged measures is what gets sent as the content
        // parameter.
        RequestParams request = appContext.createSignedRequest("http://service.example/action/twojson/userdata.jsp", "GET")
                .addParam("action", "userFeedback")
                .addParam("content", inputContent.getText().toString().trim())
                .addParam("userid", appContext.getUserId())
                .build();

        appContext.getHttpHelper().request("http://service.example/action/twojson/userdata.jsp", request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject result) {
                progressDialog.dismiss();
                if (result != null) {
                    // A missing or non-boolean "type" counts as rejection, so the button comes
                    // back for a retry; the server's "msg" is toasted either way, falling back to
                    // the busy string.
                    boolean type = result.optBoolean("type", false);
                    if (type) {
                        FeedbackActivity.this.finish();
                    } else {
                        submitButton.setEnabled(true);
                    }
                    ToastUtil.show(appContext, result.optString("msg", getString(R.string.app_system_busy)));
                } else {
                    // A success callback without a JSON body is reported as an unknown error.
                    submitButton.setEnabled(true);
                    ToastUtil.show(appContext, R.string.app_unknow);
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject result) {
                // Failure only restores the UI; no message is shown to the user.
                progressDialog.dismiss();
                submitButton.setEnabled(true);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s; for example "  hello  " trims to 5 characters and keeps
        // the button disabled, while 10 or more characters enable it.
        String content = inputContent.getText().toString().trim();
        if (content.length() < 10) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
