/*
 * Links the fragment's main LinearLayout to its view by id when constructed, and clears that link
 * in unbind.
 */
package com.galrarix.deviceplatform.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class QuestionnaireFragment_ViewBinding implements Unbinder {
  private QuestionnaireFragment target;

  @UiThread
  public QuestionnaireFragment_ViewBinding(QuestionnaireFragment target, View source) {
    this.target = target;

    // Throws if the source view has no view with this id.
    target.fragmentQuestionnaireMainLayout = Utils.findRequiredViewAsType(source, R.id.fragment_questionnaire_main_layout, "field 'fragmentQuestionnaireMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentQuestionnaireMainLayout = null;
  }
}
