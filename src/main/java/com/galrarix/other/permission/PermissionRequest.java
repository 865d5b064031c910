package com.galrarix.other.permission;

/**
 * The permissions one request asks for, made with its builder.
 */
public class PermissionRequest {

    private final String[] permissions;

    private PermissionRequest(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class PermissionRequestBuilder {

        /**
         * A builder never given permissions builds a request with an empty array, not null.
         */
        private String[] permissions = new String[0];

        public PermissionRequestBuilder permissions(String... permissions) {
            // The array is kept as passed, not copied, so later changes by the caller show in the
            // request.
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestBuilder setPermissions(String[] permissions) {
            return permissions(permissions);
        }

        public PermissionRequest build() {
            return new PermissionRequest(permissions);
        }
    }
}
