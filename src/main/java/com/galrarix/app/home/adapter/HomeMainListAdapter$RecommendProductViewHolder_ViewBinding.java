/*
 * Binds the one grid RecyclerView field of a RecommendProductViewHolder by resource id and clears
 * it on unbind. The lookup throws if the view is missing or has another type.
 */
package com.galrarix.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class HomeMainListAdapter$RecommendProductViewHolder_ViewBinding implements Unbinder {
  private HomeMainListAdapter.RecommendProductViewHolder target;

  public HomeMainListAdapter$RecommendProductViewHolder_ViewBinding(HomeMainListAdapter.RecommendProductViewHolder target,
      View source) {
    this.target = target;

    target.rvHomeMainRecommendProduct = Utils.findRequiredViewAsType(source, R.id.rv_home_main_recommend_product, "field 'rvHomeMainRecommendProduct'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeMainListAdapter.RecommendProductViewHolder target = this.target;
    // Unbinding twice throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeMainRecommendProduct = null;
  }
}
