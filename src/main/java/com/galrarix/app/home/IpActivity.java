/*
 * Debug screen for choosing the server base URL, toggling debug mode, opening an activity by name,
 * and opening the two table viewers. onCreate copies the saved URL and
 * ApplicationController.debugMode into four switches and a host field. It then wires the three
 * server switches so that checking one unchecks the other two. setInfo validates the choice,
 * writes the URL to preferences and reads it back into ApplicationController.baseUrl. Both save
 * buttons go through setInfo and act only when it returns true.
 */
package com.galrarix.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galrarix.app.basic.LoginActivity;
import com.galrarix.app.tasklibrary.utils.Switch;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

public class IpActivity extends BaseActivity {

    /**
     * First preset base URL: a saved URL equal to it checks aSwitch_02, and choosing aSwitch_02
     * saves it.
     */
    private static String url_gw = "http://api.example/";

    /**
     * Second preset, tied to aSwitch_03 in the same way.
     */
    private static String url_nw = "http://192.168.18.25/";

    /**
     * aSwitch_01 mirrors debug mode. aSwitch_02 and aSwitch_03 pick the presets, and aSwitch_04
     * picks a custom host typed into editText.
     */
    Switch aSwitch_01;
    Switch aSwitch_02;
    Switch aSwitch_03;
    Switch aSwitch_04;
    EditText editText;
    EditText editText2;
    EditText editText3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ip);
        HeadUtils.initHead(mContext, getString(R.string.my_setting_IP));

        aSwitch_01 = (Switch) findViewById(R.id.switches_sw0);
        aSwitch_02 = (Switch) findViewById(R.id.switches_sw1);
        aSwitch_03 = (Switch) findViewById(R.id.switches_sw2);
        aSwitch_04 = (Switch) findViewById(R.id.switches_sw3);
        editText = (EditText) findViewById(R.id.edit_input);
        // editText2 and editText3 feed the save3 jump as a target name and a parameter string.
        editText2 = (EditText) findViewById(R.id.dt1);
        editText3 = (EditText) findViewById(R.id.dt2);

        if (ApplicationController.debugMode) {
            aSwitch_01.setChecked(true);
        } else {
            aSwitch_01.setChecked(false);
        }

        // The presets are matched by exact string equality, so a saved URL that differs even by a
        // trailing slash counts as custom.
        String url = com.galrarix.shared.PreferncesBasicInfo.getIpInfo();

        if (url.equals(url_gw)) {
            aSwitch_02.setChecked(true);
            aSwitch_03.setChecked(false);
            aSwitch_04.setChecked(false);
            editText.setEnabled(false);
        } else if (url.equals(url_nw)) {
            aSwitch_02.setChecked(false);
            aSwitch_03.setChecked(true);
            aSwitch_04.setChecked(false);
            editText.setEnabled(false);
        } else {
            aSwitch_02.setChecked(false);
            aSwitch_03.setChecked(false);
            aSwitch_04.setChecked(true);
            editText.setEnabled(true);
            if (url.startsWith("http://") || url.endsWith("/")) {
                editText.setText(url.replace("http://", "").replace("/", ""));
            }
        }

        // Checking a preset unchecks the other two server switches, locks the host field and turns
        // the debug switch on. Unchecking does nothing, so all three can end up off, which setInfo
        // rejects.
        aSwitch_02.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch swch, boolean checked) {
                if (checked) {
                    aSwitch_03.setChecked(false);
                    aSwitch_04.setChecked(false);
                    if (checked) {
                        editText.setEnabled(false);
                    }
                    aSwitch_01.setChecked(true);
                }

            }
        });
        aSwitch_03.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(Switch swch, boolean checked) {
                if (checked) {
                    aSwitch_04.setChecked(false);
                    aSwitch_02.setChecked(false);
                    if (checked) {
                        editText.setEnabled(false);
                    }
                    aSwitch_01.setChecked(true);
                }
            }
        });
        // Checking custom unchecks both presets and unlocks the host field, but leaves the debug
        // switch as it is.
        aSwitch_04.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(Switch swch, boolean checked) {
                if (checked) {
                    aSwitch_03.setChecked(false);
                    aSwitch_02.setChecked(false);
                    if (checked) {
                        editText.setEnabled(true);
                    } else {
                        editText.setEnabled(false);
                    }
                }
            }

        });

        // These prefill sample values for the jump fields.
        editText2.setText("circle.CircleDetailsActivity");
        editText3.setText("{\"circleId\":13;\"messageId\":114630437994480823}");

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setInfo()) {
                    // The stored login is reset to -1 and an empty string before the login screen
                    // opens.
                    PreferncesBasicInfo.setLoginUserInfo(-1, "");
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        findViewById(R.id.save2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when the selection passes validation. Otherwise setInfo
                // has already shown a hint and the screen stays open.
                if (setInfo()) {
                    finishActivity();
                }
            }
        });

        findViewById(R.id.save3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps only when a target name was entered; the parameter text may be empty.
                if (!editText2.getText().toString().trim().equals("")) {
                    JumpActivityUtil.gotoActivity(mContext, editText3.getText()
                            .toString().trim(), editText2.getText().toString().trim());
                }
            }
        });

    }

    // Invalid selection shows a randomly chosen hint; otherwise the chosen server is saved
    final boolean setInfo() {
        // Three cases are rejected, checked in order: no server switch on, custom on with a blank
        // host, or custom on with a trimmed host under 8 characters. Each shows one of four hints
        // and returns false without touching debug mode or saved state.
        if (!aSwitch_02.isChecked() && !aSwitch_04.isChecked()
                && !aSwitch_03.isChecked()
                ) {
            // Math.random() lies in [0, 1), so the cast yields 0 to 3; for example, 0.73 * 4 =
            // 2.92 becomes case 2.
            int code = (int) (Math.random() * 4);
            switch (code) {
                case 0:
                    DYUtilToast.Center(mContext, "仔细瞅瞅～", false);
                    break;
                case 1:
                    DYUtilToast.Center(mContext, "我逗你玩～", false);
                    break;
                case 2:
                    DYUtilToast.Center(mContext, "你逗我玩～", false);
                    break;
                case 3:
                    DYUtilToast.Center(mContext, "你想咋样～", false);
                    break;
            }
        } else if ((aSwitch_04.isChecked() && editText.getText().toString().trim()
                .equals(""))) {
            int code = (int) (Math.random() * 4);
            switch (code) {
                case 0:
                    DYUtilToast.Center(mContext, "仔细瞅瞅～", false);
                    break;
                case 1:
                    DYUtilToast.Center(mContext, "我逗你玩～", false);
                    break;
                case 2:
                    DYUtilToast.Center(mContext, "你逗我玩～", false);
                    break;
                case 3:
                    DYUtilToast.Center(mContext, "你想咋样～", false);
                    break;
            }
        } else if (aSwitch_04.isChecked() && editText.getText().toString().trim().length() < 8) {
            int code = (int) (Math.random() * 4);
            switch (code) {
                case 0:
                    DYUtilToast.Center(mContext, "仔细瞅瞅～", false);
                    break;
                case 1:
                    DYUtilToast.Center(mContext, "我逗你玩～", false);
                    break;
                case 2:
                    DYUtilToast.Center(mContext, "你逗我玩～", false);
                    break;
                case 3:
                    DYUtilToast.Center(mContext, "你想咋样～", false);
                    break;
            }
        } else {

            // Debug mode is set only once the server choice has passed validation.
            ApplicationController.debugMode = aSwitch_01.isChecked();

            if (aSwitch_02.isChecked()) {
                com.galrarix.shared.PreferncesBasicInfo.saveIpInfo(url_gw);
            } else if (aSwitch_03.isChecked()) {
                com.galrarix.shared.PreferncesBasicInfo.saveIpInfo(url_nw);
            } else if (aSwitch_04.isChecked()) {
                com.galrarix.shared.PreferncesBasicInfo.saveIpInfo("http://"
                        + editText.getText().toString().trim() + "/");
            }

            // Read back from the IP setting rather than copied from local values, so the static
            // matches exactly what was persisted.
            ApplicationController.baseUrl = com.galrarix.shared.PreferncesBasicInfo.getIpInfo();
            return true;

        }
        return false;
    }

    /**
     * Opens the table viewer on step records; gotoRemindData does the same with the reminder type.
     */
    public void gotoStepData(View view) {
        startActivity(new Intent(mContext, DBDateShowActivtiy.class).putExtra("type", DBDateShowActivtiy.DBDATE_TYPE_STEP));
    }

    public void gotoRemindData(View view) {
        startActivity(new Intent(mContext, DBDateShowActivtiy.class).putExtra("type", DBDateShowActivtiy.DBDATE_TYPE_REMIND));
    }
}
