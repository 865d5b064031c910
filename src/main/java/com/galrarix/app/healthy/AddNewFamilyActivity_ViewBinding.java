/*
 * ButterKnife view binding for AddNewFamilyActivity. The constructor looks up the five gift-row
 * views by id under the given source view and assigns them to the activity's fields; unbind clears
 * those fields again.
 */
package com.galrarix.app.healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class AddNewFamilyActivity_ViewBinding implements Unbinder {
  private AddNewFamilyActivity target;

  /**
   * Without an explicit source view, the views are looked up under the activity window's decor
   * view.
   */
  public AddNewFamilyActivity_ViewBinding(AddNewFamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNewFamilyActivity_ViewBinding(AddNewFamilyActivity target, View source) {
    this.target = target;

    target.tvAddFamilyGiftName = Utils.findRequiredViewAsType(source, R.id.tv_add_family_gift_name, "field 'tvAddFamilyGiftName'", TextView.class);
    target.tvAddFamilyGiftDate = Utils.findRequiredViewAsType(source, R.id.tv_add_family_gift_date, "field 'tvAddFamilyGiftDate'", TextView.class);
    target.ivAddFamilyGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_add_family_gift_icon, "field 'ivAddFamilyGiftIcon'", ImageView.class);
    target.ivAddFamilyGiftFinish = Utils.findRequiredViewAsType(source, R.id.iv_add_family_gift_finish, "field 'ivAddFamilyGiftFinish'", ImageView.class);
    target.rlAddFamilyGift = Utils.findRequiredViewAsType(source, R.id.rl_add_family_gift, "field 'rlAddFamilyGift'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddNewFamilyActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddFamilyGiftName = null;
    target.tvAddFamilyGiftDate = null;
    target.ivAddFamilyGiftIcon = null;
    target.ivAddFamilyGiftFinish = null;
    target.rlAddFamilyGift = null;
  }
}
