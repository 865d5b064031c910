package com.galrarix.lib.base.network;

/**
 * Which server API a bean is sent to.
 */
public enum NetworkMethod {
    /**
     * The only method a bean can name.
     */
    API
}
