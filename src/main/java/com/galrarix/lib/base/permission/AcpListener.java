package com.galrarix.lib.base.permission;

import java.util.List;

/**
 * The answer to a permission request of RCPermissionUtil.
 */
public interface AcpListener {

    /**
     * Every permission asked for is granted.
     */
    void onGranted();

    /**
     * The permissions that the user refused.
     */
    void onDenied(List<String> permissions);
}
