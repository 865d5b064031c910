/*
 * Connects DietRecordBaseFragment's annotated fields to views in an inflated layout, and later
 * undoes that connection. The constructor looks up each view by id in source, checks its type and
 * stores it on the target. It also attaches a click listener to the add-food button that calls
 * onViewClicked. unbind nulls every field it set, detaches that listener and drops the target, so
 * it can run only once.
 */
package com.galrarix.platform.conduct.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.view.MyListView;

public class DietRecordBaseFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private DietRecordBaseFragment target;

  /**
   * Held only so unbind can remove the click listener attached to it.
   */
  private View dietAddFoodClickView;

  public DietRecordBaseFragment_ViewBinding(final DietRecordBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.dietRecordImage = Utils.findRequiredViewAsType(source, R.id.diet_record_image, "field 'dietRecordImage'", ImageView.class);
    target.dietRecordDatetime = Utils.findRequiredViewAsType(source, R.id.diet_record_datetime, "field 'dietRecordDatetime'", TextView.class);
    target.dietRecordDatetimeLayout = Utils.findRequiredViewAsType(source, R.id.diet_record_datetime_layout, "field 'dietRecordDatetimeLayout'", LinearLayout.class);
    target.dietRecordAllNumber = Utils.findRequiredViewAsType(source, R.id.diet_record_all_number, "field 'dietRecordAllNumber'", TextView.class);
    target.dietRecordAllNumberLayout = Utils.findRequiredViewAsType(source, R.id.diet_record_all_number_layout, "field 'dietRecordAllNumberLayout'", LinearLayout.class);
    target.dietRecordConsumeNumber = Utils.findRequiredViewAsType(source, R.id.diet_record_consume_number, "field 'dietRecordConsumeNumber'", TextView.class);
    target.dietRecordParticularsListview = Utils.findRequiredViewAsType(source, R.id.diet_record_particulars_listview, "field 'dietRecordParticularsListview'", MyListView.class);
    target.dietRecordDataLayout = Utils.findRequiredViewAsType(source, R.id.diet_record_data_layout, "field 'dietRecordDataLayout'", LinearLayout.class);
    target.dietRecordNoData = Utils.findRequiredViewAsType(source, R.id.diet_record_no_data, "field 'dietRecordNoData'", TextView.class);
    View view;
    // Looked up as a plain View first because the same view serves both the field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.diet_add_food_click, "field 'dietAddFoodClick' and method 'onViewClicked'");
    target.dietAddFoodClick = Utils.castView(view, R.id.diet_add_food_click, "field 'dietAddFoodClick'", TextView.class);
    dietAddFoodClickView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.dietRecordScrollview = Utils.findRequiredViewAsType(source, R.id.diet_record_scrollview, "field 'dietRecordScrollview'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DietRecordBaseFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dietRecordImage = null;
    target.dietRecordDatetime = null;
    target.dietRecordDatetimeLayout = null;
    target.dietRecordAllNumber = null;
    target.dietRecordAllNumberLayout = null;
    target.dietRecordConsumeNumber = null;
    target.dietRecordParticularsListview = null;
    target.dietRecordDataLayout = null;
    target.dietRecordNoData = null;
    target.dietAddFoodClick = null;
    target.dietRecordScrollview = null;

    // Removes the listener so the view no longer reaches the target through it.
    dietAddFoodClickView.setOnClickListener(null);
    dietAddFoodClickView = null;
  }
}
