/*
 * Stand-in for the AllAngleExpandableButton library's callback
 * (com.fangxu.allangleexpandablebutton.ButtonEventListener): index 0 is the main button.
 */
package com.fangxu.allangleexpandablebutton;

public interface ButtonEventListener {
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
