package com.galrarix.manger;

import android.content.Context;

import com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity;

/**
 * The page length of the paged lists: a page shorter than this is the last one.
 */
public class DeviceBindJumper {
    /**
     * A list that returns fewer than 20 items, say 13, has no further page to ask for.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Opens the binding flow: the list of devices that can be bound, where a tap binds one. The
     * indicator screens pass type 1 (a device that records the indicator by itself).
     */
    public static void jump(Context context, int type) {
        DeviceChooseListActivity.goActivity(context);
    }
}
