/*
 * Connects the blood oxygen record fragment to its inflated view tree. The constructor looks up
 * each required view by layout id, checks it against the expected widget class and stores it
 * straight into the fragment's fields. unbind later sets those same fields back to null. The
 * binding holds the fragment in target between the two calls, so unbind can succeed only once.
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

public class RCIndexBloodOxygenFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value is how unbind tells that the
   * bindings were already released.
   */
  private RCIndexBloodOxygenFragment target;

  /**
   * Each field gets its value from Utils.findRequiredViewAsType, given the layout id, a label naming the field and the
   * expected widget class. A field added here must also be cleared in unbind, or the fragment
   * keeps holding that view.
   */
  public RCIndexBloodOxygenFragment_ViewBinding(RCIndexBloodOxygenFragment target, View source) {
    // Stored before any lookup, so target is set even if a later lookup throws. In that case the
    // constructor never completes and no binding object reaches the caller.
    this.target = target;

    target.activityBehavialIndexMeasure = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_measure, "field 'activityBehavialIndexMeasure'", TextView.class);
    target.activityBehavialIndexDataFrom = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_data_from, "field 'activityBehavialIndexDataFrom'", TextView.class);
    target.activityBehavialIndexNormalTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_normal_tv, "field 'activityBehavialIndexNormalTv'", TextView.class);
    target.activityBehavialIndexAbnormalityTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_abnormality_tv, "field 'activityBehavialIndexAbnormalityTv'", TextView.class);
    target.indexBloodOxygenValue = Utils.findRequiredViewAsType(source, R.id.index_blood_oxygen_value, "field 'indexBloodOxygenValue'", TextView.class);
    target.indexBloodOxygenLl = Utils.findRequiredViewAsType(source, R.id.index_blood_oxygen_ll, "field 'indexBloodOxygenLl'", LinearLayout.class);
    target.activityBehavialIndexContentOne = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_one, "field 'activityBehavialIndexContentOne'", TextView.class);
    target.activityBehavialIndexContentPulldownIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pulldown_iv, "field 'activityBehavialIndexContentPulldownIv'", ImageView.class);
    target.activityBehavialIndexContentPackUpIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pack_up_iv, "field 'activityBehavialIndexContentPackUpIv'", ImageView.class);
    target.activityBehavialIndexContentTwo = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_two, "field 'activityBehavialIndexContentTwo'", TextView.class);
    target.activityBehavialIndexContentRl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_rl, "field 'activityBehavialIndexContentRl'", RelativeLayout.class);
    target.activityBehavialIndexContentNoData = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data, "field 'activityBehavialIndexContentNoData'", TextView.class);
    target.activityBehavialIndexContentNoDataLl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data_ll, "field 'activityBehavialIndexContentNoDataLl'", RelativeLayout.class);
    // The RadioButton class passed here means the views with these two ids must be RadioButton
    // instances or subclasses, or the lookup fails with an exception.
    target.activityIndexAll = Utils.findRequiredViewAsType(source, R.id.activity_index_all, "field 'activityIndexAll'", RadioButton.class);
    target.activityIndexError = Utils.findRequiredViewAsType(source, R.id.activity_index_error, "field 'activityIndexError'", RadioButton.class);
    // Looked up as the project's IndexNoScrollViewPager, so the layout must declare that class, or
    // a subclass, for this id.
    target.indexBloodOxygenViewpager = Utils.findRequiredViewAsType(source, R.id.index_blood_oxygen_viewpager, "field 'indexBloodOxygenViewpager'", IndexNoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is nulled, so the fragment stays reachable for the
    // clearing below.
    RCIndexBloodOxygenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here is what makes any later unbind call hit the exception above.
    this.target = null;

    // Each field set in the constructor is nulled in the same order. Fragment code that reads
    // these fields after unbind sees null.
    target.activityBehavialIndexMeasure = null;
    target.activityBehavialIndexDataFrom = null;
    target.activityBehavialIndexNormalTv = null;
    target.activityBehavialIndexAbnormalityTv = null;
    target.indexBloodOxygenValue = null;
    target.indexBloodOxygenLl = null;
    target.activityBehavialIndexContentOne = null;
    target.activityBehavialIndexContentPulldownIv = null;
    target.activityBehavialIndexContentPackUpIv = null;
    target.activityBehavialIndexContentTwo = null;
    target.activityBehavialIndexContentRl = null;
    target.activityBehavialIndexContentNoData = null;
    target.activityBehavialIndexContentNoDataLl = null;
    target.activityIndexAll = null;
    target.activityIndexError = null;
    target.indexBloodOxygenViewpager = null;
  }
}
