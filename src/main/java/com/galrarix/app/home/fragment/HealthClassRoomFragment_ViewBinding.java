/*
 * Fills the fragment's tab layout and pager fields from a view tree at construction and nulls them
 * again in unbind. findRequiredViewAsType fails when an id is absent or of the wrong type.
 * Unbinding is allowed once.
 */
package com.galrarix.app.home.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class HealthClassRoomFragment_ViewBinding implements Unbinder {
    private HealthClassRoomFragment target;

    public HealthClassRoomFragment_ViewBinding(HealthClassRoomFragment target, View source) {
        this.target = target;

        target.tablayoutHealthClassroom = Utils.findRequiredViewAsType(source, R.id.tablayout_health_classroom, "field 'tablayoutHealthClassroom'", TabLayout.class);
        target.viewpagerHealthClassroom = Utils.findRequiredViewAsType(source, R.id.viewpager_health_classroom, "field 'viewpagerHealthClassroom'", ViewPager.class);
    }

    @Override
    public void unbind() {
        HealthClassRoomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw instead of touching the
        // fragment again.
        this.target = null;

        target.tablayoutHealthClassroom = null;
        target.viewpagerHealthClassroom = null;
    }
}
