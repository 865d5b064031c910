/*
 * Binds the scene end screen's views to fields on SceneEndActivity and wires three radio buttons
 * to its onClick handler, then undoes both in unbind. The constructor looks up each view by id
 * under a source root and fails if a required view is missing or of the wrong type. The three
 * clickable views are also kept here so that unbind can detach their listeners. Call unbind at
 * most once; afterwards the activity's bound fields are null and the buttons no longer forward
 * clicks.
 */
package com.galrarix.deviceplatform.app.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.galrarix.deviceplatform.R;

public class SceneEndActivity_ViewBinding implements Unbinder {
  private SceneEndActivity target;

  /**
   * Kept only so unbind can remove the click listener; the typed RadioButton field lives on the
   * target and is nulled separately.
   */
  private View runningEndPathRbView;

  private View runningEndSpeedRbView;

  private View runningEndHeartRawrapContentteRbView;

  /**
   * Searches the activity's whole window by using its decor view as the root, so the activity's
   * content must already be set or the required lookups fail.
   */
  public SceneEndActivity_ViewBinding(SceneEndActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it and forwards clicks to it.
   */
  public SceneEndActivity_ViewBinding(final SceneEndActivity target, View source) {
    this.target = target;

    target.runningEndChartNodata = Utils.findRequiredViewAsType(source, R.id.running_end_chart_nodata, "field 'runningEndChartNodata'", TextView.class);
    View view;
    // The view is first fetched as a plain View for the listener, then cast with Utils.castView to set the
    // typed field. Both calls use the same ID.
    view = Utils.findRequiredView(source, R.id.running_end_path_rb, "field 'runningEndPathRb' and method 'onClick'");
    target.runningEndPathRb = Utils.castView(view, R.id.running_end_path_rb, "field 'runningEndPathRb'", RadioButton.class);
    runningEndPathRbView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a fast
    // double tap reaches onClick only once; doClick passes on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same pattern as the path button: all three radio buttons share target.onClick, which has to
    // tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.running_end_speed_rb, "field 'runningEndSpeedRb' and method 'onClick'");
    target.runningEndSpeedRb = Utils.castView(view, R.id.running_end_speed_rb, "field 'runningEndSpeedRb'", RadioButton.class);
    runningEndSpeedRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The id and field name are spelled as in the layout and the activity, and both must change
    // together with them.
    view = Utils.findRequiredView(source, R.id.running_end_heart_rawrap_contentte_rb, "field 'runningEndHeartRawrapContentteRb' and method 'onClick'");
    target.runningEndHeartRawrapContentteRb = Utils.castView(view, R.id.running_end_heart_rawrap_contentte_rb, "field 'runningEndHeartRawrapContentteRb'", RadioButton.class);
    runningEndHeartRawrapContentteRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining views are bound without listeners; each lookup throws if its id is absent from
    // the layout or the view is not of the stated class.
    target.runningEndMap = Utils.findRequiredViewAsType(source, R.id.running_end_map, "field 'runningEndMap'", MapView.class);
    target.runningEndHeartRateChart = Utils.findRequiredViewAsType(source, R.id.running_end_heart_rate_chart, "field 'runningEndHeartRateChart'", LineChart.class);
    target.runningEndSpeedChart = Utils.findRequiredViewAsType(source, R.id.running_end_speed_chart, "field 'runningEndSpeedChart'", LineChart.class);
    target.runningEndSpeed = Utils.findRequiredViewAsType(source, R.id.running_end_speed, "field 'runningEndSpeed'", TextView.class);
    target.runningEndTime = Utils.findRequiredViewAsType(source, R.id.running_end_time, "field 'runningEndTime'", TextView.class);
    target.runningEndKilocalorie = Utils.findRequiredViewAsType(source, R.id.running_end_kilocalorie, "field 'runningEndKilocalorie'", TextView.class);
    target.runningEndDistance = Utils.findRequiredViewAsType(source, R.id.running_end_distance, "field 'runningEndDistance'", TextView.class);
    target.runningEndValidTime = Utils.findRequiredViewAsType(source, R.id.running_end_valid_time, "field 'runningEndValidTime'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.runningEndMeanHeartRate = Utils.findRequiredViewAsType(source, R.id.running_end_mean_heart_rate, "field 'runningEndMeanHeartRate'", TextView.class);
    target.runningEndSure = Utils.findRequiredViewAsType(source, R.id.running_end_sure, "field 'runningEndSure'", TextView.class);
    // Both the plain and the N3 confirm views are required, so the layout must contain both ids.
    target.runningEndSureN3 = Utils.findRequiredViewAsType(source, R.id.running_end_sure_n3, "field 'runningEndSureN3'", TextView.class);
    target.runningEndHeartRateChartRl = Utils.findRequiredViewAsType(source, R.id.running_end_heart_rate_chart_rl, "field 'runningEndHeartRateChartRl'", RelativeLayout.class);
    target.runningEndSpeedChartRl = Utils.findRequiredViewAsType(source, R.id.running_end_speed_chart_rl, "field 'runningEndSpeedChartRl'", RelativeLayout.class);
    target.runningEndTop = Utils.findRequiredViewAsType(source, R.id.running_end_top, "field 'runningEndTop'", LinearLayout.class);
    target.runningEndGroup = Utils.findRequiredViewAsType(source, R.id.running_end_group, "field 'runningEndGroup'", RadioGroup.class);
    // Field runningEndBottom1 is bound to id running_end_bottom; the names differ, so search by
    // the id when tracing this view.
    target.runningEndBottom1 = Utils.findRequiredViewAsType(source, R.id.running_end_bottom, "field 'runningEndBottom1'", LinearLayout.class);
    target.runningEndMapIv = Utils.findRequiredViewAsType(source, R.id.running_end_map_iv, "field 'runningEndMapIv'", ImageView.class);
    target.runningEndMapRl = Utils.findRequiredViewAsType(source, R.id.running_end_map_rl, "field 'runningEndMapRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SceneEndActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any use of these activity fields sees null.
    target.runningEndChartNodata = null;
    target.runningEndPathRb = null;
    target.runningEndSpeedRb = null;
    target.runningEndHeartRawrapContentteRb = null;
    target.runningEndMap = null;
    target.runningEndHeartRateChart = null;
    target.runningEndSpeedChart = null;
    target.runningEndSpeed = null;
    target.runningEndTime = null;
    target.runningEndKilocalorie = null;
    target.runningEndDistance = null;
    target.runningEndValidTime = null;
    target.textView = null;
    target.runningEndMeanHeartRate = null;
    target.runningEndSure = null;
    target.runningEndSureN3 = null;
    target.runningEndHeartRateChartRl = null;
    target.runningEndSpeedChartRl = null;
    target.runningEndTop = null;
    target.runningEndGroup = null;
    target.runningEndBottom1 = null;
    target.runningEndMapIv = null;
    target.runningEndMapRl = null;

    // Each listener captures the activity, so removing the listeners stops the views from keeping
    // it reachable before the references are dropped.
    runningEndPathRbView.setOnClickListener(null);
    runningEndPathRbView = null;
    runningEndSpeedRbView.setOnClickListener(null);
    runningEndSpeedRbView = null;
    runningEndHeartRawrapContentteRbView.setOnClickListener(null);
    runningEndHeartRawrapContentteRbView = null;
  }
}
