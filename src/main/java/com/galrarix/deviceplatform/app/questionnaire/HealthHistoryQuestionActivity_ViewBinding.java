/*
 * Uses ButterKnife to bind the save TextView of HealthHistoryQuestionActivity by id, and clears it
 * again on unbind. The one-argument constructor searches the activity's decor view, and unbind may
 * run only once per binding.
 */
package com.galrarix.deviceplatform.app.questionnaire;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class HealthHistoryQuestionActivity_ViewBinding implements Unbinder {
  private HealthHistoryQuestionActivity target;

  @UiThread
  public HealthHistoryQuestionActivity_ViewBinding(HealthHistoryQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHistoryQuestionActivity_ViewBinding(HealthHistoryQuestionActivity target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    target.activityHealthHistoryQuestionSave = Utils.findRequiredViewAsType(source, R.id.activity_health_history_question_save, "field 'activityHealthHistoryQuestionSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHistoryQuestionActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field lets the activity drop its view reference after unbinding.
    target.activityHealthHistoryQuestionSave = null;
  }
}
