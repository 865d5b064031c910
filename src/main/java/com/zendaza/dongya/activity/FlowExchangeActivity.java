/*
 * Lets the user choose a mobile data package and redeem it with their points for a phone number.
 * Each time the screen resumes, it requests the user's package options and fills the info views.
 * It also stores the option array on the package button as its tag. Tapping that button opens a
 * single-choice dialog built from that array, and choosing an option sets flowId and enables the
 * confirm button. Confirming posts an exchange carrying goodId from the launching intent, flowId
 * and the button's current text. On success it closes this screen and EnergyConversionActivity.
 */
package com.zendaza.dongya.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.LoadingDialog;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.galrarix.manger.ScreenManger;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowExchangeActivity extends BaseActivity implements View.OnClickListener {
    private TextView flowValueView;
    private TextView pointsView;
    private TextView attributionView;
    private TextView rangeView;
    private EditText phoneEdit;

    private Button flowButton;
    private Button confirmButton;

    /**
     * Set only when the user picks an option in the dialog and stays 0 until then; the confirm
     * button is enabled in that same step.
     */
    private int flowId = 0;
    /**
     * Read from the "extra_id" intent extra in initViews, falling back to 0 when the extra is
     * absent.
     */
    private int goodId = 0;

    /**
     * Shown only around the exchange request and dismissed in both of its callbacks.
     */
    private LoadingDialog progressDialog;
    private AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_exchange);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume refreshes points and options when the user comes back from
        // another screen; each reply overwrites the views and the button tag.
        requestFlowGoods();
    }

    private void initViews() {
        TitleBarHelper.setup(this, getString(R.string.flow_exchange_title));

        // Must be assigned here, because onResume runs after onCreate and requestFlowGoods reads
        // it straight away.
        appContext = (AppContext) getApplicationContext();

        flowValueView = (TextView) findViewById(R.id.tv_flow_value);//流量值
        pointsView = (TextView) findViewById(R.id.tv_points);//可用积分
        attributionView = (TextView) findViewById(R.id.tv_attribution);//手机号码归属地
        rangeView = (TextView) findViewById(R.id.tv_range);//流量范围
        phoneEdit = (EditText) findViewById(R.id.et_phone);//手机号码

        flowButton = (Button) findViewById(R.id.btn_flow);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        flowButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(R.string.app_dialog_msg_submit);
        goodId = getIntent().getIntExtra("extra_id", 0);

        // A non-empty stored phone number is filled in and locked, so the exchange uses the
        // account's number; with an empty one the user types a number instead.
        if (!appContext.getUserInfo().getTel().equals("")) {
            phoneEdit.setText(appContext.getUserInfo().getTel());
            phoneEdit.setEnabled(false);
        }
    }

    /**
     * 获取流量包
     */
    private void requestFlowGoods() {
        // The request carries the stored phone number rather than the edit field's text, even when
        // that stored number is empty.
        final RequestParams request = appContext.createSignedRequest("http://service.example/action/twojson/shop.jsp", "GET")
                .addParam("action", "getUserFlowGoods")
                .addParam("userid", appContext.getUserId())
                .addParam("mobileNum", appContext.getUserInfo().getTel())
                .build();

        appContext.getHttpHelper().request("http://service.example/action/twojson/shop.jsp", request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject result) {
                // A reply whose "type" is not true is dropped without a message, leaving the
                // button as the layout defines it.
                if (result.optBoolean("type", false)) {
                    fillFlowInfo(result);
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject result) {
                // A false flag is reported as no network; a failure with a true flag is reported
                // as an unknown error.
                if (!success) {
                    ToastUtil.show(appContext, R.string.app_not_network);
                } else {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                }
            }
        });
    }

    /**
     * Missing keys become empty text, so a partial reply blanks the corresponding view instead of
     * failing.
     */
    private void fillFlowInfo(JSONObject object) {
        flowValueView.setText(object.optString("maxPackage", ""));
        pointsView.setText(object.optString("myjifen", ""));
        attributionView.setText(object.optString("mobileArea", ""));

        JSONArray flowArrays = object.optJSONArray("flowArray");

        // Only a non-empty option array enables the picker and replaces the tag; on a first load
        // without options the tag stays null and showFlowPicker does nothing.
        if (flowArrays != null && flowArrays.length() > 0) {
            flowButton.setEnabled(true);
            flowButton.setTag(object.optJSONArray("flowArray"));
            flowButton.setText(R.string.flow_exchange_text9);
        }
    }

    /**
     * The tag holds the array stored by fillFlowInfo, and the dialog's preselected row is the
     * option whose "package" name equals the button text. Before any pick that text is the prompt
     * set in fillFlowInfo, so no name matches and row 0 is preselected; after picking the third
     * option the text is its name and index becomes 2.
     */
    private void showFlowPicker() {
        JSONArray flowArray = (JSONArray) flowButton.getTag();

        if (flowArray != null) {
            final String[] flowNames = new String[flowArray.length()];
            String name = flowButton.getText().toString().trim();
            int index = 0;

            for (int i = 0; i < flowNames.length; i++) {
                flowNames[i] = flowArray.optJSONObject(i).optString("package", "");
                if (flowNames[i].equals(name)) {
                    index = i;
                }
            }

            // The index is kept under a separate key so it does not overwrite the option array
            // held in the plain tag.
            flowButton.setTag(R.id.tv_area, index);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.flow_exchange_text9));

            final JSONArray finalFlowArray = flowArray;
            builder.setSingleChoiceItems(flowNames, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    flowButton.setTag(R.id.tv_area, which);
                    flowButton.setText(flowNames[which]);
                    // The scope label is one of two fixed words: useFlowScope of 1, which is also
                    // the default when the key is missing, gives the first, and any other number
                    // gives the second; flowValid supplies the month count.
                    String content = String.format("流量包有效范围：%s,有效期%s个月",
                            finalFlowArray.optJSONObject(which).optInt("useFlowScope", 1) == 1 ? "省内" : "全国",
                            finalFlowArray.optJSONObject(which).optString("flowValid", ""));
                    rangeView.setText(content);

                    // A missing flowId yields 0, which is then what the exchange request sends.
                    flowId = finalFlowArray.optJSONObject(which).optInt("flowId", 0);
                    confirmButton.setEnabled(true);

                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * 兑换流量包
     */
    private void exchangeGood() {
        progressDialog.show();

        // packageSize is the button text, which after a pick is the chosen option's name;
        // book_time is the current Unix time in seconds.
        final RequestParams request = appContext.createSignedRequest("http://service.example/action/twojson/shop.jsp", "POST")
                .addParam("action", "exchangeGood")
                .addParam("userid", appContext.getUserId())
                .addParam("goodId", goodId)
                .addParam("buyNum", "1")
                .addParam("detail_address", "")
                .addParam("mobile_num", phoneEdit.getText().toString().trim())
                .addParam("get_name", "")
                .addParam("book_time", System.currentTimeMillis() / 1000)
                .addParam("flowId", flowId)
                .addParam("packageSize", flowButton.getText().toString())
                .build();

        appContext.getHttpHelper().request("http://service.example/action/twojson/shop.jsp", request, true, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean success, JSONObject result) {
                progressDialog.dismiss();

                if (result.optBoolean("type", false)) {
                    // On success, both this screen and EnergyConversionActivity are closed through
                    // ScreenManger, and finish() also ends this instance directly.
                    ScreenManger.getScreenManger().finishActivity(FlowExchangeActivity.class);
                    ScreenManger.getScreenManger().finishActivity(EnergyConversionActivity.class);
                    finish();
                } else {
                    // Shows the server's "msg" when present, otherwise the generic error text.
                    ToastUtil.show(appContext, result.optString("msg", getString(R.string.hy_unknown_err)));
                }
            }

            @Override
            public void onFailure(boolean success, JSONObject result) {
                progressDialog.dismiss();
                if (!success) {
                    ToastUtil.show(appContext, R.string.app_not_network);
                } else {
                    ToastUtil.show(appContext, R.string.hy_unknown_err);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_flow:
                showFlowPicker();
                break;

            case R.id.btn_confirm:
                exchangeGood();
                break;

            default:
                break;
        }
    }
}
