/*
 * Connects the seven views of a RecommendProductListAdapter row to its ViewHolder fields, and
 * releases them. Each lookup uses the row's view id and throws, quoting the field name, if the
 * view is absent or not of the expected class. unbind can run only once: it drops the target and
 * nulls every field, and a second call throws IllegalStateException.
 */
package com.galrarix.app.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class RecommendProductListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendProductListAdapter.ViewHolder target;

  public RecommendProductListAdapter$ViewHolder_ViewBinding(
      RecommendProductListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names differ from view ids, for example rcAdapterHealthVideoIv for
    // adapter_health_video_iv. The quoted text in each call is the field's name, used only in the
    // error message.
    target.rcAdapterHealthVideoIv = Utils.findRequiredViewAsType(source, R.id.adapter_health_video_iv, "field 'rcAdapterHealthVideoIv'", ImageView.class);
    target.rcAdapterHealthVideoTime = Utils.findRequiredViewAsType(source, R.id.adapter_health_video_time, "field 'rcAdapterHealthVideoTime'", TextView.class);
    target.rcAdapterHealthVideoPlay = Utils.findRequiredViewAsType(source, R.id.adapter_health_video_play, "field 'rcAdapterHealthVideoPlay'", ImageView.class);
    target.rcAdapterHealthTitle = Utils.findRequiredViewAsType(source, R.id.adapter_health_title, "field 'rcAdapterHealthTitle'", TextView.class);
    target.rcAdapterHealthWatchNumber = Utils.findRequiredViewAsType(source, R.id.adapter_health_watch_number, "field 'rcAdapterHealthWatchNumber'", TextView.class);
    target.rcAdapterHealthClass = Utils.findRequiredViewAsType(source, R.id.adapter_health_class, "field 'rcAdapterHealthClass'", RelativeLayout.class);
    target.rcHealthClassArticleText = Utils.findRequiredViewAsType(source, R.id.health_class_article_text, "field 'rcHealthClassArticleText'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendProductListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields are reset, so the next unbind call sees
    // null and throws.
    this.target = null;

    target.rcAdapterHealthVideoIv = null;
    target.rcAdapterHealthVideoTime = null;
    target.rcAdapterHealthVideoPlay = null;
    target.rcAdapterHealthTitle = null;
    target.rcAdapterHealthWatchNumber = null;
    target.rcAdapterHealthClass = null;
    target.rcHealthClassArticleText = null;
  }
}
