package com.galrarix.other.zlistview;

public interface OnSwipeLayoutListener {

    /**
     * called while the first layout() is called, this can be
     * used to set some initial status, such as hide the BottomView.
     *
     * @param layout to call layout()
     */
    public abstract void onLayout(ZSwipeItem layout);

}
