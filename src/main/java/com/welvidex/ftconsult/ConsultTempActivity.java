/*
 * Gate activity that reads consult start parameters from its intent, makes sure camera and
 * microphone permissions are granted, and then launches the consult. When permissions are missing
 * it hands off to PermissionActivity and resumes in onActivityResult. Once the native codec
 * library loads, it starts ConsultService with the account and platform key, opens ConsultActivity
 * and finishes itself.
 */
package com.welvidex.ftconsult;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welvidex.ftconsult.permission.PermissionActivity;
import com.welvidex.ftconsult.permission.PermissionChecker;
import com.welvidex.ftconsult.service.ConsultService;
import com.welvidex.ftconsult.ui.ConsultActivity;

public class ConsultTempActivity extends Activity {
    private Bundle paramsBundle;
    private int startResource;
    private int startResult;
    private int paramsType;
    private int originType;
    private long paramsId;
    private String account;
    private String originId;
    private String platformKey;
    private boolean isAgain;
    /**
     * Only these two permissions are checked before a consult, and both must be granted.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private boolean isTempActivity = false;
    private String[] locationPermissions  = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_consult_temp_activity);

        // Each extra falls back to a default when absent: false for the flags, -1 for
        // start_result, 0 for the numbers and null for the strings and the bundle.
        isTempActivity = getIntent().getBooleanExtra("temp_activity", false);
        startResult = getIntent().getIntExtra("start_result", -1);
        startResource = getIntent().getIntExtra("start_resourse", 0);
        paramsType = getIntent().getIntExtra("start_params_type", 0);
        originType = getIntent().getIntExtra("start_params_origintype", 0);
        paramsId = getIntent().getLongExtra("start_params_id", 0L);
        paramsBundle = getIntent().getBundleExtra("start_params_bundle");
        account = getIntent().getStringExtra("start_params_account");
        originId = getIntent().getStringExtra("start_params_originid");
        platformKey = getIntent().getStringExtra("start_platformKey");
        isAgain = getIntent().getBooleanExtra("start_params_isagain", false);

        PermissionChecker checker = new PermissionChecker(ConsultTempActivity.this);
        if (checker.lacksPermissions(permissions)) {
            // Request code 111 routes the permission screen's result back to onActivityResult.
            PermissionActivity.startForResult(ConsultTempActivity.this, 111, permissions);
        } else {
            startConsult(ConsultTempActivity.this, account);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            // resultCode is ignored; the permissions are checked again, and if either one is still
            // denied the activity closes without starting a consult.
            if (new PermissionChecker(ConsultTempActivity.this).lacksPermissions(permissions)) {
                finish();
                return;
            }
            startConsult(ConsultTempActivity.this, account);
        }
    }

    private void startConsult(Context context, String account) {
        try {
            // ftcodec must load before the consult starts; if this device cannot load it, a toast
            // is shown and nothing is started.
            System.loadLibrary("ftcodec");
        } catch (UnsatisfiedLinkError e) {
            Toast.makeText(context, "你的手机型号暂不支持使用咨询功能...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The service receives the account and platform key under the extra names doctorAccount
        // and platFormKey.
        context.startService(new Intent(context, ConsultService.class).putExtra("doctorAccount", account).putExtra("platFormKey", platformKey));
        context.startActivity(new Intent(context, ConsultActivity.class));
        // Finishing here keeps this gate screen off the back stack.
        finish();
    }
}
