/*
 * Binds the view fields of SceneMainActivity to views found by id under a root view, and sends
 * clicks on five of those views to target.onClick. Clearing happens in unbind(). The one-argument
 * constructor uses the activity window's decor view as the root. The two-argument constructor does
 * every lookup and cast, and any missing id or wrong view class makes it throw before the activity
 * can use the fields. The five clickable views are also kept in this object's own fields so
 * unbind() can remove their listeners. unbind() works once only: it nulls target first, so a
 * second call throws IllegalStateException.
 */
package com.galrarix.deviceplatform.app.scene;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.view.CircleButton;

public class SceneMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null to detect that the bindings are
   * already cleared.
   */
  private SceneMainActivity target;

  /**
   * This field and the four like it each hold one of the clickable views. They are read only by
   * unbind(), which needs the exact View objects that got listeners.
   */
  private View view2131755567;

  private View view2131755564;

  private View view2131755568;

  private View view2131755559;

  private View view2131755562;

  public SceneMainActivity_ViewBinding(SceneMainActivity target) {
    // The decor view is the top of the activity's window hierarchy, so every id in its content can
    // be found from it. The content must already be inflated, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public SceneMainActivity_ViewBinding(final SceneMainActivity target, View source) {
    // target is stored before any lookup, so the anonymous listeners created below can capture it
    // as the final parameter.
    this.target = target;

    // Reused as a scratch holder for each clickable view between its lookup, its cast, its stored
    // copy and its listener.
    View view;
    // Utils.findRequiredViewAsType looks up the id under source and casts it to the given class; the quoted
    // string names the field in any error it raises.
    target.runingUnderwayAllKm = Utils.findRequiredViewAsType(source, R.id.runing_underway_all_km, "field 'runingUnderwayAllKm'", TextView.class);
    target.runingUnderwaySpeed = Utils.findRequiredViewAsType(source, R.id.runing_underway_speed, "field 'runingUnderwaySpeed'", TextView.class);
    target.runingUnderwayAllTime = Utils.findRequiredViewAsType(source, R.id.runing_underway_all_time, "field 'runingUnderwayAllTime'", TextView.class);
    target.runingUnderwayKilocalorie = Utils.findRequiredViewAsType(source, R.id.runing_underway_kilocalorie, "field 'runingUnderwayKilocalorie'", TextView.class);
    // Clickable views are looked up untyped first, then cast with Utils.castView, so the same View
    // reference can hold the listener and be kept for unbind().
    view = Utils.findRequiredView(source, R.id.runing_suspend_click, "field 'runingSuspendClick' and method 'onClick'");
    target.runingSuspendClick = Utils.castView(view, R.id.runing_suspend_click, "field 'runingSuspendClick'", CircleButton.class);
    // The untyped reference is kept here, not read back from target, because unbind() nulls
    // target's field before it clears this listener.
    view2131755567 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending. A quick double tap therefore reaches onClick once. All five listeners call the same
    // target.onClick with the clicked view, so the activity must tell the buttons apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.runing_end_click, "field 'runingEndClick' and method 'onClick'");
    target.runingEndClick = Utils.castView(view, R.id.runing_end_click, "field 'runingEndClick'", CircleButton.class);
    view2131755564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.runing_continue_click, "field 'runingContinueClick' and method 'onClick'");
    target.runingContinueClick = Utils.castView(view, R.id.runing_continue_click, "field 'runingContinueClick'", CircleButton.class);
    view2131755568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.runingEndClickLl = Utils.findRequiredViewAsType(source, R.id.runing_end_click_ll, "field 'runingEndClickLl'", LinearLayout.class);
    target.runingUnderwayDataFl = Utils.findRequiredViewAsType(source, R.id.runing_underway_data_fl, "field 'runingUnderwayDataFl'", FrameLayout.class);
    target.runingMap = Utils.findRequiredViewAsType(source, R.id.runing_map, "field 'runingMap'", MapView.class);
    // Cast to FrameLayout despite the field's name. The view with this id must be a FrameLayout or
    // a subclass, or the lookup throws.
    target.runingMapRl = Utils.findRequiredViewAsType(source, R.id.runing_map_rl, "field 'runingMapRl'", FrameLayout.class);
    target.runingUnderwayAllUnit = Utils.findRequiredViewAsType(source, R.id.runing_underway_all_unit, "field 'runingUnderwayAllUnit'", TextView.class);
    target.runingUnderwayHeartLayout = Utils.findRequiredViewAsType(source, R.id.runing_underway_heart_layout, "field 'runingUnderwayHeartLayout'", RelativeLayout.class);
    target.runingUnderwayHeartInfo = Utils.findRequiredViewAsType(source, R.id.runing_underway_heart_info, "field 'runingUnderwayHeartInfo'", TextView.class);
    target.runingStartViewText = Utils.findRequiredViewAsType(source, R.id.runing_start_view_text, "field 'runingStartViewText'", TextView.class);
    // Cast to RelativeLayout although the field is named TopImage. The layout element for this id
    // must be a RelativeLayout or a subclass.
    target.runingUnderwayTopImage = Utils.findRequiredViewAsType(source, R.id.runing_underway_top_image, "field 'runingUnderwayTopImage'", RelativeLayout.class);
    target.runingUnderwaySelectDevice = Utils.findRequiredViewAsType(source, R.id.runing_underway_select_device, "field 'runingUnderwaySelectDevice'", TextView.class);
    target.runingUnderwaySelectDeviceConnect = Utils.findRequiredViewAsType(source, R.id.runing_underway_select_device_connect, "field 'runingUnderwaySelectDeviceConnect'", TextView.class);
    target.runingUnderwaySelectDeviceConnectBar = Utils.findRequiredViewAsType(source, R.id.runing_underway_select_device_connect_bar, "field 'runingUnderwaySelectDeviceConnectBar'", ProgressBar.class);
    target.runingUnderwaySelectDeviceLayout = Utils.findRequiredViewAsType(source, R.id.runing_underway_select_device_layout, "field 'runingUnderwaySelectDeviceLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.runing_start_button_outdoor, "field 'runingStartButtonOutdoor' and method 'onClick'");
    // The two start buttons are cast to ImageView, unlike the suspend, end and continue controls,
    // which are CircleButton.
    target.runingStartButtonOutdoor = Utils.castView(view, R.id.runing_start_button_outdoor, "field 'runingStartButtonOutdoor'", ImageView.class);
    view2131755559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.runing_start_button_indoor, "field 'runingStartButtonIndoor' and method 'onClick'");
    target.runingStartButtonIndoor = Utils.castView(view, R.id.runing_start_button_indoor, "field 'runingStartButtonIndoor'", ImageView.class);
    view2131755562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.runingStartButtonLayout = Utils.findRequiredViewAsType(source, R.id.runing_start_button_layout, "field 'runingStartButtonLayout'", LinearLayout.class);
    target.runingUnderwayHeartShowInfoValid = Utils.findRequiredViewAsType(source, R.id.runing_underway_heart_show_info_valid, "field 'runingUnderwayHeartShowInfoValid'", TextView.class);
    target.runingUnderwayHeartShowInfoTarget = Utils.findRequiredViewAsType(source, R.id.runing_underway_heart_show_info_target, "field 'runingUnderwayHeartShowInfoTarget'", TextView.class);
    target.runingUnderwayHeartShowInfoHelp = Utils.findRequiredViewAsType(source, R.id.runing_underway_heart_show_info_help, "field 'runingUnderwayHeartShowInfoHelp'", ImageView.class);
    target.runingUnderwayMap = Utils.findRequiredViewAsType(source, R.id.runing_underway_map, "field 'runingUnderwayMap'", ImageView.class);
    target.runingMapClose = Utils.findRequiredViewAsType(source, R.id.runing_map_close, "field 'runingMapClose'", ImageView.class);
    target.activitySceneMainHeart = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart, "field 'activitySceneMainHeart'", LinearLayout.class);
    target.activitySceneMainHeartNoneRhrInfo = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none_rhr_info, "field 'activitySceneMainHeartNoneRhrInfo'", TextView.class);
    target.activitySceneMainHeartNoneRhrEdit = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none_rhr_edit, "field 'activitySceneMainHeartNoneRhrEdit'", TextView.class);
    target.activitySceneMainHeartNoneVhrInfo = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none_vhr_info, "field 'activitySceneMainHeartNoneVhrInfo'", TextView.class);
    target.activitySceneMainHeartNoneVhrHelp = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none_vhr_help, "field 'activitySceneMainHeartNoneVhrHelp'", ImageView.class);
    target.activitySceneMainHeartNoneThrInfo = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none_thr_info, "field 'activitySceneMainHeartNoneThrInfo'", TextView.class);
    target.activitySceneMainHeartNoneThrHelp = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none_thr_help, "field 'activitySceneMainHeartNoneThrHelp'", ImageView.class);
    target.activitySceneMainHeartNone = Utils.findRequiredViewAsType(source, R.id.activity_scene_main_heart_none, "field 'activitySceneMainHeartNone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SceneMainActivity target = this.target;
    // Guards against a second unbind(), which would otherwise find null view fields and throw a
    // NullPointerException while clearing listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the bindings count as gone even if a later step
    // throws.
    this.target = null;

    // Once unbind() returns, each bound field on the activity is null. Activity code that touches
    // these views after unbinding gets a NullPointerException.
    target.runingUnderwayAllKm = null;
    target.runingUnderwaySpeed = null;
    target.runingUnderwayAllTime = null;
    target.runingUnderwayKilocalorie = null;
    target.runingSuspendClick = null;
    target.runingEndClick = null;
    target.runingContinueClick = null;
    target.runingEndClickLl = null;
    target.runingUnderwayDataFl = null;
    target.runingMap = null;
    target.runingMapRl = null;
    target.runingUnderwayAllUnit = null;
    target.runingUnderwayHeartLayout = null;
    target.runingUnderwayHeartInfo = null;
    target.runingStartViewText = null;
    target.runingUnderwayTopImage = null;
    target.runingUnderwaySelectDevice = null;
    target.runingUnderwaySelectDeviceConnect = null;
    target.runingUnderwaySelectDeviceConnectBar = null;
    target.runingUnderwaySelectDeviceLayout = null;
    target.runingStartButtonOutdoor = null;
    target.runingStartButtonIndoor = null;
    target.runingStartButtonLayout = null;
    target.runingUnderwayHeartShowInfoValid = null;
    target.runingUnderwayHeartShowInfoTarget = null;
    target.runingUnderwayHeartShowInfoHelp = null;
    target.runingUnderwayMap = null;
    target.runingMapClose = null;
    target.activitySceneMainHeart = null;
    target.activitySceneMainHeartNoneRhrInfo = null;
    target.activitySceneMainHeartNoneRhrEdit = null;
    target.activitySceneMainHeartNoneVhrInfo = null;
    target.activitySceneMainHeartNoneVhrHelp = null;
    target.activitySceneMainHeartNoneThrInfo = null;
    target.activitySceneMainHeartNoneThrHelp = null;
    target.activitySceneMainHeartNone = null;

    // Each listener captures target. Removing the listeners and dropping the stored views means
    // the views no longer reach the activity through this binding, and this object holds no views.
    view2131755567.setOnClickListener(null);
    view2131755567 = null;
    view2131755564.setOnClickListener(null);
    view2131755564 = null;
    view2131755568.setOnClickListener(null);
    view2131755568 = null;
    view2131755559.setOnClickListener(null);
    view2131755559 = null;
    view2131755562.setOnClickListener(null);
    view2131755562 = null;
  }
}
