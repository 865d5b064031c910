/*
 * Assigns the view fields of a SleepSelectStatusActivity and clears them again under Butter
 * Knife's Unbinder contract. The constructor fills thirteen fields: eight RadioButtons, one
 * EditText, one TextView, two RadioGroups and one RelativeLayout. Each field gets the result of
 * b_2.a, called with the source view, a layout id, a field description and the expected class. The
 * binding holds the activity as its target until unbind runs. unbind nulls the same thirteen
 * fields and can succeed only once, so the binding must be constructed before it is unbound.
 */
package com.galrarix.platform.conduct.record;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.galrarix.platform.conduct.R;

public class SleepSelectStatusActivity_ViewBinding implements Unbinder {
  private SleepSelectStatusActivity target;

  /**
   * Passes the activity's window decor view to the two-argument constructor as the source view, so
   * an activity can bind without supplying a root view of its own.
   */
  public SleepSelectStatusActivity_ViewBinding(SleepSelectStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is stored first so unbind can reach it later. Every assignment below writes
   * straight into the activity's fields, so those fields must be accessible from this class and
   * cannot be private.
   */
  public SleepSelectStatusActivity_ViewBinding(SleepSelectStatusActivity target, View source) {
    this.target = target;

    target.activitySleepStatusNoHave = b_2
        .a(source, R.id.activity_sleep_status_no_have, "field 'activitySleepStatusNoHave'", RadioButton.class);
    target.activitySleepStatusDrink = b_2
        .a(source, R.id.activity_sleep_status_drink, "field 'activitySleepStatusDrink'", RadioButton.class);
    target.activitySleepStatusHighPressure = b_2.a(source, R.id.activity_sleep_status_high_pressure, "field 'activitySleepStatusHighPressure'", RadioButton.class);
    target.activitySleepStatusUnfamiliar = b_2.a(source, R.id.activity_sleep_status_unfamiliar, "field 'activitySleepStatusUnfamiliar'", RadioButton.class);
    target.activitySleepStatusEatNightSnack = b_2.a(source, R.id.activity_sleep_status_eat_night_snack, "field 'activitySleepStatusEatNightSnack'", RadioButton.class);
    target.activitySleepStatusNoHaveDream = b_2.a(source, R.id.activity_sleep_status_no_have_dream, "field 'activitySleepStatusNoHaveDream'", RadioButton.class);
    target.activitySleepStatusFondDream = b_2
        .a(source, R.id.activity_sleep_status_fond_dream, "field 'activitySleepStatusFondDream'", RadioButton.class);
    target.activitySleepStatusNightmare = b_2
        .a(source, R.id.activity_sleep_status_nightmare, "field 'activitySleepStatusNightmare'", RadioButton.class);
    target.activitySleepStatusEdit = b_2.a(source, R.id.activity_sleep_status_edit, "field 'activitySleepStatusEdit'", EditText.class);
    target.activitySleepStatusOk = b_2.a(source, R.id.activity_sleep_status_ok, "field 'activitySleepStatusOk'", TextView.class);
    target.activitySleepStatusGroup = b_2.a(source, R.id.activity_sleep_status_group, "field 'activitySleepStatusGroup'", RadioGroup.class);
    target.activitySleepDreaStatusGroup = b_2
        .a(source, R.id.activity_sleep_drea_status_group, "field 'activitySleepDreaStatusGroup'", RadioGroup.class);
    target.activitySleepStatusEditLayout = b_2
        .a(source, R.id.activity_sleep_status_edit_layout, "field 'activitySleepStatusEditLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SleepSelectStatusActivity target = this.target;
    // The target is copied into a local and the field is cleared before any view is nulled. A
    // second call therefore finds null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the activity stops holding those view
    // references; any new binding must be added both here and in the constructor.
    target.activitySleepStatusNoHave = null;
    target.activitySleepStatusDrink = null;
    target.activitySleepStatusHighPressure = null;
    target.activitySleepStatusUnfamiliar = null;
    target.activitySleepStatusEatNightSnack = null;
    target.activitySleepStatusNoHaveDream = null;
    target.activitySleepStatusFondDream = null;
    target.activitySleepStatusNightmare = null;
    target.activitySleepStatusEdit = null;
    target.activitySleepStatusOk = null;
    target.activitySleepStatusGroup = null;
    target.activitySleepDreaStatusGroup = null;
    target.activitySleepStatusEditLayout = null;
  }
}
