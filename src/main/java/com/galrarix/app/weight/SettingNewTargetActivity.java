/*
 * Screen for setting a new weight target. Three scale pickers choose height, current weight and
 * target weight, a date dialog chooses the target date, and a submit button posts all four values
 * through RCIndicatorImpl. Starting values come from the field defaults, then the stored user
 * profile, then the target passed in the launching intent. On a successful post, the chosen height
 * and weight are written back to the stored profile and the screen closes. On failure the screen
 * stays open with the choices intact.
 */
package com.galrarix.app.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.basic.dto.UserInfoDTO;
import com.galrarix.lib.base.dialog.PersonClickListener;
import com.galrarix.lib.base.dialog.PersonDateDialog;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.view.RCScaleChat;
import com.galrarix.manger.BaseActivity;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.indicator.record.request.impl.RCIndicatorImpl;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

/**
 * 设置目标
 */

public class SettingNewTargetActivity extends BaseActivity {

    private RCIndicatorImpl rcIndicator;

    @BindView(R.id.setting_target_name)
    TextView settingTargetName;

    @BindView(R.id.setting_target_time)
    TextView settingTargetTime;

    @BindView(R.id.activity_setting_target_height)
    TextView activitySettingTargetHeight;

    @BindView(R.id.activity_setting_target_height_chat)
    RCScaleChat activitySettingTargetHeightChat;

    @BindView(R.id.activity_setting_target_weight)
    TextView activitySettingTargetWeight;

    @BindView(R.id.activity_setting_target_weight_chat)
    RCScaleChat activitySettingTargetWeightChat;

    @BindView(R.id.activity_setting_target_value)
    TextView activitySettingTargetValue;

    @BindView(R.id.activity_setting_target_value_chat)
    RCScaleChat activitySettingTargetValueChat;

    @BindView(R.id.activity_setting_target_over)
    TextView activitySettingTargetOver;

    /**
     * Defaults used when the stored profile has no height or weight above 1 and the caller passes
     * an empty target.
     */
    private int chooseWeight = 50;
    private int chooseStature = 150;
    private int chooseTarget = 50;
    /**
     * Submitted date in compact yyyyMMdd form, starting at today; the on-screen label uses
     * yyyy-MM-dd instead.
     */
    private String chooseTime = RCDateUtil.getFormatNow("yyyyMMdd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_setting_target);
        // Views must be bound before initView touches them, and the indicator client must exist
        // before any click can post.
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle("设定新目标");
        rcIndicator = RCIndicatorImpl.getInstance(mContext);
        // An empty target_value keeps the default of 50. Otherwise the string is parsed as a float
        // and truncated, so "62.8" becomes 62.
        if (!getIntent().getStringExtra("target_value").equals(""))
            chooseTarget = (int) Float.parseFloat(getIntent().getStringExtra("target_value"));
        initView();
    }

    /**
     * Launch helper that always supplies the target_value extra that onCreate reads.
     */
    public static void gotoActivity(Context context, String target_value) {
        Intent intent = new Intent(context, SettingNewTargetActivity.class);
        intent.putExtra("target_value", target_value);
        context.startActivity(intent);
    }

    /**
     * Created on the first click on the date label and reused after that.
     */
    private PersonDateDialog personDateDialog;

    private void initView() {
        UserInfoDTO mUserDTO = PreferncesUserInfo.getUserInfo();
        // Profile values of 1 or less are treated as unset and leave the defaults in place.
        if (mUserDTO.getHeight() > 1)
            chooseStature = mUserDTO.getHeight();
        if (mUserDTO.getWeight() > 1)
            chooseWeight = mUserDTO.getWeight();

        activitySettingTargetHeight.setText(chooseStature + "");
        activitySettingTargetHeight.setTypeface(RCFontCustom.getTf(mContext));
        activitySettingTargetHeightChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String s, float v) {
                // Picker values arrive as floats and are truncated for both the label and the
                // stored choice; for example, 172.9 is shown and saved as 172.
                activitySettingTargetHeight.setText((int) v + "");
                chooseStature = (int) v;

            }
        });
        // Positions the picker at the starting value so it matches the label set above.
        activitySettingTargetHeightChat.selectIndex(chooseStature);

        activitySettingTargetWeight.setText(chooseWeight + "");
        activitySettingTargetWeight.setTypeface(RCFontCustom.getTf(mContext));
        activitySettingTargetWeightChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String s, float v) {
                activitySettingTargetWeight.setText((int) v + "");
                chooseWeight = (int) v;

            }
        });
        activitySettingTargetWeightChat.selectIndex(chooseWeight);

        activitySettingTargetValue.setText(chooseTarget + "");
        activitySettingTargetValue.setTypeface(RCFontCustom.getTf(mContext));
        activitySettingTargetValueChat.setScaleChatChooseListener(new RCScaleChat.ScaleChatChooseListener() {
            @Override
            public void chooseData(String s, float v) {
                activitySettingTargetValue.setText((int) v + "");
                chooseTarget = (int) v;

            }
        });
        activitySettingTargetValueChat.selectIndex(chooseTarget);

        settingTargetTime.setText(RCDateUtil.getFormatNow("yyyy-MM-dd"));

        settingTargetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once, with the date chosen at that moment. Later clicks show
                // the same dialog again rather than rebuilding it.
                if (personDateDialog == null)
                    personDateDialog = new PersonDateDialog(mContext, chooseTime, new PersonClickListener() {
                        @Override
                        public void onclick(String date) {
                            // The label is only reformatted for a non-empty date, while chooseTime
                            // takes the returned string either way.
                            if (!date.equals("")) {
                                settingTargetTime.setText(RCDateUtil.formatTime(date, "yyyy-MM-dd"));
                            }
                            chooseTime = date;
                            personDateDialog.dismiss();
                        }
                    }, 37123);
                personDateDialog.show();
            }
        });

        activitySettingTargetOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });


    }


    /**
     * 提交设定新目标
     */
    private void postData() {
        // Message 1 is sent before the request, and message 0 is sent on both the error and
        // success paths, so each outcome follows the first.
        mRcHandler.sendMessage(1);
        // Arguments go in the order date, target, weight, height, each turned into a string.
        rcIndicator.poostTargetWeightData(chooseTime + "", chooseTarget + "", chooseWeight + "", chooseStature + "", new CPostListener() {
            @Override
            public void getDataError(int errorno, String errormsg) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess() {
                mRcHandler.sendMessage(0);
                // The profile is reloaded here rather than reusing the copy read in initView. Only
                // height and weight are overwritten before it is saved.
                UserInfoDTO userInfoDTO = PreferncesUserInfo.getUserInfo();
                userInfoDTO.setHeight(chooseStature);
                userInfoDTO.setWeight(chooseWeight);
                PreferncesUserInfo.saveUserInfo(userInfoDTO);
                finishActivity();
            }
        });
    }
}
