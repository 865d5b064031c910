/*
 * Wires the body fat record fragment to its inflated layout. The constructor looks up twenty-four
 * required views by id, checks each against its widget class and assigns it to a fragment field.
 * unbind returns those fields to null. This screen binds the most screen-specific views of the
 * four record fragments, with its own value block and six metric text views ahead of the content
 * views they share. The target field carries the fragment from construction to unbind, and a
 * second unbind throws.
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

public class RCIndexBodyFatFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind. That null is the signal unbind checks
   * to refuse a repeat call.
   */
  private RCIndexBodyFatFragment target;

  public RCIndexBodyFatFragment_ViewBinding(RCIndexBodyFatFragment target, View source) {
    // Assigned before any lookup, so even a failed construction has already recorded the fragment
    // here.
    this.target = target;

    target.activityBehavialIndexMeasure = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_measure, "field 'activityBehavialIndexMeasure'", TextView.class);
    target.activityBehavialIndexDataFrom = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_data_from, "field 'activityBehavialIndexDataFrom'", TextView.class);
    target.activityBehavialIndexNormalTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_normal_tv, "field 'activityBehavialIndexNormalTv'", TextView.class);
    target.activityBehavialIndexAbnormalityTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_abnormality_tv, "field 'activityBehavialIndexAbnormalityTv'", TextView.class);
    // The value and unit text views and the RelativeLayout after them are looked up only for the
    // body fat screen, and each id must exist in its layout.
    target.indexBodyFatValue = Utils.findRequiredViewAsType(source, R.id.index_body_fat_value, "field 'indexBodyFatValue'", TextView.class);
    target.indexBodyFatUnit = Utils.findRequiredViewAsType(source, R.id.index_body_fat_unit, "field 'indexBodyFatUnit'", TextView.class);
    // Both this container and indexBodyFatRl are bound as RelativeLayout. Changing either to
    // another layout class in the XML makes the lookup fail.
    target.indexBodyFatValueLl = Utils.findRequiredViewAsType(source, R.id.index_body_fat_value_ll, "field 'indexBodyFatValueLl'", RelativeLayout.class);
    // Six metric text views follow, each with its own id. Dropping any of them from the layout
    // stops construction at that line, with the fields before it already set.
    target.indexBodyFatWeight = Utils.findRequiredViewAsType(source, R.id.index_body_fat_weight, "field 'indexBodyFatWeight'", TextView.class);
    target.indexBodyFatMuscle = Utils.findRequiredViewAsType(source, R.id.index_body_fat_muscle, "field 'indexBodyFatMuscle'", TextView.class);
    target.indexBodyFatIndicator = Utils.findRequiredViewAsType(source, R.id.index_body_fat_indicator, "field 'indexBodyFatIndicator'", TextView.class);
    target.indexBodyFatBone = Utils.findRequiredViewAsType(source, R.id.index_body_fat_bone, "field 'indexBodyFatBone'", TextView.class);
    target.indexBodyFatMoisture = Utils.findRequiredViewAsType(source, R.id.index_body_fat_moisture, "field 'indexBodyFatMoisture'", TextView.class);
    target.indexBodyFatMetabolism = Utils.findRequiredViewAsType(source, R.id.index_body_fat_metabolism, "field 'indexBodyFatMetabolism'", TextView.class);
    target.indexBodyFatRl = Utils.findRequiredViewAsType(source, R.id.index_body_fat_rl, "field 'indexBodyFatRl'", RelativeLayout.class);
    // From here the ids match those the other record fragments look up, so this layout must
    // include them too.
    target.activityBehavialIndexContentOne = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_one, "field 'activityBehavialIndexContentOne'", TextView.class);
    target.activityBehavialIndexContentPulldownIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pulldown_iv, "field 'activityBehavialIndexContentPulldownIv'", ImageView.class);
    target.activityBehavialIndexContentPackUpIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pack_up_iv, "field 'activityBehavialIndexContentPackUpIv'", ImageView.class);
    target.activityBehavialIndexContentTwo = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_two, "field 'activityBehavialIndexContentTwo'", TextView.class);
    target.activityBehavialIndexContentRl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_rl, "field 'activityBehavialIndexContentRl'", RelativeLayout.class);
    target.activityBehavialIndexContentNoData = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data, "field 'activityBehavialIndexContentNoData'", TextView.class);
    target.activityBehavialIndexContentNoDataLl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data_ll, "field 'activityBehavialIndexContentNoDataLl'", RelativeLayout.class);
    target.activityIndexAll = Utils.findRequiredViewAsType(source, R.id.activity_index_all, "field 'activityIndexAll'", RadioButton.class);
    target.activityIndexError = Utils.findRequiredViewAsType(source, R.id.activity_index_error, "field 'activityIndexError'", RadioButton.class);
    // Final lookup, as the project's IndexNoScrollViewPager, so the layout must declare that class
    // or a subclass for this id.
    target.indexBodyFatViewpager = Utils.findRequiredViewAsType(source, R.id.index_body_fat_viewpager, "field 'indexBodyFatViewpager'", IndexNoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    RCIndexBodyFatFragment target = this.target;
    // Exits with an exception on a second call, before target or any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the fragment once the
    // nulling starts.
    this.target = null;

    // All twenty-four assignments from the constructor are undone here in the same order. Keeping
    // both lists aligned makes a missing entry easy to see.
    target.activityBehavialIndexMeasure = null;
    target.activityBehavialIndexDataFrom = null;
    target.activityBehavialIndexNormalTv = null;
    target.activityBehavialIndexAbnormalityTv = null;
    target.indexBodyFatValue = null;
    target.indexBodyFatUnit = null;
    target.indexBodyFatValueLl = null;
    target.indexBodyFatWeight = null;
    target.indexBodyFatMuscle = null;
    target.indexBodyFatIndicator = null;
    target.indexBodyFatBone = null;
    target.indexBodyFatMoisture = null;
    target.indexBodyFatMetabolism = null;
    target.indexBodyFatRl = null;
    target.activityBehavialIndexContentOne = null;
    target.activityBehavialIndexContentPulldownIv = null;
    target.activityBehavialIndexContentPackUpIv = null;
    target.activityBehavialIndexContentTwo = null;
    target.activityBehavialIndexContentRl = null;
    target.activityBehavialIndexContentNoData = null;
    target.activityBehavialIndexContentNoDataLl = null;
    target.activityIndexAll = null;
    target.activityIndexError = null;
    // The pager is cleared last, matching its place as the last lookup. After this line the
    // fragment holds no view from the bound tree.
    target.indexBodyFatViewpager = null;
  }
}
