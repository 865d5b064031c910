/*
 * Finds the fragment's list view by id in the given root view and assigns it to the fragment's
 * field, then clears it on unbind. unbind drops both the target reference and the field, so a
 * second call throws IllegalStateException.
 */
package com.galrarix.app.classroom.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.sdk.shop.R;

public class HealthClassRoomListFragment_ViewBinding implements Unbinder {
  private HealthClassRoomListFragment target;

  public HealthClassRoomListFragment_ViewBinding(HealthClassRoomListFragment target,
      View source) {
    this.target = target;

    target.lvHealthClassroom = Utils.findRequiredViewAsType(source, R.id.rc_view_listview, "field 'lvHealthClassroom'", ListView.class);
  }

  @Override
  public void unbind() {
    HealthClassRoomListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind fails instead of touching the fragment again.
    this.target = null;

    target.lvHealthClassroom = null;
  }
}
