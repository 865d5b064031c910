/*
 * Binds DoctorReportActivity's views with ButterKnife. The constructor looks up each view id under
 * a root view, casts it into the matching activity field and, for the five clickable views,
 * attaches a listener that forwards to onViewClicked. Those five views are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind clears every activity
 * field and listener and can run only once per instance.
 */
package com.galrarix.app.healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class DoctorReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DoctorReportActivity target;

  /**
   * Kept only so unbind can clear the listener set on this view.
   */
  private View view2131232587;

  private View view2131232586;

  private View view2131231241;

  private View view2131231242;

  private View view2131231243;

  /**
   * Uses the window's decor view as the root, so any id in the activity's content view can be
   * found.
   */
  public DoctorReportActivity_ViewBinding(DoctorReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout missing any of the fourteen ids fails here before the
   * activity uses its fields.
   */
  public DoctorReportActivity_ViewBinding(final DoctorReportActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_doctor_report_prefect, "field 'tvDoctorReportPrefect' and method 'onViewClicked'");
    target.tvDoctorReportPrefect = Utils.castView(view, R.id.tv_doctor_report_prefect, "field 'tvDoctorReportPrefect'", TextView.class);
    view2131232587 = view;
    // ButterKnife's debouncing listener drops clicks that arrive before a previous one has been
    // handled, then passes the clicked view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are found and cast in one step, since no raw View needs keeping.
    target.tvDoctorReportEmpty3Date = Utils.findRequiredViewAsType(source, R.id.tv_doctor_report_empty3_date, "field 'tvDoctorReportEmpty3Date'", TextView.class);
    target.tvDoctorReportEmpty2Date = Utils.findRequiredViewAsType(source, R.id.tv_doctor_report_empty2_date, "field 'tvDoctorReportEmpty2Date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_doctor_report_offline_address, "field 'tvDoctorReportOfflineAddress' and method 'onViewClicked'");
    target.tvDoctorReportOfflineAddress = Utils.castView(view, R.id.tv_doctor_report_offline_address, "field 'tvDoctorReportOfflineAddress'", TextView.class);
    view2131232586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDoctorReport = Utils.findRequiredViewAsType(source, R.id.ll_doctor_report, "field 'llDoctorReport'", LinearLayout.class);
    target.llDoctorReportEmpty1 = Utils.findRequiredViewAsType(source, R.id.ll_doctor_report_empty1, "field 'llDoctorReportEmpty1'", LinearLayout.class);
    target.llDoctorReportEmpty3 = Utils.findRequiredViewAsType(source, R.id.ll_doctor_report_empty3, "field 'llDoctorReportEmpty3'", LinearLayout.class);
    target.llDoctorReportEmpty4 = Utils.findRequiredViewAsType(source, R.id.ll_doctor_report_empty4, "field 'llDoctorReportEmpty4'", LinearLayout.class);
    target.llDoctorReportEmpty2 = Utils.findRequiredViewAsType(source, R.id.ll_doctor_report_empty2, "field 'llDoctorReportEmpty2'", LinearLayout.class);
    target.doctorReportMainPeriodTime = Utils.findRequiredViewAsType(source, R.id.doctor_report_main_period_time, "field 'doctorReportMainPeriodTime'", TextView.class);
    target.doctorReportMainPeriodTime2 = Utils.findRequiredViewAsType(source, R.id.doctor_report_main_period_time2, "field 'doctorReportMainPeriodTime2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doctor_report_main_list1, "field 'doctorReportMainList1' and method 'onViewClicked'");
    target.doctorReportMainList1 = Utils.castView(view, R.id.doctor_report_main_list1, "field 'doctorReportMainList1'", ImageView.class);
    view2131231241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor_report_main_list2, "field 'doctorReportMainList2' and method 'onViewClicked'");
    target.doctorReportMainList2 = Utils.castView(view, R.id.doctor_report_main_list2, "field 'doctorReportMainList2'", ImageView.class);
    view2131231242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor_report_main_list3, "field 'doctorReportMainList3' and method 'onViewClicked'");
    target.doctorReportMainList3 = Utils.castView(view, R.id.doctor_report_main_list3, "field 'doctorReportMainList3'", ImageView.class);
    view2131231243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DoctorReportActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding on to views after unbinding.
    target.tvDoctorReportPrefect = null;
    target.tvDoctorReportEmpty3Date = null;
    target.tvDoctorReportEmpty2Date = null;
    target.tvDoctorReportOfflineAddress = null;
    target.llDoctorReport = null;
    target.llDoctorReportEmpty1 = null;
    target.llDoctorReportEmpty3 = null;
    target.llDoctorReportEmpty4 = null;
    target.llDoctorReportEmpty2 = null;
    target.doctorReportMainPeriodTime = null;
    target.doctorReportMainPeriodTime2 = null;
    target.doctorReportMainList1 = null;
    target.doctorReportMainList2 = null;
    target.doctorReportMainList3 = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    view2131232587.setOnClickListener(null);
    view2131232587 = null;
    view2131232586.setOnClickListener(null);
    view2131232586 = null;
    view2131231241.setOnClickListener(null);
    view2131231241 = null;
    view2131231242.setOnClickListener(null);
    view2131231242 = null;
    view2131231243.setOnClickListener(null);
    view2131231243 = null;
  }
}
