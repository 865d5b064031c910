/*
 * Binds the four view fields of the ranking list's placeholder row holder to views in an inflated
 * row, and clears them again. Each required lookup throws if its id is missing or its type does
 * not match. unbind nulls every field and throws if it is called a second time.
 */
package com.galrarix.app.familyclub.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class FamilyClubDetailsRankingListAdapter$ListNoneViewHolder_ViewBinding implements Unbinder {
  private FamilyClubDetailsRankingListAdapter.ListNoneViewHolder target;

  /**
   * All four ids must exist in source, or construction fails on the first one that is missing.
   */
  public FamilyClubDetailsRankingListAdapter$ListNoneViewHolder_ViewBinding(FamilyClubDetailsRankingListAdapter.ListNoneViewHolder target, View source) {
    this.target = target;

    target.activityFamilyClubDetailsRankingAdapterDefaultNo = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_default_no, "field 'activityFamilyClubDetailsRankingAdapterDefaultNo'", TextView.class);
    target.activityFamilyClubDetailsRankingAdapterDefaultStep = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_default_step, "field 'activityFamilyClubDetailsRankingAdapterDefaultStep'", TextView.class);
    target.activityFamilyClubDetailsRankingAdapterDefaultText = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_default_text, "field 'activityFamilyClubDetailsRankingAdapterDefaultText'", TextView.class);
    target.activityFamilyClubDetailsRankingAdapterDefaultLayout = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_default_layout, "field 'activityFamilyClubDetailsRankingAdapterDefaultLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FamilyClubDetailsRankingListAdapter.ListNoneViewHolder target = this.target;
    // target is set to null just below, so this check turns a repeated unbind into an
    // IllegalStateException instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityFamilyClubDetailsRankingAdapterDefaultNo = null;
    target.activityFamilyClubDetailsRankingAdapterDefaultStep = null;
    target.activityFamilyClubDetailsRankingAdapterDefaultText = null;
    target.activityFamilyClubDetailsRankingAdapterDefaultLayout = null;
  }
}
