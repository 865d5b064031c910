/*
 * Completes the show half of the bottom-bar toggle. animating stays true while the animation runs,
 * and the button and control layouts become VISIBLE only when it ends, so onClick ignores taps
 * until then.
 */
package com.welvidex.ftconsult.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowBarAnimationListener implements Animation.AnimationListener {
    final ConsultActivity activity;

    ShowBarAnimationListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.buttonLayout.setVisibility(View.VISIBLE);
        activity.controlLayout.setVisibility(View.VISIBLE);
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
