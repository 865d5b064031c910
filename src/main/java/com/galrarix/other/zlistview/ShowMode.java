/*
 * Holds the two constants LayDown and PullOut, in that order.
 */
package com.galrarix.other.zlistview;

//两种拖拽模式可以选择
public enum ShowMode {
    LayDown, PullOut;
}
