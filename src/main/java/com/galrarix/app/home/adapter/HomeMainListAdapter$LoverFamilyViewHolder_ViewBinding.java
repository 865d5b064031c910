/*
 * Connects a LoverFamilyViewHolder to the views of one inflated home item. The constructor looks
 * up every bound field by its resource id under the source view and stores it with a type check,
 * and unbind later sets the same fields back to null. The holder's constructor starts this through
 * ButterKnife.bind, so the fields here have to match the holder's @BindView declarations one for
 * one. The binding keeps its reference to the holder only until unbind runs, and a second unbind
 * call is refused.
 */
package com.galrarix.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.view.BannerLayout;
import com.galrarix.view.VerticalTextview;
import com.zendaza.dongya.R;

public class HomeMainListAdapter$LoverFamilyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled in. It is kept only so unbind can clear those fields, and it is
   * set to null there to mark the binding as released.
   */
  private HomeMainListAdapter.LoverFamilyViewHolder target;

  /**
   * Runs once per holder, right after inflation. If an id is missing from the inflated layout, or
   * its view has a different class, the lookup throws, so a layout change fails when the holder is
   * created rather than on first use of the field.
   */
  public HomeMainListAdapter$LoverFamilyViewHolder_ViewBinding(HomeMainListAdapter.LoverFamilyViewHolder target, View source) {
    this.target = target;

    // The quoted field description is only used to build the error message when a lookup fails. It
    // should be kept in step with the field name if the field is renamed.
    target.ivHomeTopBg = Utils.findRequiredViewAsType(source, R.id.iv_home_top_bg, "field 'ivHomeTopBg'", ImageView.class);
    target.tvHomeTodayPlan = Utils.findRequiredViewAsType(source, R.id.tv_home_today_plan, "field 'tvHomeTodayPlan'", TextView.class);
    target.tvHomeTodayPlanProgress1 = Utils.findRequiredViewAsType(source, R.id.tv_home_today_plan_progress_1, "field 'tvHomeTodayPlanProgress1'", TextView.class);
    target.tvHomeTodayPlanProgressUnit = Utils.findRequiredViewAsType(source, R.id.tv_home_today_plan_progress_unit, "field 'tvHomeTodayPlanProgressUnit'", TextView.class);
    target.tvHomeTodayPlanProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_home_today_plan_progress_2, "field 'tvHomeTodayPlanProgress2'", TextView.class);
    target.tvHomeTodayPlanProgressLl = Utils.findRequiredViewAsType(source, R.id.tv_home_today_plan_progress_ll, "field 'tvHomeTodayPlanProgressLl'", LinearLayout.class);
    // Custom view classes such as VerticalTextview, RecyclerView and BannerLayout are checked the
    // same way as framework widgets, so the layout must declare these types, or subclasses of
    // them, at these ids.
    target.tvHomeTodayPlanDesc = Utils.findRequiredViewAsType(source, R.id.tv_home_today_plan_desc, "field 'tvHomeTodayPlanDesc'", VerticalTextview.class);
    target.tvHomeCycling = Utils.findRequiredViewAsType(source, R.id.tv_home_cycling, "field 'tvHomeCycling'", TextView.class);
    target.tvHomeGama = Utils.findRequiredViewAsType(source, R.id.tv_home_gama, "field 'tvHomeGama'", TextView.class);
    target.tvHomeRunning = Utils.findRequiredViewAsType(source, R.id.tv_home_running, "field 'tvHomeRunning'", TextView.class);
    target.tvHomeRcdeviceDiet = Utils.findRequiredViewAsType(source, R.id.tv_home_rcdevice_diet, "field 'tvHomeRcdeviceDiet'", TextView.class);
    target.tvHomeRcdeviceSleep = Utils.findRequiredViewAsType(source, R.id.tv_home_rcdevice_sleep, "field 'tvHomeRcdeviceSleep'", TextView.class);
    target.homeEverydayQuestionContent = Utils.findRequiredViewAsType(source, R.id.home_everyday_question_content, "field 'homeEverydayQuestionContent'", TextView.class);
    target.homeEverydayQuestionContentLL = Utils.findRequiredViewAsType(source, R.id.home_everyday_question_content_ll, "field 'homeEverydayQuestionContentLL'", LinearLayout.class);
    target.homeIndexBloodPressureNumber = Utils.findRequiredViewAsType(source, R.id.home_index_blood_pressure_number, "field 'homeIndexBloodPressureNumber'", TextView.class);
    target.homeIndexBloodPressureLL = Utils.findRequiredViewAsType(source, R.id.home_index_blood_pressure_ll, "field 'homeIndexBloodPressureLL'", LinearLayout.class);
    target.homeIndexBloodPressureUnit = Utils.findRequiredViewAsType(source, R.id.home_index_blood_pressure_unit, "field 'homeIndexBloodPressureUnit'", TextView.class);
    target.homeIndexBloodPressureUnitNodata = Utils.findRequiredViewAsType(source, R.id.home_index_blood_pressure_unit_nodata, "field 'homeIndexBloodPressureUnitNodata'", TextView.class);
    target.homeIndexBloodPressureTime = Utils.findRequiredViewAsType(source, R.id.home_index_blood_pressure_time, "field 'homeIndexBloodPressureTime'", TextView.class);
    target.homeIndexBloodGlucoseLL = Utils.findRequiredViewAsType(source, R.id.home_index_blood_glucose_ll, "field 'homeIndexBloodGlucoseLL'", LinearLayout.class);
    target.homeIndexBloodGlucoseNumber = Utils.findRequiredViewAsType(source, R.id.home_index_blood_glucose_number, "field 'homeIndexBloodGlucoseNumber'", TextView.class);
    target.homeIndexBloodGlucoseUnit = Utils.findRequiredViewAsType(source, R.id.home_index_blood_glucose_unit, "field 'homeIndexBloodGlucoseUnit'", TextView.class);
    target.homeIndexBloodGlucoseUnitNodata = Utils.findRequiredViewAsType(source, R.id.home_index_blood_glucose_unit_nodata, "field 'homeIndexBloodGlucoseUnitNodata'", TextView.class);
    target.homeIndexBloodGlucoseTime = Utils.findRequiredViewAsType(source, R.id.home_index_blood_glucose_time, "field 'homeIndexBloodGlucoseTime'", TextView.class);
    target.homeIndexWeightLL = Utils.findRequiredViewAsType(source, R.id.home_index_weight_ll, "field 'homeIndexWeightLL'", LinearLayout.class);
    target.homeIndexWeightNumber = Utils.findRequiredViewAsType(source, R.id.home_index_weight_number, "field 'homeIndexWeightNumber'", TextView.class);
    target.homeIndexWeightUnit = Utils.findRequiredViewAsType(source, R.id.home_index_weight_unit, "field 'homeIndexWeightUnit'", TextView.class);
    target.homeIndexWeightUnitNodata = Utils.findRequiredViewAsType(source, R.id.home_index_weight_unit_nodata, "field 'homeIndexWeightUnitNodata'", TextView.class);
    target.homeIndexWeightTime = Utils.findRequiredViewAsType(source, R.id.home_index_weight_time, "field 'homeIndexWeightTime'", TextView.class);
    target.homeHealthCircleRecyview = Utils.findRequiredViewAsType(source, R.id.home_health_circle_recyview, "field 'homeHealthCircleRecyview'", RecyclerView.class);
    target.ivHomeLoverFamilyClub = Utils.findRequiredViewAsType(source, R.id.iv_home_lover_family_club, "field 'ivHomeLoverFamilyClub'", ImageView.class);
    // The field name and the resource id are worded differently here. The pairing is fixed by the
    // holder's @BindView for this field, so the two must change together.
    target.ivHomeActivityLL = Utils.findRequiredViewAsType(source, R.id.iv_home_new_activity_ll, "field 'ivHomeActivityLL'", LinearLayout.class);
    target.ivHomeSpellShopping = Utils.findRequiredViewAsType(source, R.id.iv_home_spell_shopping, "field 'ivHomeSpellShopping'", ImageView.class);
    target.vpHomeBannner = Utils.findRequiredViewAsType(source, R.id.vp_home_bannner, "field 'vpHomeBannner'", BannerLayout.class);
    target.rlHomeRecommendProduct = Utils.findRequiredViewAsType(source, R.id.rl_home_recommend_product, "field 'rlHomeRecommendProduct'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the fields can still be cleared after the member reference has
    // been dropped.
    HomeMainListAdapter.LoverFamilyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer references the holder once
    // it is released.
    this.target = null;

    // Every field that the constructor set is nulled here, so the holder no longer points at the
    // views of its layout. Any field added to the constructor needs a matching line in this list.
    target.ivHomeTopBg = null;
    target.tvHomeTodayPlan = null;
    target.tvHomeTodayPlanProgress1 = null;
    target.tvHomeTodayPlanProgressUnit = null;
    target.tvHomeTodayPlanProgress2 = null;
    target.tvHomeTodayPlanProgressLl = null;
    target.tvHomeTodayPlanDesc = null;
    target.tvHomeCycling = null;
    target.tvHomeGama = null;
    target.tvHomeRunning = null;
    target.tvHomeRcdeviceDiet = null;
    target.tvHomeRcdeviceSleep = null;
    target.homeEverydayQuestionContent = null;
    target.homeEverydayQuestionContentLL = null;
    target.homeIndexBloodPressureNumber = null;
    target.homeIndexBloodPressureLL = null;
    target.homeIndexBloodPressureUnit = null;
    target.homeIndexBloodPressureUnitNodata = null;
    target.homeIndexBloodPressureTime = null;
    target.homeIndexBloodGlucoseLL = null;
    target.homeIndexBloodGlucoseNumber = null;
    target.homeIndexBloodGlucoseUnit = null;
    target.homeIndexBloodGlucoseUnitNodata = null;
    target.homeIndexBloodGlucoseTime = null;
    target.homeIndexWeightLL = null;
    target.homeIndexWeightNumber = null;
    target.homeIndexWeightUnit = null;
    target.homeIndexWeightUnitNodata = null;
    target.homeIndexWeightTime = null;
    target.homeHealthCircleRecyview = null;
    target.ivHomeLoverFamilyClub = null;
    target.ivHomeActivityLL = null;
    target.ivHomeSpellShopping = null;
    target.vpHomeBannner = null;
    target.rlHomeRecommendProduct = null;
  }
}
