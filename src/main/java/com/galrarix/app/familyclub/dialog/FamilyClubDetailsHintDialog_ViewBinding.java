/*
 * Connects the dialog's annotated fields to views found under a source view and routes clicks on
 * the close and shopping views to onViewClicked; unbind reverses both. The one-argument
 * constructor uses the dialog window's decor view as the source, so the content view must already
 * be set when it runs. ButterKnife.bind(this) in the dialog's onCreate is what creates this
 * object.
 */
package com.galrarix.app.familyclub.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class FamilyClubDetailsHintDialog_ViewBinding implements Unbinder {
  private FamilyClubDetailsHintDialog target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the dialog's
   * fields are cleared.
   */
  private View ivDialogDetailsCloseView;

  private View ivDialogDetailsGoshoppingView;

  public FamilyClubDetailsHintDialog_ViewBinding(FamilyClubDetailsHintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyClubDetailsHintDialog_ViewBinding(final FamilyClubDetailsHintDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description in its message, if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_dialog_details_close, "field 'ivDialogDetailsClose' and method 'onViewClicked'");
    target.ivDialogDetailsClose = Utils.castView(view, R.id.iv_dialog_details_close, "field 'ivDialogDetailsClose'", ImageView.class);
    ivDialogDetailsCloseView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivDialogDetailsOneContent = Utils.findRequiredViewAsType(source, R.id.iv_dialog_details_one_content, "field 'ivDialogDetailsOneContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_dialog_details_goshopping, "field 'ivDialogDetailsGoshopping' and method 'onViewClicked'");
    target.ivDialogDetailsGoshopping = Utils.castView(view, R.id.iv_dialog_details_goshopping, "field 'ivDialogDetailsGoshopping'", TextView.class);
    ivDialogDetailsGoshoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyClubDetailsHintDialog target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call fails here instead
    // of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogDetailsClose = null;
    target.ivDialogDetailsOneContent = null;
    target.ivDialogDetailsGoshopping = null;

    // Removing the listeners drops their references back to the dialog.
    ivDialogDetailsCloseView.setOnClickListener(null);
    ivDialogDetailsCloseView = null;
    ivDialogDetailsGoshoppingView.setOnClickListener(null);
    ivDialogDetailsGoshoppingView = null;
  }
}
