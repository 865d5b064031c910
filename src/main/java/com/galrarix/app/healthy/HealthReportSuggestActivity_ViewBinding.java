/*
 * Binds HealthReportSuggestActivity's six annotated view fields to its layout and later releases
 * them, following the same pattern as the record screen's binding. Lookups by id fail on a missing
 * or wrongly typed view, and unbind clears the target and every field.
 */
package com.galrarix.app.healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class HealthReportSuggestActivity_ViewBinding implements Unbinder {
  private HealthReportSuggestActivity target;

  public HealthReportSuggestActivity_ViewBinding(HealthReportSuggestActivity target) {
    // Searches from the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HealthReportSuggestActivity_ViewBinding(HealthReportSuggestActivity target, View source) {
    this.target = target;

    target.healthReportSuggesstIv = Utils.findRequiredViewAsType(source, R.id.health_report_suggesst_iv, "field 'healthReportSuggesstIv'", ImageView.class);
    target.healthReportSuggesstTv = Utils.findRequiredViewAsType(source, R.id.health_report_suggesst_tv, "field 'healthReportSuggesstTv'", TextView.class);
    target.healthReportSuggesstContent = Utils.findRequiredViewAsType(source, R.id.health_report_suggesst_content, "field 'healthReportSuggesstContent'", TextView.class);
    // The content container is looked up as a ScrollView; changing its type in the layout breaks
    // this cast at bind time.
    target.healthReportSuggesstLayout = Utils.findRequiredViewAsType(source, R.id.health_report_suggesst_layout, "field 'healthReportSuggesstLayout'", ScrollView.class);
    target.healthReportSuggesstNoneBtn = Utils.findRequiredViewAsType(source, R.id.health_report_suggesst_none_btn, "field 'healthReportSuggesstNoneBtn'", TextView.class);
    target.healthReportSuggesstNoneLayout = Utils.findRequiredViewAsType(source, R.id.health_report_suggesst_none_layout, "field 'healthReportSuggesstNoneLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HealthReportSuggestActivity target = this.target;
    // Unbinding twice throws IllegalStateException instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthReportSuggesstIv = null;
    target.healthReportSuggesstTv = null;
    target.healthReportSuggesstContent = null;
    target.healthReportSuggesstLayout = null;
    target.healthReportSuggesstNoneBtn = null;
    target.healthReportSuggesstNoneLayout = null;
  }
}
