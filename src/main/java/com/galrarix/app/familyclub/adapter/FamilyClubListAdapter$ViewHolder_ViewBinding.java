/*
 * Binds the fourteen view fields of a history row holder to views in an inflated row, and clears
 * them again. Each required lookup throws if its id is missing or the view is not of the requested
 * type, and names the field in the error. unbind nulls every field and can run only once.
 */
package com.galrarix.app.familyclub.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

public class FamilyClubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind. A null value marks the bindings as
   * already released.
   */
  private FamilyClubListAdapter.ViewHolder target;

  /**
   * source must contain every id listed here; the lookups stop at the first one that fails.
   */
  public FamilyClubListAdapter$ViewHolder_ViewBinding(FamilyClubListAdapter.ViewHolder target, View source) {
    this.target = target;

    // This lookup has no type, so the field holds a plain View.
    target.viewItemFamilyClubLine = Utils.findRequiredView(source, R.id.view_item_family_club_line, "field 'viewItemFamilyClubLine'");
    target.civItemFamilyClubHead = Utils.findRequiredViewAsType(source, R.id.civ_item_family_club_head, "field 'civItemFamilyClubHead'", CircleImageView.class);
    target.civItemFamilyClubHeadTop = Utils.findRequiredViewAsType(source, R.id.civ_item_family_club_head_top, "field 'civItemFamilyClubHeadTop'", CircleImageView.class);
    target.tvItemFamilyClubFirst = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_first, "field 'tvItemFamilyClubFirst'", TextView.class);
    target.tvItemFamilyClubStepnum = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_stepnum, "field 'tvItemFamilyClubStepnum'", TextView.class);
    target.tvItemFamilyClubStep = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_step, "field 'tvItemFamilyClubStep'", TextView.class);
    target.tvItemFamilyClubStep2 = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_step2, "field 'tvItemFamilyClubStep2'", TextView.class);
    target.tvItemFamilyClubStepnum2 = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_stepnum2, "field 'tvItemFamilyClubStepnum2'", TextView.class);
    target.civItemFamilyClubHead2 = Utils.findRequiredViewAsType(source, R.id.civ_item_family_club_head2, "field 'civItemFamilyClubHead2'", CircleImageView.class);
    target.civItemFamilyClubHead2Top = Utils.findRequiredViewAsType(source, R.id.civ_item_family_club_head2_top, "field 'civItemFamilyClubHead2Top'", CircleImageView.class);
    target.ivItemFamilyClubImg = Utils.findRequiredViewAsType(source, R.id.iv_item_family_club_img, "field 'ivItemFamilyClubImg'", ImageView.class);
    target.tvItemFamilyClubDate = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_date, "field 'tvItemFamilyClubDate'", TextView.class);
    target.tvItemFamilyClubMy = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_my, "field 'tvItemFamilyClubMy'", TextView.class);
    target.tvItemFamilyClubTime = Utils.findRequiredViewAsType(source, R.id.tv_item_family_club_time, "field 'tvItemFamilyClubTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyClubListAdapter.ViewHolder target = this.target;
    // This check makes a repeated unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the holder's references to the row's views.
    target.viewItemFamilyClubLine = null;
    target.civItemFamilyClubHead = null;
    target.civItemFamilyClubHeadTop = null;
    target.tvItemFamilyClubFirst = null;
    target.tvItemFamilyClubStepnum = null;
    target.tvItemFamilyClubStep = null;
    target.tvItemFamilyClubStep2 = null;
    target.tvItemFamilyClubStepnum2 = null;
    target.civItemFamilyClubHead2 = null;
    target.civItemFamilyClubHead2Top = null;
    target.ivItemFamilyClubImg = null;
    target.tvItemFamilyClubDate = null;
    target.tvItemFamilyClubMy = null;
    target.tvItemFamilyClubTime = null;
  }
}
