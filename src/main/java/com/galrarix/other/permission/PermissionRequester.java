package com.galrarix.other.permission;

import android.content.Context;

import com.galrarix.lib.base.unit.RCPermissionUtil;

/**
 * Asks the user for a request's permissions (through RCPermissionUtil) and answers the callback.
 */
public class PermissionRequester {

    private final Context context;

    private PermissionRequester(Context context) {
        this.context = context;
    }

    public static PermissionRequester with(Context context) {
        // A new requester on each call, holding the given context.
        return new PermissionRequester(context);
    }

    public void request(PermissionRequest request, PermissionCallback callback) {
        // The request's array goes to RCPermissionUtil as it is, and the callback gets the answer.
        RCPermissionUtil.getPremission(context, callback, request.getPermissions());
    }
}
