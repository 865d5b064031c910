/*
 * Connects an InfoListViewHolder to the time text, message text and image views inside a row view,
 * and later releases them. The constructor looks each view up by its id in the source view and
 * stores it in the matching holder field. unbind clears those fields and the stored holder, so the
 * holder no longer references the row's views. Construction comes first, and unbind may run only
 * once.
 */
package com.galrarix.app.familyclub.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class FamilyClubDetailsAdapter$InfoListViewHolder_ViewBinding implements Unbinder {
    private FamilyClubDetailsAdapter.InfoListViewHolder target;

    public FamilyClubDetailsAdapter$InfoListViewHolder_ViewBinding(FamilyClubDetailsAdapter.InfoListViewHolder target, View source) {
        this.target = target;

        target.activityFamilyClubDetailsLiveAdapterTime = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_live_adapter_time, "field 'activityFamilyClubDetailsLiveAdapterTime'", TextView.class);
        target.activityFamilyClubDetailsLiveAdapterInfo = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_live_adapter_info, "field 'activityFamilyClubDetailsLiveAdapterInfo'", TextView.class);
        target.activityFamilyClubDetailsLiveAdapterImage = Utils.findRequiredViewAsType(source, R.id.activity_family_club_details_live_adapter_image, "field 'activityFamilyClubDetailsLiveAdapterImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FamilyClubDetailsAdapter.InfoListViewHolder target = this.target;
        // A second unbind finds the holder already cleared and throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityFamilyClubDetailsLiveAdapterTime = null;
        target.activityFamilyClubDetailsLiveAdapterInfo = null;
        target.activityFamilyClubDetailsLiveAdapterImage = null;
    }
}
