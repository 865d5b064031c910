/*
 * Callbacks that each receive the ZSwipeItem involved: when opening or closing starts and ends,
 * offset updates with left and top values, and release with x and y velocities.
 */
package com.galrarix.other.zlistview;

public interface SwipeListener {
    public abstract void onStartOpen(ZSwipeItem layout);

    public abstract void onOpen(ZSwipeItem layout);

    public abstract void onStartClose(ZSwipeItem layout);

    public abstract void onClose(ZSwipeItem layout);

    public abstract void onUpdate(ZSwipeItem layout, int leftOffset,
                                  int topOffset);

    public abstract void onHandRelease(ZSwipeItem layout, float xvel,
                                       float yvel);
}
