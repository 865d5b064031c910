/*
 * Connects a TopNOOneViewHolder to the five views of a header row: the rank number text, a second
 * text, the name text, a LinearLayout and a CircleImageView. The constructor finds each one by id
 * in the source view and assigns it to the holder. unbind reverses this by nulling every field and
 * dropping the stored holder, after which the holder no longer references the header views.
 */
package com.galrarix.app.familyclub.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

public class FamilyClubDetailsAdapter$TopNOOneViewHolder_ViewBinding implements Unbinder {
    private FamilyClubDetailsAdapter.TopNOOneViewHolder target;

    public FamilyClubDetailsAdapter$TopNOOneViewHolder_ViewBinding(FamilyClubDetailsAdapter.TopNOOneViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or holds a view of another type, so the
        // header layout must contain all five views with these types.
        target.activityFamilyClubDetailsHeadNoNumber = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_head_no_number, "field 'activityFamilyClubDetailsHeadNoNumber'", TextView.class);
        target.activityFamilyClubDetailsHeadNo = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_head_no, "field 'activityFamilyClubDetailsHeadNo'", TextView.class);
        target.activityFamilyClubDetailsHeadName = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_head_name, "field 'activityFamilyClubDetailsHeadName'", TextView.class);
        target.activityFamilyClubDetailsHeadNoLayout = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_head_no_layout, "field 'activityFamilyClubDetailsHeadNoLayout'", LinearLayout.class);
        target.activityFamilyClubDetailsHeadImage = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_head_image, "field 'activityFamilyClubDetailsHeadImage'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        FamilyClubDetailsAdapter.TopNOOneViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored holder is cleared before its fields, so a repeated call hits the check above
        // and throws.
        this.target = null;

        target.activityFamilyClubDetailsHeadNoNumber = null;
        target.activityFamilyClubDetailsHeadNo = null;
        target.activityFamilyClubDetailsHeadName = null;
        target.activityFamilyClubDetailsHeadNoLayout = null;
        target.activityFamilyClubDetailsHeadImage = null;
    }
}
