/* Stand-in for the consult SDK's PermissionActivity (com.welvidex.ftconsult.permission). */
package com.welvidex.ftconsult.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system for the permissions it is started with and returns to the caller once the user
 * has answered, granted or not.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "com.welvidex.ftconsult.permission.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || !new PermissionChecker(this).lacksPermissions(permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        setResult(new PermissionChecker(this).lacksPermissions(permissions) ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
