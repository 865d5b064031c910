/*
 * Attaches the blood sugar record fragment to its view tree. The constructor finds each required
 * view by id, checks it against the given widget class and writes it into the matching fragment
 * field. unbind resets those fields to null. Besides its pager, this screen binds an
 * IndexGridView, which the oxygen and pressure bindings do not. The target field links the two
 * calls, so unbind must follow construction and succeeds only once.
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
import com.galrarix.platform.indicator.view.IndexGridView;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;

public class RCIndexBloodSugarFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields get written. It is non-null only between construction and the
   * first unbind.
   */
  private RCIndexBloodSugarFragment target;

  public RCIndexBloodSugarFragment_ViewBinding(RCIndexBloodSugarFragment target, View source) {
    // Set first, so the reference exists even if a lookup below throws partway through.
    this.target = target;

    target.activityBehavialIndexMeasure = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_measure, "field 'activityBehavialIndexMeasure'", TextView.class);
    target.activityBehavialIndexDataFrom = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_data_from, "field 'activityBehavialIndexDataFrom'", TextView.class);
    target.activityBehavialIndexNormalTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_normal_tv, "field 'activityBehavialIndexNormalTv'", TextView.class);
    target.activityBehavialIndexAbnormalityTv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_abnormality_tv, "field 'activityBehavialIndexAbnormalityTv'", TextView.class);
    // The glucose value, its unit and its source are three separate ids, each of which must appear
    // in the layout as a TextView or subclass.
    target.indexBloodGlucoseValue = Utils.findRequiredViewAsType(source, R.id.index_blood_glucose_value, "field 'indexBloodGlucoseValue'", TextView.class);
    target.indexBloodGlucoseValueUnit = Utils.findRequiredViewAsType(source, R.id.index_blood_glucose_value_unit, "field 'indexBloodGlucoseValueUnit'", TextView.class);
    target.indexBloodGlucoseValueFrom = Utils.findRequiredViewAsType(source, R.id.index_blood_glucose_value_from, "field 'indexBloodGlucoseValueFrom'", TextView.class);
    target.indexBloodGlucoseLl = Utils.findRequiredViewAsType(source, R.id.index_blood_glucose_ll, "field 'indexBloodGlucoseLl'", LinearLayout.class);
    target.activityBehavialIndexContentOne = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_one, "field 'activityBehavialIndexContentOne'", TextView.class);
    target.activityBehavialIndexContentPulldownIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pulldown_iv, "field 'activityBehavialIndexContentPulldownIv'", ImageView.class);
    target.activityBehavialIndexContentPackUpIv = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_pack_up_iv, "field 'activityBehavialIndexContentPackUpIv'", ImageView.class);
    target.activityBehavialIndexContentTwo = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_two, "field 'activityBehavialIndexContentTwo'", TextView.class);
    target.activityBehavialIndexContentRl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_rl, "field 'activityBehavialIndexContentRl'", RelativeLayout.class);
    target.activityBehavialIndexContentNoData = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data, "field 'activityBehavialIndexContentNoData'", TextView.class);
    target.activityBehavialIndexContentNoDataLl = Utils.findRequiredViewAsType(source, R.id.activity_behavial_index_content_no_data_ll, "field 'activityBehavialIndexContentNoDataLl'", RelativeLayout.class);
    // The two radio buttons share ids with the other record screens, so one layout change to them
    // affects every binding that looks them up.
    target.activityIndexAll = Utils.findRequiredViewAsType(source, R.id.activity_index_all, "field 'activityIndexAll'", RadioButton.class);
    target.activityIndexError = Utils.findRequiredViewAsType(source, R.id.activity_index_error, "field 'activityIndexError'", RadioButton.class);
    // Bound as the project's IndexGridView, so the layout must use that class or a subclass for
    // this id, or construction fails.
    target.indexBloodGlucoseGridview = Utils.findRequiredViewAsType(source, R.id.index_blood_glucose_gridview, "field 'indexBloodGlucoseGridview'", IndexGridView.class);
    // The pager lookup comes after the grid. A missing grid id therefore leaves this field
    // unassigned as well.
    target.indexBloodGlucoseViewpager = Utils.findRequiredViewAsType(source, R.id.index_blood_glucose_viewpager, "field 'indexBloodGlucoseViewpager'", IndexNoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    RCIndexBloodSugarFragment target = this.target;
    // A second unbind finds target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so this binding no longer refers to the fragment once clearing
    // begins.
    this.target = null;

    // Mirrors the nineteen assignments in the constructor. A new binding above needs a matching
    // null here, or the fragment keeps that view after unbind.
    target.activityBehavialIndexMeasure = null;
    target.activityBehavialIndexDataFrom = null;
    target.activityBehavialIndexNormalTv = null;
    target.activityBehavialIndexAbnormalityTv = null;
    target.indexBloodGlucoseValue = null;
    target.indexBloodGlucoseValueUnit = null;
    target.indexBloodGlucoseValueFrom = null;
    target.indexBloodGlucoseLl = null;
    target.activityBehavialIndexContentOne = null;
    target.activityBehavialIndexContentPulldownIv = null;
    target.activityBehavialIndexContentPackUpIv = null;
    target.activityBehavialIndexContentTwo = null;
    target.activityBehavialIndexContentRl = null;
    target.activityBehavialIndexContentNoData = null;
    target.activityBehavialIndexContentNoDataLl = null;
    target.activityIndexAll = null;
    target.activityIndexError = null;
    target.indexBloodGlucoseGridview = null;
    target.indexBloodGlucoseViewpager = null;
  }
}
