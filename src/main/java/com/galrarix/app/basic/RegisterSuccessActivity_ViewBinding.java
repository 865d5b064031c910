/*
 * Connects RegisterSuccessActivity's annotated fields to the views in its layout and routes taps
 * on the next button to onViewClicked. The constructor looks up each view under the given root and
 * stores it on the target; unbind reverses this.
 */
package com.galrarix.app.basic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class RegisterSuccessActivity_ViewBinding implements Unbinder {
  private RegisterSuccessActivity target;

  private View viewNext;

  /**
   * With no root given, it searches the whole window's decor view.
   */
  public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterSuccessActivity_ViewBinding(final RegisterSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or the view has a different type, so layout
    // and fields must stay in step.
    target.ivRegisterSuccessOne = Utils.findRequiredViewAsType(source, R.id.iv_register_success_one, "field 'ivRegisterSuccessOne'", ImageView.class);
    target.ivRegisterSuccessTwo = Utils.findRequiredViewAsType(source, R.id.iv_register_success_two, "field 'ivRegisterSuccessTwo'", ImageView.class);
    target.ivRegisterSuccessThree = Utils.findRequiredViewAsType(source, R.id.iv_register_success_three, "field 'ivRegisterSuccessThree'", ImageView.class);
    target.ivRegisterSuccessFour = Utils.findRequiredViewAsType(source, R.id.iv_register_success_four, "field 'ivRegisterSuccessFour'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_iv_register_success_next, "field 'tvIvRegisterSuccessNext' and method 'onViewClicked'");
    target.tvIvRegisterSuccessNext = Utils.castView(view, R.id.tv_iv_register_success_next, "field 'tvIvRegisterSuccessNext'", TextView.class);
    // Kept so unbind can later detach the click listener.
    viewNext = view;
    // A debouncing listener ignores taps that arrive too quickly after a handled one, so rapid
    // taps cannot open several screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSuccessActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are set to null on the activity and the listener is removed.
    target.ivRegisterSuccessOne = null;
    target.ivRegisterSuccessTwo = null;
    target.ivRegisterSuccessThree = null;
    target.ivRegisterSuccessFour = null;
    target.tvIvRegisterSuccessNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
