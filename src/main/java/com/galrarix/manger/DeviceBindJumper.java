package com.galrarix.manger;

/**
 * The page length of the paged lists: a page shorter than this is the last one.
 */
public class DeviceBindJumper {
    public static final int PAGE_SIZE = 20;
}
