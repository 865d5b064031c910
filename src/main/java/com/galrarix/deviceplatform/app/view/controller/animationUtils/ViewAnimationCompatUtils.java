package com.galrarix.deviceplatform.app.view.controller.animationUtils;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * The circular reveal of a view.
 */
public class ViewAnimationCompatUtils {

    /**
     * The platform reveal exists only from API 21 on.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
