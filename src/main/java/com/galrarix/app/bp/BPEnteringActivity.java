/*
 * Screen for entering one blood-pressure reading: a measurement time, two pressure values and a
 * pulse, each chosen on its own scale widget. onCreate binds the views and then initView sets the
 * defaults and listeners. Each listener writes the chosen value into a field and its label, so the
 * fields always hold what is on screen. The finish button copies the fields into a DTO and uploads
 * it as a one-element JSON array. The screen closes only when the upload succeeds.
 */
package com.galrarix.app.bp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonTimeDialog;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.conduct.scene.request.impl.RCSceneRequestImpl;
import com.galrarix.platform.indicator.record.dto.RCIndicatorBloodPressureEnteringDTO;
import com.zendaza.dongya.R;

import org.json.JSONArray;

/**
 * 血压录入界面
 */
public class BPEnteringActivity extends BaseActivity {

    /**
     * Shows the measurement time in "yyyy-MM-dd  HH:mm" form; the value actually uploaded is kept
     * separately in date.
     */
    @BindView(R.id.bp_entering_time)
    TextView  bpEnteringTime;//时间
    /**
     * Created on the first tap of the time row and reused on later taps.
     */
    private PersonTimeDialog personTimeDialog;

    @BindView(R.id.activity_bp_entering_shrink_value)
    TextView activityBpEnteringShrinkValue;
    @BindView(R.id.activity_bp_entering_value_shrink_chat)
    RCScaleChat activityBpEnteringValueShrinkChat;

    @BindView(R.id.activity_bp_diastolic_blood_value)
    TextView activityBpDiastolicBloodValue;
    @BindView(R.id.activity_diastolic_blood_value_chat)
    RCScaleChat activityDiastolicBloodValueChat;
    @BindView(R.id.activity_bp_pulse_value)
    TextView  activityBpPulseValue;
    @BindView(R.id.activity_bp_pulse_value_chat)
    RCScaleChat activityBpPulseValueChat;
    @BindView(R.id.activity_bp_entering_over)
    TextView  activityBpEnteringOver;

    @BindView(R.id.bp_entering_time_rl)
    RelativeLayout bpEnteringTimeRl;
    /**
     * Upload value for the measurement time, starting as the current time in yyyyMMddHHmmss form.
     * It is replaced by whatever string the time dialog returns.
     */
    private String date = RCDateUtil.getFormatNow("yyyyMMddHHmmss");
    /**
     * Default shown on the first scale and uploaded as high_pressure if the user never moves that
     * scale.
     */
    private int shrinkValue = 120;
    /**
     * Default for the second scale, uploaded as low_tension unless the user changes it.
     */
    private int diastolicBloodValue = 90;
    /**
     * Pulse starts at 0 and is uploaded as "0" if the pulse scale is never moved.
     */
    private int pulseValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodp_entering);
        // Must run before initView, which uses the bound fields; without it every view field would
        // still be null.
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle("血压录入");
        initView();
    }

    private void initView() {
        // Starts the label at the current time in display form, the same moment as the initial
        // date value.
        bpEnteringTime.setText(RCDateUtil.getFormatNow("yyyy-MM-dd  HH:mm"));

        bpEnteringTimeRl.setOnClickListener(new View.OnClickListener(
        ) {
            @Override
            public void onClick(View v) {
                // The dialog is built with the date value current at that first tap; later taps
                // only show the same dialog again.
                if (personTimeDialog == null) {
                    personTimeDialog = new PersonTimeDialog(mContext, date,
                                                            new PersonClickListener() {
                                                                @Override
                                                                public void onclick(
                                                                        String data) {
                                                                    // An empty result leaves the label unchanged, while
                                                                    // a non-empty one is reformatted for display.
                                                                    if (!data.equals("")) {
                                                                        bpEnteringTime.setText(
                                                                                RCDateUtil
                                                                                        .formatTime(
                                                                                                data,
                                                                                                "yyyy-MM-dd  HH:mm"));
                                                                    }
                                                                    // Stored unformatted, because date is what goes into
                                                                    // the upload.
                                                                    date = data;
                                                                    personTimeDialog.dismiss();
                                                                }
                                                            }, 37378);
                }
                personTimeDialog.show();
            }
        });
        activityBpEnteringShrinkValue.setText(shrinkValue + "");
        activityBpEnteringShrinkValue.setTypeface(RCFontCustom.getTf(mContext));
        activityBpEnteringValueShrinkChat.setScaleChatChooseListener(
                new RCScaleChat.ScaleChatChooseListener() {
                    @Override
                    public void chooseData(String data, float key) {
                        // The scale reports a float; the cast truncates it, so 120.7 shows and is
                        // stored as 120.
                        activityBpEnteringShrinkValue.setText(((int) key) + "");
                        shrinkValue = (int) key;
                    }
                });
        // Places the scale on the default value so the scale matches the label set just above.
        activityBpEnteringValueShrinkChat.selectIndex(shrinkValue);
        activityBpDiastolicBloodValue.setText(diastolicBloodValue + "");
        activityBpDiastolicBloodValue.setTypeface(RCFontCustom.getTf(mContext));
        activityDiastolicBloodValueChat.setScaleChatChooseListener(
                new RCScaleChat.ScaleChatChooseListener() {
                    @Override
                    public void chooseData(String data, float key) {
                        activityBpDiastolicBloodValue.setText(((int) key) + "");
                        diastolicBloodValue = (int) key;

                    }
                });
        // Same pattern as the first scale: label, font, listener, then the scale set to the
        // default.
        activityDiastolicBloodValueChat.selectIndex(diastolicBloodValue);
        activityBpPulseValue.setText(pulseValue + "");
        activityBpPulseValue.setTypeface(RCFontCustom.getTf(mContext));
        activityBpPulseValueChat.setScaleChatChooseListener(
                new RCScaleChat.ScaleChatChooseListener() {
                    @Override
                    public void chooseData(String data, float key) {
                        activityBpPulseValue.setText(((int) key) + "");
                        pulseValue = (int) key;

                    }
                });
        // The pulse scale is set to 0, matching the pulse label's initial text.
        activityBpPulseValueChat.selectIndex(pulseValue);

        activityBpEnteringOver.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Sends 1 before the request; both callbacks below send 0, so each upload is
                // paired with exactly one 0.
                mRcHandler.sendMessage(1);
                RCIndicatorBloodPressureEnteringDTO bean = new
                        RCIndicatorBloodPressureEnteringDTO();
                // Numbers go into the DTO as strings, so 120 becomes "120".
                bean.setHigh_pressure(shrinkValue + "");
                bean.setLow_tension(diastolicBloodValue + "");
                bean.setPulse(pulseValue + "");
                bean.setDate(date);

                RCSceneRequestImpl data = new RCSceneRequestImpl(mContext);
                // The reading is sent as an array holding this single DTO's JSON.
                data.uploadSceneData(new CPostListener() {
                    @Override
                    public void getDataError(int i, String s) {
                        // On failure the screen stays open with all values kept, so the user can
                        // press finish again.
                        RCToast.Center(mContext, "保存失败", false);
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSuccess() {
                        RCToast.Center(mContext, "保存成功", false);
                        mRcHandler.sendMessage(0);
                        // The screen is closed only after a successful save.
                        finishActivity();
                    }
                }, new JSONArray().put(bean.getJSON()));

            }
        });

    }

    /**
     * Starts the entry screen with no extras; every value comes from the defaults above.
     */
    public static void gotoActivity(Context context) {
        Intent intent = new Intent(context, BPEnteringActivity.class);
        context.startActivity(intent);
    }

}
