package com.galrarix.manger;

/**
 * The binding states of a device in the device lists: not bound, bound, and bound and chosen as
 * the data source; and the two states of a bound device whose authorization has lapsed, which
 * binds again with a relogin.
 */
public class DeviceStatusConfig {
    public static final int STATUS_UNBOUND = 0;
    public static final int STATUS_BOUND = 1;
    public static final int STATUS_CONFIRMED = 2;
    /**
     * 3 and 4 sort above STATUS_CONFIRMED, so a range test such as status >= STATUS_BOUND takes
     * them in too.
     */
    public static final int RELOGIN_STATUS_1 = 3;
    public static final int RELOGIN_STATUS_2 = 4;
}
