/*
 * Runs the settings screen. It restores two push-notification switches from stored preferences,
 * saves each change and applies it to the Umeng push agent. Taps on rows open the about or
 * feedback screens, send a share intent, start an update check or show the cache size. onCreate
 * inflates the layout, wires the listeners in initViews and then loads state in initData.
 */
package com.zendaza.dongya.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatra.library.util.ToastUtil;
import com.galrarix.app.my.MySettingAboutDYActivity;
import com.galrarix.unit.V2_UpdateUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

/**
 * This single object handles clicks and checked changes for every row and switch, and picks the
 * action by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat notDisturbSwitch, receiveSwitch;
    private LinearLayout aboutLayout, feedbackLayout, shareLayout, updateLayout, clearLayout;
    private TextView newBadge, cacheSizeText;
    private AppContext appContext;
    private UMSocialService socialService;
    private V2_UpdateUtil updateChecker;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews has to run first because initData sets the checked state of switches that
        // initViews looks up.
        initViews();
        initData();
    }

    private void initViews() {
        TitleBarHelper.setup(this, getResources().getString(R.string.mine_setting));
        notDisturbSwitch = (SwitchCompat) findViewById(R.id.sw_not_disturb);
        receiveSwitch = (SwitchCompat) findViewById(R.id.sw_receive);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update);
        clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
        newBadge = (TextView) findViewById(R.id.tv_new);
        cacheSizeText = (TextView) findViewById(R.id.tv_size);

        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        notDisturbSwitch.setOnCheckedChangeListener(this);
        receiveSwitch.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // appContext is assigned before the switches are set below. setChecked calls
        // onCheckedChanged whenever the value changes, and that handler uses appContext. For
        // example, if "mode_not_disturb" is stored as true, the switch goes from false to true,
        // the handler writes true back and sets the quiet hours.
        appContext = (AppContext) getApplicationContext();
        updateChecker = new V2_UpdateUtil(this);
        // A missing key means not-disturb is off and push receiving is on.
        notDisturbSwitch.setChecked(appContext.getPreferences().getBoolean("mode_not_disturb", false));
        receiveSwitch.setChecked(appContext.getPreferences().getBoolean("msg_receive_push", true));
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    @Override
    public void onClick(View v) {
        // The ids match the row layouts, not the switches, so each row tap maps to one action.
        switch (v.getId()) {
            case R.id.ll_not_disturb:
                notDisturbSwitch.setChecked(!notDisturbSwitch.isChecked());
                break;
            case R.id.ll_receive:
                receiveSwitch.setChecked(!receiveSwitch.isChecked());
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, MySettingAboutDYActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;

            case R.id.ll_share:
                // This sends a plain-text share through the system chooser, which is titled with
                // this activity's title.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_share));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_share_content) + "http://app.example/down/index.html");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, getTitle()));

                break;
            case R.id.ll_update:
                updateChecker.check(true);
                break;
            case R.id.ll_clear:
                appContext.getCacheSize();
                // The toast shows the label string with the value returned by getCacheSize
                // appended to it.
                ToastUtil.show(this, getString(R.string.setting_clear_cache_toast) + appContext.getCacheSize());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This switches on the switch ids, not the row ids that onClick uses.
        switch (buttonView.getId()) {
            case R.id.sw_not_disturb:
                // The new state is read from the switch, which has the same value as isChecked. It
                // is committed synchronously before the push agent is updated.
                appContext.getPreferencesEditor().putBoolean("mode_not_disturb", notDisturbSwitch.isChecked()).commit();
                PushAgent pushAgent = PushAgent.getInstance(appContext);
                if (notDisturbSwitch.isChecked()) {
                    // Quiet hours from 23:00 to 08:00
                    pushAgent.setNoDisturbMode(23, 0, 8, 0);
                } else {
                    // When the switch is off, an all-zero start and end is passed in place of the
                    // 23:00–08:00 range.
                    pushAgent.setNoDisturbMode(0, 0, 0, 0);
                }
                break;
            case R.id.sw_receive:
                // The push agent is enabled or disabled first, and then the choice is stored so
                // that initData restores it next time.
                if (receiveSwitch.isChecked()) {
                    PushAgent.getInstance(appContext).enable();
                } else {
                    PushAgent.getInstance(appContext).disable();
                }
                appContext.getPreferencesEditor().putBoolean("msg_receive_push", receiveSwitch.isChecked()).commit();
                break;

        }
    }
}
