/*
 * Binds HealthSchemeActivity's eight view fields to views found by id in a source view, and clears
 * them again. The one-argument constructor uses the activity window's decor view as that source.
 * unbind nulls both its own target reference and every bound field, so it may be called only once.
 */
package com.galrarix.app.healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.view.ListViewFromScrollView;
import com.zendaza.dongya.R;

public class HealthSchemeActivity_ViewBinding implements Unbinder {
  private HealthSchemeActivity target;

  /**
   * Delegates with the whole window tree, so the activity's layout must already be set before
   * binding.
   */
  public HealthSchemeActivity_ViewBinding(HealthSchemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthSchemeActivity_ViewBinding(HealthSchemeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that error message.
    target.tvHealthReportHeadAssess = Utils.findRequiredViewAsType(source, R.id.tv_health_report_head_assess, "field 'tvHealthReportHeadAssess'", TextView.class);
    target.tvHealthReportHeadPerfect = Utils.findRequiredViewAsType(source, R.id.tv_health_report_head_perfect, "field 'tvHealthReportHeadPerfect'", TextView.class);
    target.ivHealthReportHeadClose = Utils.findRequiredViewAsType(source, R.id.iv_health_report_head_close, "field 'ivHealthReportHeadClose'", ImageView.class);
    target.rvHealthSchemeContainer = Utils.findRequiredViewAsType(source, R.id.rv_health_scheme_container, "field 'rvHealthSchemeContainer'", RelativeLayout.class);
    target.tvHealthReportContent = Utils.findRequiredViewAsType(source, R.id.tv_health_report_content, "field 'tvHealthReportContent'", TextView.class);
    target.tvHealthReportArrow = Utils.findRequiredViewAsType(source, R.id.tv_health_report_arrow, "field 'tvHealthReportArrow'", TextView.class);
    target.lvHealthReportAdvise = Utils.findRequiredViewAsType(source, R.id.lv_health_report_advise, "field 'lvHealthReportAdvise'", ListViewFromScrollView.class);
    target.svHealthSchemeContainer = Utils.findRequiredViewAsType(source, R.id.sv_health_scheme_container, "field 'svHealthSchemeContainer'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HealthSchemeActivity target = this.target;
    // A second unbind finds the target already null and fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHealthReportHeadAssess = null;
    target.tvHealthReportHeadPerfect = null;
    target.ivHealthReportHeadClose = null;
    target.rvHealthSchemeContainer = null;
    target.tvHealthReportContent = null;
    target.tvHealthReportArrow = null;
    target.lvHealthReportAdvise = null;
    target.svHealthSchemeContainer = null;
  }
}
