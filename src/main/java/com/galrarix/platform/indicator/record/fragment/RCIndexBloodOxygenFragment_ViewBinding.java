package com.galrarix.platform.indicator.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;

/**
 * Fills the view fields of one RCIndexBloodOxygenFragment from its inflated layout and clears them
 * again on unbind. Every field assigned here is written directly from this class, so those fields
 * in the fragment cannot be private.
 */
public class RCIndexBloodOxygenFragment_ViewBinding implements Unbinder {
  private RCIndexBloodOxygenFragment target;

  /**
   * Each field gets its value from b_2.a, given the layout id, a label naming the field and the
   * expected widget class. A field added here must also be cleared in unbind, or the fragment
   * keeps holding that view.
   */
  public RCIndexBloodOxygenFragment_ViewBinding(RCIndexBloodOxygenFragment target, View source) {
    this.target = target;

    target.activityBehavialIndexMeasure = b_2.a(source, R.id.activity_behavial_index_measure, "field 'activityBehavialIndexMeasure'", TextView.class);
    target.activityBehavialIndexDataFrom = b_2.a(source, R.id.activity_behavial_index_data_from, "field 'activityBehavialIndexDataFrom'", TextView.class);
    target.activityBehavialIndexNormalTv = b_2.a(source, R.id.activity_behavial_index_normal_tv, "field 'activityBehavialIndexNormalTv'", TextView.class);
    target.activityBehavialIndexAbnormalityTv = b_2.a(source, R.id.activity_behavial_index_abnormality_tv, "field 'activityBehavialIndexAbnormalityTv'", TextView.class);
    target.indexBloodOxygenValue = b_2.a(source, R.id.index_blood_oxygen_value, "field 'indexBloodOxygenValue'", TextView.class);
    target.indexBloodOxygenLl = b_2.a(source, R.id.index_blood_oxygen_ll, "field 'indexBloodOxygenLl'", LinearLayout.class);
    target.activityBehavialIndexContentOne = b_2.a(source, R.id.activity_behavial_index_content_one, "field 'activityBehavialIndexContentOne'", TextView.class);
    target.activityBehavialIndexContentPulldownIv = b_2.a(source, R.id.activity_behavial_index_content_pulldown_iv, "field 'activityBehavialIndexContentPulldownIv'", ImageView.class);
    target.activityBehavialIndexContentPackUpIv = b_2.a(source, R.id.activity_behavial_index_content_pack_up_iv, "field 'activityBehavialIndexContentPackUpIv'", ImageView.class);
    target.activityBehavialIndexContentTwo = b_2.a(source, R.id.activity_behavial_index_content_two, "field 'activityBehavialIndexContentTwo'", TextView.class);
    target.activityBehavialIndexContentRl = b_2.a(source, R.id.activity_behavial_index_content_rl, "field 'activityBehavialIndexContentRl'", RelativeLayout.class);
    target.activityBehavialIndexContentNoData = b_2.a(source, R.id.activity_behavial_index_content_no_data, "field 'activityBehavialIndexContentNoData'", TextView.class);
    target.activityBehavialIndexContentNoDataLl = b_2.a(source, R.id.activity_behavial_index_content_no_data_ll, "field 'activityBehavialIndexContentNoDataLl'", RelativeLayout.class);
    target.activityIndexAll = b_2.a(source, R.id.activity_index_all, "field 'activityIndexAll'", RadioButton.class);
    target.activityIndexError = b_2.a(source, R.id.activity_index_error, "field 'activityIndexError'", RadioButton.class);
    target.indexBloodOxygenViewpager = b_2.a(source, R.id.index_blood_oxygen_viewpager, "field 'indexBloodOxygenViewpager'", IndexNoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is already null.
    RCIndexBloodOxygenFragment target = this.target;
    // A second unbind on the same binding ends here with an exception rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated call always fails, even if an
    // earlier call stopped partway.
    this.target = null;

    // Dropping every view reference stops the fragment from keeping the old view tree alive once
    // its view is gone. This list must stay in step with the constructor.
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
