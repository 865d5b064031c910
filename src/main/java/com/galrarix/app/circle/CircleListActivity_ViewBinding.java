/*
 * Binds six header views of CircleListActivity, the back icons, title, blue bar, divider line and
 * background, into the activity's fields from a root view, and sets them back to null on unbind.
 * Each lookup throws when its id is missing or its view has another type, and the error message
 * carries the quoted field name.
 */
package com.galrarix.app.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class CircleListActivity_ViewBinding implements Unbinder {
    private CircleListActivity target;

    @UiThread
    public CircleListActivity_ViewBinding(CircleListActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleListActivity_ViewBinding(CircleListActivity target, View source) {
        this.target = target;

        target.fragmentCircleListViewHeadBackBlue = Utils.findRequiredViewAsType(source, R.id.fragment_circle_list_view_head_back_blue, "field 'fragmentCircleListViewHeadBackBlue'", ImageView.class);
        target.fragmentCircleListViewHeadTitle = Utils.findRequiredViewAsType(source, R.id.fragment_circle_list_view_head_title, "field 'fragmentCircleListViewHeadTitle'", TextView.class);
        target.fragmentCircleListViewHeadBlueLayout = Utils.findRequiredViewAsType(source, R.id.fragment_circle_list_view_head_blue_layout, "field 'fragmentCircleListViewHeadBlueLayout'", RelativeLayout.class);
        target.fragmentCircleListViewHeadLine = Utils.findRequiredView(source, R.id.fragment_circle_list_view_head_line, "field 'fragmentCircleListViewHeadLine'");
        target.fragmentCircleListViewHeadBgView = Utils.findRequiredViewAsType(source, R.id.fragment_circle_list_view_head_bg_view, "field 'fragmentCircleListViewHeadBgView'", LinearLayout.class);
        target.fragmentCircleListViewHeadBackWhite = Utils.findRequiredViewAsType(source, R.id.fragment_circle_list_view_head_back_white, "field 'fragmentCircleListViewHeadBackWhite'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleListActivity target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentCircleListViewHeadBackBlue = null;
        target.fragmentCircleListViewHeadTitle = null;
        target.fragmentCircleListViewHeadBlueLayout = null;
        target.fragmentCircleListViewHeadLine = null;
        target.fragmentCircleListViewHeadBgView = null;
        target.fragmentCircleListViewHeadBackWhite = null;
    }
}
