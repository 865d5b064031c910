/*
 * Completes the hide half of the bottom-bar toggle. animating stays true from the start to the end
 * of the animation, and the button and control layouts become GONE only at the end, which onClick
 * then reads to choose the next toggle.
 */
package com.welvidex.ftconsult.ui;

import android.view.View;
import android.view.animation.Animation;

class HideBarAnimationListener implements Animation.AnimationListener {
    final ConsultActivity activity;

    HideBarAnimationListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.buttonLayout.setVisibility(View.GONE);
        activity.controlLayout.setVisibility(View.GONE);
        activity.animating = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
