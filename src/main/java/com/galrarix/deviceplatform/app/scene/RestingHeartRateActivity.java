/*
 * Screen for viewing and editing a resting heart rate: goActivity starts it with the current value
 * as a string extra, and onCreate shows that value and picks the edit icon by app tag. The title
 * bar's save button accepts only whole numbers from 30 to 200. While it uploads, the field is
 * disabled and the handler gets message 1, then message 0 once the request fails or succeeds. The
 * edit icon re-enables the field and toggles the soft keyboard.
 */
package com.galrarix.deviceplatform.app.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.request.impl.RCIndicatorDataImpl;
import com.galrarix.deviceplatform.request.listener.familydoctor.RCFDPostListener;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.manage.RCSDKManage;
import com.galrarix.lib.base.unit.RCToast;

public class RestingHeartRateActivity extends RCBaseActivity{

    @BindView(R.id.et_rhr_number)
    EditText etRhrNumber;
    @BindView(R.id.iv_rhr_edit_btn)
    ImageView ivRhrEditBtn;
      
    private InputMethodManager inputMethodManager;

    /**
     * The value travels as a String under key rhr_number, the same key onCreate reads, and is
     * shown as is without parsing.
     */
    public static void goActivity(Context context, String data) {
        Intent intent = new Intent(context, RestingHeartRateActivity.class);
        intent.putExtra("rhr_number", data);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resting_heart_rate);
        ButterKnife.bind(this);
        String rhr = getIntent().getStringExtra("rhr_number");

        // Only tag 101 selects the dy edit icon; every other tag falls through to the n3 icon.
        if (RCSDKManage.getInstance().getAPPTAG().equals("101")) {//DY
            ivRhrEditBtn.setImageResource(R.mipmap.ic_xinlv_bianji_dy);
        } else {
            ivRhrEditBtn.setImageResource(R.mipmap.ic_xinlv_bianji_n3);
        }

        mRcHeadUtil.setTitle(getString(R.string.resting_heart_rate))
                .setRightButton(getString(R.string.rcdevice_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String rhrData = etRhrNumber.getText().toString().trim();
                        if (TextUtils.isEmpty(rhrData)) {
                            RCToast.Center(mContext, "请输入有效心率值");
                            return;
                        }
                        // A parse failure leaves rhr at 0, so the range check below catches it:
                        // 'abc' or '72.5' both end at the out-of-range toast rather than a crash.
                        int rhr = 0;
                        try {
                            rhr = Integer.parseInt(rhrData.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Bounds are inclusive: 30 and 200 pass, while 29 and 201 are rejected.
                        if (rhr < 30 || rhr > 200) {
                            RCToast.Center(mContext, "请输入正常的数值");
                            return;
                        }
                        // The field stays disabled after either callback runs; only the edit icon
                        // turns it back on.
                        etRhrNumber.setEnabled(false);
                        mRcHandler.sendMessage(1);
                        // The trimmed text is sent, not the parsed int, so an entry of '072' is
                        // uploaded as '072'.
                        RCIndicatorDataImpl.getInstance(mContext).saveRestingHeartRateData(rhrData, new RCFDPostListener() {
                            @Override
                            public void getDataError(int error, String errorMsg) {
                                mRcHandler.sendMessage(0);
                            }

                            @Override
                            public void getDataSuccess() {
                                RCToast.Center(mContext, "上传成功", false);
                                mRcHandler.sendMessage(0);
                            }
                        });
                    }
                });

        etRhrNumber.setText(rhr);
        etRhrNumber.requestFocus();

        // Fetched once here; the edit listener below uses it, so it must be set before that
        // listener can fire.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        ivRhrEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etRhrNumber.setEnabled(true);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

}
