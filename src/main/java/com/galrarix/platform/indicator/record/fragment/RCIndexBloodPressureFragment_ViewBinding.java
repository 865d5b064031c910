/*
 * Binds the blood pressure record fragment's widgets from an inflated view. The constructor
 * resolves nineteen required ids into typed views and writes them into the fragment's fields.
 * unbind nulls the same fields and forgets the fragment. Construction must come first, and unbind
 * works only once because a null target marks bindings already cleared. A layout that lacks any
 * listed id, or uses an incompatible widget class for one, stops construction with an exception.
 */
package com.galrarix.platform.indicator.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;

public class RCIndexBloodPressureFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. The null state is the only record that
   * bindings were released.
   */
  private RCIndexBloodPressureFragment target;

  public RCIndexBloodPressureFragment_ViewBinding(RCIndexBloodPressureFragment target,
      View source) {
    // Assigned ahead of the lookups. Because the fields are written directly from this class, the
    // fragment must declare them as non-private for this same-package code to compile.
    this.target = target;

    // The label quoting the field name is what Butter Knife puts in its exception text when the id
    // is missing. That way a failure names the field, not only the numeric id.
    target.activityBehavialIndexMeasure = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_measure, "field 'activityBehavialIndexMeasure'", TextView.class);
    target.activityBehavialIndexDataFrom = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_data_from, "field 'activityBehavialIndexDataFrom'", TextView.class);
    target.activityBehavialIndexNormalTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_normal_tv, "field 'activityBehavialIndexNormalTv'", TextView.class);
    target.activityBehavialIndexAbnormalityTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_abnormality_tv, "field 'activityBehavialIndexAbnormalityTv'", TextView.class);
    // These four text views and the layout after them are looked up only for the pressure screen.
    // The lines around them use ids that the sibling record fragments also look up, so this layout
    // must provide both sets.
    target.indexBloodPressureHigh = Utils.findRequiredViewAsType(source, R.id.index_blood_pressure_high, "field 'indexBloodPressureHigh'", TextView.class);
    target.indexBloodPressureLow = Utils.findRequiredViewAsType(source, R.id.index_blood_pressure_low, "field 'indexBloodPressureLow'", TextView.class);
    target.indexBloodPressurePulse = Utils.findRequiredViewAsType(source, R.id.index_blood_pressure_pulse, "field 'indexBloodPressurePulse'", TextView.class);
    target.indexBloodPressureDropout = Utils.findRequiredViewAsType(source, R.id.index_blood_pressure_dropout, "field 'indexBloodPressureDropout'", TextView.class);
    // Bound as a LinearLayout, so the container with this id has to be a LinearLayout or subclass.
    target.indexBloodPressureLl = Utils.findRequiredViewAsType(source, R.id.index_blood_pressure_ll, "field 'indexBloodPressureLl'", LinearLayout.class);
    target.activityBehavialIndexContentOne = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_one, "field 'activityBehavialIndexContentOne'", TextView.class);
    target.activityBehavialIndexContentPulldownIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pulldown_iv, "field 'activityBehavialIndexContentPulldownIv'", ImageView.class);
    target.activityBehavialIndexContentPackUpIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pack_up_iv, "field 'activityBehavialIndexContentPackUpIv'", ImageView.class);
    target.activityBehavialIndexContentTwo = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_two, "field 'activityBehavialIndexContentTwo'", TextView.class);
    target.activityBehavialIndexContentRl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_rl, "field 'activityBehavialIndexContentRl'", RelativeLayout.class);
    target.activityBehavialIndexContentNoData = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data, "field 'activityBehavialIndexContentNoData'", TextView.class);
    target.activityBehavialIndexContentNoDataLl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data_ll, "field 'activityBehavialIndexContentNoDataLl'", RelativeLayout.class);
    target.activityIndexAll = Utils.findRequiredViewAsType(source, R.id.activity_index_all, "field 'activityIndexAll'", RadioButton.class);
    target.activityIndexError = Utils.findRequiredViewAsType(source, R.id.activity_index_error, "field 'activityIndexError'", RadioButton.class);
    // Last lookup. If any earlier one throws, the fields before it are already set on the fragment
    // and this one stays unassigned.
    target.indexBloodPressureViewpager = Utils.findRequiredViewAsType(source, R.id.index_blood_pressure_viewpager, "field 'indexBloodPressureViewpager'", IndexNoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    RCIndexBloodPressureFragment target = this.target;
    // Guards against a second call: after the first unbind, target is null and the call stops here
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all nineteen fields set in the constructor. A field bound above but left out here
    // would keep its view referenced from the fragment.
    target.activityBehavialIndexMeasure = null;
    target.activityBehavialIndexDataFrom = null;
    target.activityBehavialIndexNormalTv = null;
    target.activityBehavialIndexAbnormalityTv = null;
    target.indexBloodPressureHigh = null;
    target.indexBloodPressureLow = null;
    target.indexBloodPressurePulse = null;
    target.indexBloodPressureDropout = null;
    target.indexBloodPressureLl = null;
    target.activityBehavialIndexContentOne = null;
    target.activityBehavialIndexContentPulldownIv = null;
    target.activityBehavialIndexContentPackUpIv = null;
    target.activityBehavialIndexContentTwo = null;
    target.activityBehavialIndexContentRl = null;
    target.activityBehavialIndexContentNoData = null;
    target.activityBehavialIndexContentNoDataLl = null;
    target.activityIndexAll = null;
    target.activityIndexError = null;
    target.indexBloodPressureViewpager = null;
  }
}
