/*
 * Binds the view fields of a ranking list's regular row holder to views in an inflated row, and
 * clears them again. The constructor looks up seven views by id in the given source view and
 * stores each one in the matching holder field. ButterKnife's required lookups throw if an id is
 * missing or the view has the wrong type, and the quoted field name appears in that error message.
 * unbind nulls every field and can run only once, because a second call finds the target already
 * cleared and throws.
 */
package com.galrarix.app.familyclub.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

public class FamilyClubDetailsRankingListAdapter$ListDefaultViewHolder_ViewBinding implements Unbinder {
  private FamilyClubDetailsRankingListAdapter.ListDefaultViewHolder target;

  /**
   * source must be the inflated row that contains all seven ids, so the lookups run against that
   * row's hierarchy.
   */
  public FamilyClubDetailsRankingListAdapter$ListDefaultViewHolder_ViewBinding(FamilyClubDetailsRankingListAdapter.ListDefaultViewHolder target, View source) {
    this.target = target;

    target.activityFamilyClubDetailsRankingAdapterNo = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_no, "field 'activityFamilyClubDetailsRankingAdapterNo'", TextView.class);
    target.activityFamilyClubDetailsRankingAdapterStep = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_step, "field 'activityFamilyClubDetailsRankingAdapterStep'", TextView.class);
    // This lookup has no type, so the field holds a plain View, which the adapter uses as a bar
    // and resizes by height.
    target.activityFamilyClubDetailsRankingAdapterView = Utils.findRequiredView(source, R.id.activity_family_club_details_ranking_adapter_view, "field 'activityFamilyClubDetailsRankingAdapterView'");
    target.activityFamilyClubDetailsRankingAdapterImage = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_image, "field 'activityFamilyClubDetailsRankingAdapterImage'", CircleImageView.class);
    target.activityFamilyClubDetailsRankingAdapterMessage = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_message, "field 'activityFamilyClubDetailsRankingAdapterMessage'", ImageView.class);
    target.activityFamilyClubDetailsRankingAdapterName = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_name, "field 'activityFamilyClubDetailsRankingAdapterName'", TextView.class);
    target.activityFamilyClubDetailsRankingAdapterLayout = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_ranking_adapter_layout, "field 'activityFamilyClubDetailsRankingAdapterLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FamilyClubDetailsRankingListAdapter.ListDefaultViewHolder target = this.target;
    // unbind is one-shot: the first call clears target, so any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.activityFamilyClubDetailsRankingAdapterNo = null;
    target.activityFamilyClubDetailsRankingAdapterStep = null;
    target.activityFamilyClubDetailsRankingAdapterView = null;
    target.activityFamilyClubDetailsRankingAdapterImage = null;
    target.activityFamilyClubDetailsRankingAdapterMessage = null;
    target.activityFamilyClubDetailsRankingAdapterName = null;
    target.activityFamilyClubDetailsRankingAdapterLayout = null;
  }
}
