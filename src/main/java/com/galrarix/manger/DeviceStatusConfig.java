package com.galrarix.manger;

/**
 * The binding states of a device in the device lists: not bound, bound, and bound and chosen as
 * the data source.
 */
public class DeviceStatusConfig {
    public static final int STATUS_UNBOUND = 0;
    public static final int STATUS_BOUND = 1;
    public static final int STATUS_CONFIRMED = 2;
}
