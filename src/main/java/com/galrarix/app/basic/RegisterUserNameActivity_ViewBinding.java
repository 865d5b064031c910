/*
 * Connects RegisterUserNameActivity's six bound views by ID. For the sex, birthday and next views
 * it also attaches a DebouncingOnClickListener that forwards clicks to onViewClicked. Those four
 * views are kept in fields so unbind can detach their listeners after clearing the activity's
 * references. Required lookups throw with the field, and method, named in the message when a view
 * is missing or of the wrong type.
 */
package com.galrarix.app.basic;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

public class RegisterUserNameActivity_ViewBinding implements Unbinder {
  private RegisterUserNameActivity target;

  /**
   * Kept only so unbind can remove the listener; the next three fields serve the same purpose.
   */
  private View manClickView;

  private View womanClickView;

  private View birthdayClickView;

  private View nextClickView;

  public RegisterUserNameActivity_ViewBinding(RegisterUserNameActivity target) {
    // The root is the decor view, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterUserNameActivity_ViewBinding(final RegisterUserNameActivity target, View source) {
    this.target = target;

    // The avatar gets no listener here, because its click handler is set in the activity's
    // initView.
    target.registerUserHead = 
        Utils.findRequiredViewAsType(source, R.id.register_user_head, "field 'registerUserHead'",
        CircleImageView.class);
    target.registerUserNameInput = 
        Utils.findRequiredViewAsType(source, R.id.register_user_name_input, "field 'registerUserNameInput'",
        EditText.class);
    View view;
    // Finds the view and casts it in separate steps so the same View reference can both fill the
    // field and receive the listener.
    view = Utils.findRequiredView(source, R.id.register_user_sex_man, "field 'registerUserSexMan' and method 'onViewClicked'");
    target.registerUserSexMan = Utils.castView(view, R.id.register_user_sex_man, "field 'registerUserSexMan'", RadioButton.class);
    manClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after this one,
    // so a double tap on next cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user_sex_woman, "field 'registerUserSexWoman' and method 'onViewClicked'");
    target.registerUserSexWoman = Utils.castView(view, R.id.register_user_sex_woman, "field 'registerUserSexWoman'", RadioButton.class);
    womanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user_birthday, "field 'registerUserBirthday' and method 'onViewClicked'");
    target.registerUserBirthday = Utils.castView(view, R.id.register_user_birthday, "field 'registerUserBirthday'", TextView.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_user_next, "field 'registerUserNext' and method 'onViewClicked'");
    target.registerUserNext = Utils.castView(view, R.id.register_user_next, "field 'registerUserNext'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterUserNameActivity target = this.target;
    // target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerUserHead = null;
    target.registerUserNameInput = null;
    target.registerUserSexMan = null;
    target.registerUserSexWoman = null;
    target.registerUserBirthday = null;
    target.registerUserNext = null;

    // Removing the listeners stops clicks from reaching an activity whose fields are now null.
    manClickView.setOnClickListener(null);
    manClickView = null;
    womanClickView.setOnClickListener(null);
    womanClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
