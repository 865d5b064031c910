package com.galrarix.other.permission;

import com.galrarix.lib.base.permission.AcpListener;

/**
 * The answer to a PermissionRequester's request: the RC library's permission answer.
 */
public interface PermissionCallback extends AcpListener {
}
