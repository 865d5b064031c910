/*
 * Binds the views of an inflated layout to the fields of an RCIndexWeightFragment, and later
 * releases them. The constructor looks up each view by resource id inside the given source view
 * and writes it straight into a fragment field, so those fields cannot be private. unbind clears
 * the same fields again and may run only once per binding, following the Butter Knife Unbinder
 * contract.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;

public class RCIndexWeightFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled; unbind sets this to null so that a second unbind call can
     * be detected.
     */
    private RCIndexWeightFragment target;

    /**
     * Each lookup goes through Utils.findRequiredViewAsType with the field name as a label; the target fields stay unset
     * if the source lacks an id or holds a different view type.
     */
    public RCIndexWeightFragment_ViewBinding(RCIndexWeightFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws an IllegalStateException quoting this label
        // when the id is absent from source or the found view cannot be cast to the requested
        // class, so a layout mismatch fails at bind time.
        target.activityBehavialIndexMeasure = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_measure, "field 'activityBehavialIndexMeasure'", TextView.class);
        target.activityBehavialIndexDataFrom = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_data_from, "field 'activityBehavialIndexDataFrom'", TextView.class);
        target.indexWeightValue = Utils.findRequiredViewAsType(source, R.id.index_weight_value, "field 'indexWeightValue'", TextView.class);
        target.indexWeightStature = Utils.findRequiredViewAsType(source, R.id.index_weight_stature, "field 'indexWeightStature'", TextView.class);
        target.indexWeightBmi = Utils.findRequiredViewAsType(source, R.id.index_weight_bmi, "field 'indexWeightBmi'", TextView.class);
        target.activityBehavialIndexContentOne = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_one, "field 'activityBehavialIndexContentOne'", TextView.class);
        target.activityBehavialIndexContentTwo = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_two, "field 'activityBehavialIndexContentTwo'", TextView.class);
        // These two views are requested as RadioButton, so the layout must declare these ids with
        // that class or a subclass.
        target.activityIndexAll = Utils.findRequiredViewAsType(source, R.id.activity_index_all, "field 'activityIndexAll'", RadioButton.class);
        target.activityIndexError = Utils.findRequiredViewAsType(source, R.id.activity_index_error, "field 'activityIndexError'", RadioButton.class);
        target.activityBehavialIndexContentPulldownIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pulldown_iv, "field 'activityBehavialIndexContentPulldownIv'", ImageView.class);
        target.activityBehavialIndexContentPackUpIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pack_up_iv, "field 'activityBehavialIndexContentPackUpIv'", ImageView.class);
        target.activityBehavialIndexContentRl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_rl, "field 'activityBehavialIndexContentRl'", RelativeLayout.class);
        target.activityBehavialIndexContentNoData = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data, "field 'activityBehavialIndexContentNoData'", TextView.class);
        target.activityBehavialIndexContentNoDataLl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data_ll, "field 'activityBehavialIndexContentNoDataLl'", RelativeLayout.class);
        // The view is requested as the custom IndexNoScrollViewPager, so a plain ViewPager under
        // this id would fail the cast.
        target.indexWeightViewpager = Utils.findRequiredViewAsType(source, R.id.index_weight_viewpager, "field 'indexWeightViewpager'", IndexNoScrollViewPager.class);
        target.activityBehavialIndexNormalTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_normal_tv, "field 'activityBehavialIndexNormalTv'", TextView.class);
        target.activityBehavialIndexAbnormalityTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_abnormality_tv, "field 'activityBehavialIndexAbnormalityTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and then the field is nulled, so a repeated unbind
        // throws instead of touching the fragment again.
        RCIndexWeightFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here. A view field added to the
        // constructor needs a matching line in this list, or the fragment keeps a reference to the
        // old view.
        target.activityBehavialIndexMeasure = null;
        target.activityBehavialIndexDataFrom = null;
        target.indexWeightValue = null;
        target.indexWeightStature = null;
        target.indexWeightBmi = null;
        target.activityBehavialIndexContentOne = null;
        target.activityBehavialIndexContentTwo = null;
        target.activityIndexAll = null;
        target.activityIndexError = null;
        target.activityBehavialIndexContentPulldownIv = null;
        target.activityBehavialIndexContentPackUpIv = null;
        target.activityBehavialIndexContentRl = null;
        target.activityBehavialIndexContentNoData = null;
        target.activityBehavialIndexContentNoDataLl = null;
        target.indexWeightViewpager = null;
        target.activityBehavialIndexNormalTv = null;
        target.activityBehavialIndexAbnormalityTv = null;
    }
}
