/* Stand-in for the consult SDK's PermissionChecker (com.welvidex.ftconsult.permission). */
package com.welvidex.ftconsult.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which of the permissions a consult needs are not granted yet.
 */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }
}
