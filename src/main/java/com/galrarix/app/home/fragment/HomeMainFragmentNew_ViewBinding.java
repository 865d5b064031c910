/*
 * Binds the views of HomeMainFragmentNew to its fields and clears them again, in the Butter Knife
 * generated-binding style. The constructor looks up each required view in the given source view by
 * resource id and stores it in the matching field of the target. unbind() then nulls those same
 * fields. It may run only once per binding, because it drops the stored target before clearing.
 */
package com.galrarix.app.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fangxu.allangleexpandablebutton.AllAngleExpandableButton;
import com.zendaza.dongya.R;

public class HomeMainFragmentNew_ViewBinding implements Unbinder {
    /**
     * Holds the fragment whose fields were filled. unbind() sets this to null, and a null value
     * marks the bindings as already cleared.
     */
    private HomeMainFragmentNew target;

    public HomeMainFragmentNew_ViewBinding(HomeMainFragmentNew target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has another
        // type. The quoted field name goes into that error, so the layout must contain all ten
        // ids.
        target.rvHomeMain = Utils.findRequiredViewAsType(source, R.id.rv_home_main, "field 'rvHomeMain'", RecyclerView.class);
        target.ivHomeScanner = Utils.findRequiredViewAsType(source, R.id.iv_home_scanner, "field 'ivHomeScanner'", ImageView.class);
        target.ivHomeMessage = Utils.findRequiredViewAsType(source, R.id.iv_home_message, "field 'ivHomeMessage'", ImageView.class);
        target.ivHomeMessageIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_message_icon, "field 'ivHomeMessageIcon'", ImageView.class);
        target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tvHomeTitle'", TextView.class);
        target.tvHomeDevice = Utils.findRequiredViewAsType(source, R.id.tv_home_device, "field 'tvHomeDevice'", TextView.class);
        target.rlHomeToolbar = Utils.findRequiredViewAsType(source, R.id.rl_home_toolbar, "field 'rlHomeToolbar'", RelativeLayout.class);
        // This lookup uses findRequiredView with no type check, so any View subclass is accepted
        // for viewHomeLine.
        target.viewHomeLine = Utils.findRequiredView(source, R.id.view_home_line, "field 'viewHomeLine'");
        target.homeExpandButton = Utils.findRequiredViewAsType(source, R.id.home_expand_button, "field 'homeExpandButton'", AllAngleExpandableButton.class);
        target.homePrizeIv = Utils.findRequiredViewAsType(source, R.id.home_prize_iv, "field 'homePrizeIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy keeps the fragment reachable after the field is nulled. A second call
        // finds null here and throws instead of clearing again.
        HomeMainFragmentNew target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field leaves the fragment with no references to these views once
        // unbinding is done.
        target.rvHomeMain = null;
        target.ivHomeScanner = null;
        target.ivHomeMessage = null;
        target.ivHomeMessageIcon = null;
        target.tvHomeTitle = null;
        target.tvHomeDevice = null;
        target.rlHomeToolbar = null;
        target.viewHomeLine = null;
        target.homeExpandButton = null;
        target.homePrizeIv = null;
    }
}
