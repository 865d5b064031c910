/*
 * Wires a BPManageMainFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the expected widget type and stores it in the fragment's field. For the eight
 * clickable views it also installs a debouncing listener that forwards to onViewClicked, and it
 * keeps those views here so that unbind can detach their listeners. unbind clears every fragment
 * field and every stored view, and a second call throws.
 */
package com.galrarix.app.bp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class BPManageMainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private BPManageMainFragment target;

  /**
   * Held only so that unbind can remove the click listener installed on each of these views.
   */
  private View viewTest;
  private View viewYdfa;
  private View viewYsfa;
  private View viewXyqs;
  private View viewJcfa;
  private View viewJcbg;
  private View viewXykp;
  private View viewTopImage;

  @UiThread
  public BPManageMainFragment_ViewBinding(final BPManageMainFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views are only looked up and cast; they get no listener.
    target.bpManageMainFrom = Utils.findRequiredViewAsType(source, R.id.bp_manage_main_from, "field 'bpManageMainFrom'", TextView.class);
    target.bpManageMainData = Utils.findRequiredViewAsType(source, R.id.bp_manage_main_data, "field 'bpManageMainData'", TextView.class);
    target.bpManageMainDate = Utils.findRequiredViewAsType(source, R.id.bp_manage_main_date, "field 'bpManageMainDate'", TextView.class);
    target.bpManageMainHeart = Utils.findRequiredViewAsType(source, R.id.bp_manage_main_heart, "field 'bpManageMainHeart'", TextView.class);
    target.bpManageMainDp = Utils.findRequiredViewAsType(source, R.id.bp_manage_main_dp, "field 'bpManageMainDp'", TextView.class);
    target.bpManageMainInfo = Utils.findRequiredViewAsType(source, R.id.bp_manage_main_info, "field 'bpManageMainInfo'", TextView.class);
    // Clickable views are first found as a plain View, so the same reference can be cast into the
    // fragment field, kept here and given a listener.
    view = Utils.findRequiredView(source, R.id.bp_manage_main_test, "field 'bpManageMainTest' and method 'onViewClicked'");
    target.bpManageMainTest = Utils.castView(view, R.id.bp_manage_main_test, "field 'bpManageMainTest'", TextView.class);
    viewTest = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a rapid
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view itself, so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_manage_main_ydfa, "field 'bpManageMainYdfa' and method 'onViewClicked'");
    target.bpManageMainYdfa = Utils.castView(view, R.id.bp_manage_main_ydfa, "field 'bpManageMainYdfa'", TextView.class);
    viewYdfa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_manage_main_ysfa, "field 'bpManageMainYsfa' and method 'onViewClicked'");
    target.bpManageMainYsfa = Utils.castView(view, R.id.bp_manage_main_ysfa, "field 'bpManageMainYsfa'", TextView.class);
    viewYsfa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_manage_main_xyqs, "field 'bpManageMainXyqs' and method 'onViewClicked'");
    target.bpManageMainXyqs = Utils.castView(view, R.id.bp_manage_main_xyqs, "field 'bpManageMainXyqs'", TextView.class);
    viewXyqs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_manage_main_jcfa, "field 'bpManageMainJcfa' and method 'onViewClicked'");
    target.bpManageMainJcfa = Utils.castView(view, R.id.bp_manage_main_jcfa, "field 'bpManageMainJcfa'", TextView.class);
    viewJcfa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_manage_main_jcbg, "field 'bpManageMainJcbg' and method 'onViewClicked'");
    target.bpManageMainJcbg = Utils.castView(view, R.id.bp_manage_main_jcbg, "field 'bpManageMainJcbg'", TextView.class);
    viewJcbg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_manage_main_xykp, "field 'bpManageMainXykp' and method 'onViewClicked'");
    target.bpManageMainXykp = Utils.castView(view, R.id.bp_manage_main_xykp, "field 'bpManageMainXykp'", TextView.class);
    viewXykp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top image is bound like the clickable text views but is cast to ImageView.
    view = Utils.findRequiredView(source, R.id.bp_manage_main_top_image, "field 'bpManageMainTopImage' and method 'onViewClicked'");
    target.bpManageMainTopImage = Utils.castView(view, R.id.bp_manage_main_top_image, "field 'bpManageMainTopImage'", ImageView.class);
    viewTopImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BPManageMainFragment target = this.target;
    // Guards against a second unbind; target is nulled right after this check, so any later call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view hierarchy while the
    // fragment itself lives on.
    target.bpManageMainFrom = null;
    target.bpManageMainData = null;
    target.bpManageMainDate = null;
    target.bpManageMainHeart = null;
    target.bpManageMainDp = null;
    target.bpManageMainInfo = null;
    target.bpManageMainTest = null;
    target.bpManageMainYdfa = null;
    target.bpManageMainYsfa = null;
    target.bpManageMainXyqs = null;
    target.bpManageMainJcfa = null;
    target.bpManageMainJcbg = null;
    target.bpManageMainXykp = null;
    target.bpManageMainTopImage = null;

    // Each listener is removed before its stored reference is dropped, so these views no longer
    // call back into the fragment.
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewYdfa.setOnClickListener(null);
    viewYdfa = null;
    viewYsfa.setOnClickListener(null);
    viewYsfa = null;
    viewXyqs.setOnClickListener(null);
    viewXyqs = null;
    viewJcfa.setOnClickListener(null);
    viewJcfa = null;
    viewJcbg.setOnClickListener(null);
    viewJcbg = null;
    viewXykp.setOnClickListener(null);
    viewXykp = null;
    viewTopImage.setOnClickListener(null);
    viewTopImage = null;
  }
}
