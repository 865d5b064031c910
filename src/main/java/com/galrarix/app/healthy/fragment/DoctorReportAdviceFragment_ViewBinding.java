/*
 * Binds a DoctorReportAdviceFragment to the views under an inflated layout root. Four TextViews
 * are only looked up. Four more are looked up, stored on the fragment and given click handlers.
 * Four layout views get click handlers but are not stored on the fragment. All eight handlers
 * forward to the fragment's single onViewClicked method, so that method has to tell clicks apart
 * by the view it is passed. The constructor does all the binding at once; unbind reverses it and
 * works only once.
 */
package com.galrarix.app.healthy.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

/**
 * Holds the target fragment until unbind; a null target marks the binding as already cleared.
 */
public class DoctorReportAdviceFragment_ViewBinding implements Unbinder {
  private DoctorReportAdviceFragment target;

  /**
   * Each of the eight view fields keeps a view that was given a click listener, so that unbind can
   * remove the listener again; nothing else reads them.
   */
  private View view2131231326;

  private View view2131231320;

  private View view2131231338;

  private View view2131231332;

  private View view2131231325;

  private View view2131231319;

  private View view2131231337;

  private View view2131231331;

  public DoctorReportAdviceFragment_ViewBinding(final DoctorReportAdviceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView, so a layout without one of these ids fails here rather than leaving a null field.
    target.fragmentDoctorReportAdviceEsText = Utils.findRequiredViewAsType(source, R.id.fragment_doctor_report_advice_es_text, "field 'fragmentDoctorReportAdviceEsText'", TextView.class);
    target.fragmentDoctorReportAdviceDaText = Utils.findRequiredViewAsType(source, R.id.fragment_doctor_report_advice_da_text, "field 'fragmentDoctorReportAdviceDaText'", TextView.class);
    target.fragmentDoctorReportAdviceSaText = Utils.findRequiredViewAsType(source, R.id.fragment_doctor_report_advice_sa_text, "field 'fragmentDoctorReportAdviceSaText'", TextView.class);
    target.fragmentDoctorReportAdvicePsText = Utils.findRequiredViewAsType(source, R.id.fragment_doctor_report_advice_ps_text, "field 'fragmentDoctorReportAdvicePsText'", TextView.class);
    // The same view is both cast into the fragment field and given the listener; the description
    // string names both uses and appears in the error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_es_perfect, "field 'fragmentDoctorReportAdviceEsPerfect' and method 'onViewClicked'");
    target.fragmentDoctorReportAdviceEsPerfect = Utils.castView(view, R.id.fragment_doctor_report_advice_es_perfect, "field 'fragmentDoctorReportAdviceEsPerfect'", TextView.class);
    view2131231326 = view;
    // DebouncingOnClickListener filters rapid repeated clicks and calls doClick in place of
    // onClick, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_da_perfect, "field 'fragmentDoctorReportAdviceDaPerfect' and method 'onViewClicked'");
    target.fragmentDoctorReportAdviceDaPerfect = Utils.castView(view, R.id.fragment_doctor_report_advice_da_perfect, "field 'fragmentDoctorReportAdviceDaPerfect'", TextView.class);
    view2131231320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_sa_perfect, "field 'fragmentDoctorReportAdviceSaPerfect' and method 'onViewClicked'");
    target.fragmentDoctorReportAdviceSaPerfect = Utils.castView(view, R.id.fragment_doctor_report_advice_sa_perfect, "field 'fragmentDoctorReportAdviceSaPerfect'", TextView.class);
    view2131231338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_ps_perfect, "field 'fragmentDoctorReportAdvicePsPerfect' and method 'onViewClicked'");
    target.fragmentDoctorReportAdvicePsPerfect = Utils.castView(view, R.id.fragment_doctor_report_advice_ps_perfect, "field 'fragmentDoctorReportAdvicePsPerfect'", TextView.class);
    view2131231332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Layout views are bound for clicks only; the binding is their sole holder, kept just to clear
    // the listener in unbind.
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_es_layout, "method 'onViewClicked'");
    view2131231325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_da_layout, "method 'onViewClicked'");
    view2131231319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_sa_layout, "method 'onViewClicked'");
    view2131231337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_doctor_report_advice_ps_layout, "method 'onViewClicked'");
    view2131231331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoctorReportAdviceFragment target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views of a hierarchy that is being
    // torn down.
    target.fragmentDoctorReportAdviceEsText = null;
    target.fragmentDoctorReportAdviceDaText = null;
    target.fragmentDoctorReportAdviceSaText = null;
    target.fragmentDoctorReportAdvicePsText = null;
    target.fragmentDoctorReportAdviceEsPerfect = null;
    target.fragmentDoctorReportAdviceDaPerfect = null;
    target.fragmentDoctorReportAdviceSaPerfect = null;
    target.fragmentDoctorReportAdvicePsPerfect = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the views would keep the fragment reachable.
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131231320.setOnClickListener(null);
    view2131231320 = null;
    view2131231338.setOnClickListener(null);
    view2131231338 = null;
    view2131231332.setOnClickListener(null);
    view2131231332 = null;
    view2131231325.setOnClickListener(null);
    view2131231325 = null;
    view2131231319.setOnClickListener(null);
    view2131231319 = null;
    view2131231337.setOnClickListener(null);
    view2131231337 = null;
    view2131231331.setOnClickListener(null);
    view2131231331 = null;
  }
}
