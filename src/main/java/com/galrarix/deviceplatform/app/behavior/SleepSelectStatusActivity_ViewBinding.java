/*
 * Connects the views of the sleep status selection screen to the fields of a
 * SleepSelectStatusActivity and releases them on unbind. The two-argument constructor resolves
 * each required id within source and assigns the typed view to its field, while the one-argument
 * form searches the activity's decor view. unbind clears the stored target and sets all twelve
 * fields to null, and a second unbind call throws.
 */
package com.galrarix.deviceplatform.app.behavior;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;

public class SleepSelectStatusActivity_ViewBinding
        implements Unbinder {
    /**
     * Set from construction until unbind; its null state is the guard against unbinding twice.
     */
    private SleepSelectStatusActivity target;

    @UiThread
    public SleepSelectStatusActivity_ViewBinding(SleepSelectStatusActivity target) {
        // setContentView must already have run, otherwise none of the ids below can be found in
        // the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SleepSelectStatusActivity_ViewBinding(SleepSelectStatusActivity target,
                                                 View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when an id is missing from source or points
        // at a view of another class. For example, a layout lacking activity_sleep_status_ok fails
        // at that line, leaving the fields assigned above it set and the ones after it null.
        target.activitySleepStatusNoHave = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_no_have, "field 'activitySleepStatusNoHave'", RadioButton.class);
        target.activitySleepStatusDrink = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_drink, "field 'activitySleepStatusDrink'", RadioButton.class);
        target.activitySleepStatusHighPressure = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_high_pressure, "field 'activitySleepStatusHighPressure'", RadioButton.class);
        target.activitySleepStatusUnfamiliar = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_unfamiliar, "field 'activitySleepStatusUnfamiliar'", RadioButton.class);
        target.activitySleepStatusEatNightSnack = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_eat_night_snack, "field 'activitySleepStatusEatNightSnack'", RadioButton.class);
        target.activitySleepStatusNoHaveDream = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_no_have_dream, "field 'activitySleepStatusNoHaveDream'", RadioButton.class);
        target.activitySleepStatusFondDream = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_fond_dream, "field 'activitySleepStatusFondDream'", RadioButton.class);
        target.activitySleepStatusNightmare = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_nightmare, "field 'activitySleepStatusNightmare'", RadioButton.class);
        target.activitySleepStatusEdit = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_edit, "field 'activitySleepStatusEdit'", EditText.class);
        // Bound as a TextView, so the confirm control in the layout can be a TextView or any
        // subclass of it.
        target.activitySleepStatusOk = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_ok, "field 'activitySleepStatusOk'", TextView.class);
        // These two groups are the ones the activity attaches its change listeners to in onCreate,
        // so they must be bound before that code runs.
        target.activitySleepStatusGroup = Utils.findRequiredViewAsType(source, R.id.activity_sleep_status_group, "field 'activitySleepStatusGroup'", RadioGroup.class);
        target.activitySleepDreaStatusGroup = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drea_status_group, "field 'activitySleepDreaStatusGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepSelectStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        // Nulling drops the activity's references to its view tree, so any of these fields read
        // afterwards is null.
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
    }
}
