package com.zendaza.dongya.view;

/** Told the page a MyScrollLayout has come to. */
public interface OnViewChangeListener {
    /**
     * Called only by snapToScreen; setPosition moves without telling.
     */
    void onPageChanged(int page);
}
