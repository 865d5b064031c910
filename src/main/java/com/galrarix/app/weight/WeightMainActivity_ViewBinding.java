/*
 * Connects the 22 view fields of a WeightMainActivity to views looked up by id in a layout, and
 * sets the same 22 fields back to null on unbind. ButterKnife.bind in WeightMainActivity.onCreate
 * reaches this class through the activity's instance. Every lookup is required, so the layout must
 * contain each id with a matching view class, or construction throws. Callers must not touch these
 * fields after unbind, because they are null by then.
 */
package com.galrarix.app.weight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class WeightMainActivity_ViewBinding implements Unbinder {
  private WeightMainActivity target;

  public WeightMainActivity_ViewBinding(WeightMainActivity target) {
    // The decor view is the root of the whole window, so ids are found anywhere in the content set
    // by setContentView, which must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public WeightMainActivity_ViewBinding(WeightMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the stated class. The quoted
    // field description goes into that error so the failing field can be identified. A failure
    // stops the constructor, and the fields after it stay unassigned.
    target.activityWeightMeasure = Utils.findRequiredViewAsType(source, R.id.activity_weight_measure, "field 'activityWeightMeasure'", TextView.class);
    target.activityWeightDataFrom = Utils.findRequiredViewAsType(source, R.id.activity_weight_data_from, "field 'activityWeightDataFrom'", TextView.class);
    target.activityWeightValueName = Utils.findRequiredViewAsType(source, R.id.activity_weight_value_name, "field 'activityWeightValueName'", TextView.class);
    target.activityWeightValue = Utils.findRequiredViewAsType(source, R.id.activity_weight_value, "field 'activityWeightValue'", TextView.class);
    // activityWeightValueLl is bound here although WeightMainActivity shows no use of it.
    target.activityWeightValueLl = Utils.findRequiredViewAsType(source, R.id.activity_weight_value_ll, "field 'activityWeightValueLl'", LinearLayout.class);
    target.activityWeightValueRl = Utils.findRequiredViewAsType(source, R.id.activity_weight_value_rl, "field 'activityWeightValueRl'", RelativeLayout.class);
    target.weightMeasureTime = Utils.findRequiredViewAsType(source, R.id.weight_measure_time, "field 'weightMeasureTime'", TextView.class);
    target.weightMeasureValue = Utils.findRequiredViewAsType(source, R.id.weight_measure_value, "field 'weightMeasureValue'", TextView.class);
    target.weightMeasureValueContent = Utils.findRequiredViewAsType(source, R.id.weight_measure_value_content, "field 'weightMeasureValueContent'", TextView.class);
    target.weightTargetTime = Utils.findRequiredViewAsType(source, R.id.weight_target_time, "field 'weightTargetTime'", TextView.class);
    target.weightTargetValue = Utils.findRequiredViewAsType(source, R.id.weight_target_value, "field 'weightTargetValue'", TextView.class);
    target.weightTargetValueContent = Utils.findRequiredViewAsType(source, R.id.weight_target_value_content, "field 'weightTargetValueContent'", TextView.class);
    target.activityWeightContent = Utils.findRequiredViewAsType(source, R.id.activity_weight_content, "field 'activityWeightContent'", TextView.class);
    target.activityWeightSetTarget = Utils.findRequiredViewAsType(source, R.id.activity_weight_set_target, "field 'activityWeightSetTarget'", TextView.class);
    target.activityWeightChart = Utils.findRequiredViewAsType(source, R.id.activity_weight_chart, "field 'activityWeightChart'", TextView.class);
    target.activityWeightBodyFatChart = Utils.findRequiredViewAsType(source, R.id.activity_weight_body_fat_chart, "field 'activityWeightBodyFatChart'", TextView.class);
    target.activityWeightTargetValue = Utils.findRequiredViewAsType(source, R.id.activity_weight_target_value, "field 'activityWeightTargetValue'", TextView.class);
    target.activityWeightValueUnit = Utils.findRequiredViewAsType(source, R.id.activity_weight_value_unit, "field 'activityWeightValueUnit'", TextView.class);
    target.weightMeasureRl = Utils.findRequiredViewAsType(source, R.id.weight_measure_rl, "field 'weightMeasureRl'", RelativeLayout.class);
    target.weightMeasureNodtat = Utils.findRequiredViewAsType(source, R.id.weight_measure_nodtat, "field 'weightMeasureNodtat'", TextView.class);
    target.weightTargetRl = Utils.findRequiredViewAsType(source, R.id.weight_target_rl, "field 'weightTargetRl'", RelativeLayout.class);
    target.weightTargetNodtat = Utils.findRequiredViewAsType(source, R.id.weight_target_nodtat, "field 'weightTargetNodtat'", TextView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field cleared before the nulling. A repeat call
    // therefore sees null and throws instead of clearing twice.
    WeightMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so the activity no longer refers to these views. Any
    // callback still running later, such as the weight load in WeightMainActivity, would then hit
    // null fields.
    target.activityWeightMeasure = null;
    target.activityWeightDataFrom = null;
    target.activityWeightValueName = null;
    target.activityWeightValue = null;
    target.activityWeightValueLl = null;
    target.activityWeightValueRl = null;
    target.weightMeasureTime = null;
    target.weightMeasureValue = null;
    target.weightMeasureValueContent = null;
    target.weightTargetTime = null;
    target.weightTargetValue = null;
    target.weightTargetValueContent = null;
    target.activityWeightContent = null;
    target.activityWeightSetTarget = null;
    target.activityWeightChart = null;
    target.activityWeightBodyFatChart = null;
    target.activityWeightTargetValue = null;
    target.activityWeightValueUnit = null;
    target.weightMeasureRl = null;
    target.weightMeasureNodtat = null;
    target.weightTargetRl = null;
    target.weightTargetNodtat = null;
  }
}
