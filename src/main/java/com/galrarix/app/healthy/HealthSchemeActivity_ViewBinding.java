package com.galrarix.app.healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.galrarix.lib.base.view.RCListViewForScrollView;
import com.zendaza.dongya.R;

/**
 * Binds the eight annotated view fields of HealthSchemeActivity from a root view and clears them
 * on unbind.
 */
public class HealthSchemeActivity_ViewBinding implements Unbinder {
  private HealthSchemeActivity target;

  public HealthSchemeActivity_ViewBinding(HealthSchemeActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HealthSchemeActivity_ViewBinding(HealthSchemeActivity target, View source) {
    this.target = target;

    // The field-name string is used in the error message when the id is missing or the view has
    // the wrong type.
    target.tvHealthReportHeadAssess = b_2.a(source, R.id.tv_health_report_head_assess, "field 'tvHealthReportHeadAssess'", TextView.class);
    target.tvHealthReportHeadPerfect = b_2.a(source, R.id.tv_health_report_head_perfect, "field 'tvHealthReportHeadPerfect'", TextView.class);
    target.ivHealthReportHeadClose = b_2.a(source, R.id.iv_health_report_head_close, "field 'ivHealthReportHeadClose'", ImageView.class);
    target.rvHealthSchemeContainer = b_2.a(source, R.id.rv_health_scheme_container, "field 'rvHealthSchemeContainer'", RelativeLayout.class);
    target.tvHealthReportContent = b_2.a(source, R.id.tv_health_report_content, "field 'tvHealthReportContent'", TextView.class);
    target.tvHealthReportArrow = b_2.a(source, R.id.tv_health_report_arrow, "field 'tvHealthReportArrow'", TextView.class);
    target.lvHealthReportAdvise = b_2.a(source, R.id.lv_health_report_advise, "field 'lvHealthReportAdvise'", RCListViewForScrollView.class);
    target.svHealthSchemeContainer = b_2.a(source, R.id.sv_health_scheme_container, "field 'svHealthSchemeContainer'", ScrollView.class);
  }

  @Override
  public void unbind() {
    HealthSchemeActivity target = this.target;
    // unbind may run once only; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any repeat call fail the check above.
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
