/*
 * Stand-in for the AllAngleExpandableButton library's button description
 * (com.fangxu.allangleexpandablebutton.ButtonData): an icon and its padding in dp.
 */
package com.fangxu.allangleexpandablebutton;

import android.content.Context;

public class ButtonData {
    private final int iconResId;
    private final float iconPaddingDp;

    private ButtonData(int iconResId, float iconPaddingDp) {
        this.iconResId = iconResId;
        this.iconPaddingDp = iconPaddingDp;
    }

    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp) {
        return new ButtonData(iconResId, iconPaddingDp);
    }

    public int getIconResId() {
        return iconResId;
    }

    public float getIconPaddingDp() {
        return iconPaddingDp;
    }
}
