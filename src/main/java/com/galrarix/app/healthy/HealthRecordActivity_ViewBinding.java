/*
 * Binds HealthRecordActivity's annotated view fields to the views in its layout and later releases
 * them. One constructor searches from the activity window's decor view; the other accepts any root
 * view. Each lookup finds a view by id and casts it to the field's type, failing when the view is
 * missing or has the wrong type. unbind clears the target reference and every field, so the
 * activity stops holding its views.
 */
package com.galrarix.app.healthy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.view.ListViewFromScrollView;
import com.zendaza.dongya.R;

public class HealthRecordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that has already been released.
   */
  private HealthRecordActivity target;

  public HealthRecordActivity_ViewBinding(HealthRecordActivity target) {
    // Searches the whole window, so any view in the content layout is found; setContentView must
    // already have run, as it does in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public HealthRecordActivity_ViewBinding(HealthRecordActivity target, View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field if the id is absent or the view
    // has another type. A layout change that drops or retypes a view therefore fails here, at bind
    // time, rather than later at first use.
    target.civItemFamilyHead = Utils.findRequiredViewAsType(source, R.id.civ_item_family_head, "field 'civItemFamilyHead'", CircleImageView.class);
    target.civItemFamilyHeadLayout = Utils.findRequiredViewAsType(source, R.id.civ_item_family_head_layout, "field 'civItemFamilyHeadLayout'", RelativeLayout.class);
    target.tvItemAttention = Utils.findRequiredViewAsType(source, R.id.tv_item_attention, "field 'tvItemAttention'", TextView.class);
    target.tvItemFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_item_family_name, "field 'tvItemFamilyName'", TextView.class);
    target.tvItemFamilyAge = Utils.findRequiredViewAsType(source, R.id.tv_item_family_age, "field 'tvItemFamilyAge'", TextView.class);
    // This field is declared as a plain View, so the lookup checks presence only and does no cast.
    target.viewItemFamilyLine = Utils.findRequiredView(source, R.id.view_item_family_line, "field 'viewItemFamilyLine'");
    target.tvItemFamilyHeight = Utils.findRequiredViewAsType(source, R.id.tv_item_family_height, "field 'tvItemFamilyHeight'", TextView.class);
    target.tvItemFamilyWeight = Utils.findRequiredViewAsType(source, R.id.tv_item_family_weight, "field 'tvItemFamilyWeight'", TextView.class);
    target.tvItemFamilyBmi = Utils.findRequiredViewAsType(source, R.id.tv_item_family_bmi, "field 'tvItemFamilyBmi'", TextView.class);
    target.tvItemFamilyFigure = Utils.findRequiredViewAsType(source, R.id.tv_item_family_figure, "field 'tvItemFamilyFigure'", TextView.class);
    target.tvFamilyHealthScheme = Utils.findRequiredViewAsType(source, R.id.tv_family_health_scheme, "field 'tvFamilyHealthScheme'", TextView.class);
    target.healthRecordSchemeContent = Utils.findRequiredViewAsType(source, R.id.health_record_scheme_content, "field 'healthRecordSchemeContent'", TextView.class);
    target.tvFamilyHealthAppraisal = Utils.findRequiredViewAsType(source, R.id.tv_family_health_appraisal, "field 'tvFamilyHealthAppraisal'", TextView.class);
    target.healthQuestionnaireNumber = Utils.findRequiredViewAsType(source, R.id.health_questionnaire_number, "field 'healthQuestionnaireNumber'", TextView.class);
    target.tvFamilyHealthReport = Utils.findRequiredViewAsType(source, R.id.tv_family_health_report, "field 'tvFamilyHealthReport'", TextView.class);
    target.healthExaminationNumber = Utils.findRequiredViewAsType(source, R.id.health_examination_number, "field 'healthExaminationNumber'", TextView.class);
    target.tvFamilyHealthDoctor = Utils.findRequiredViewAsType(source, R.id.tv_family_health_doctor, "field 'tvFamilyHealthDoctor'", TextView.class);
    target.doctorReportNumber = Utils.findRequiredViewAsType(source, R.id.doctor_report_number, "field 'doctorReportNumber'", TextView.class);
    target.healthyRecordList = Utils.findRequiredViewAsType(source, R.id.healthy_record_list, "field 'healthyRecordList'", ListViewFromScrollView.class);
  }

  @Override
  public void unbind() {
    HealthRecordActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Nulling every field drops the activity's references to the view tree, so none of these
    // fields may be used after unbind.
    target.civItemFamilyHead = null;
    target.civItemFamilyHeadLayout = null;
    target.tvItemAttention = null;
    target.tvItemFamilyName = null;
    target.tvItemFamilyAge = null;
    target.viewItemFamilyLine = null;
    target.tvItemFamilyHeight = null;
    target.tvItemFamilyWeight = null;
    target.tvItemFamilyBmi = null;
    target.tvItemFamilyFigure = null;
    target.tvFamilyHealthScheme = null;
    target.healthRecordSchemeContent = null;
    target.tvFamilyHealthAppraisal = null;
    target.healthQuestionnaireNumber = null;
    target.tvFamilyHealthReport = null;
    target.healthExaminationNumber = null;
    target.tvFamilyHealthDoctor = null;
    target.doctorReportNumber = null;
    target.healthyRecordList = null;
  }
}
