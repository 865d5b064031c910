/*
 * Connects the blood-pressure entry screen's view fields to its layout and clears them on
 * teardown. Each constructor looks up every field by resource id under a root view, and the lookup
 * fails if a view is missing or has the wrong class. unbind() releases the activity and nulls
 * every field set here. It may be called only once.
 */
package com.galrarix.app.bp;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.lib.base.view.RCScaleChat;
import com.zendaza.dongya.R;

public class BPEnteringActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); that null is what makes a repeated unbind() throw.
     */
    private BPEnteringActivity target;

    public BPEnteringActivity_ViewBinding(BPEnteringActivity target) {
        // Uses the window's decor view as the root, which covers the whole content layout set in
        // onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public BPEnteringActivity_ViewBinding(BPEnteringActivity target, View source) {
        this.target = target;

        // The time text and the row around it are bound first; the activity attaches its
        // time-dialog click to the row.
        target.bpEnteringTime = Utils.findRequiredViewAsType
                (source, R.id.bp_entering_time, "field 'bpEnteringTime'", TextView.class);
        target.bpEnteringTimeRl = Utils.findRequiredViewAsType
                (source, R.id.bp_entering_time_rl, "field 'bpEnteringTimeRl'", RelativeLayout.class);
        target.activityBpEnteringShrinkValue = Utils.findRequiredViewAsType
                (source, R.id.activity_bp_entering_shrink_value, "field 'activityBpEnteringShrinkValue'", TextView.class);
        // The three scale fields must be RCScaleChat instances, since the activity attaches choose
        // listeners to them.
        target.activityBpEnteringValueShrinkChat = Utils.findRequiredViewAsType
                (source, R.id.activity_bp_entering_value_shrink_chat, "field 'activityBpEnteringValueShrinkChat'", RCScaleChat.class);
        target.activityBpDiastolicBloodValue = Utils.findRequiredViewAsType
                (source, R.id.activity_bp_diastolic_blood_value, "field 'activityBpDiastolicBloodValue'", TextView.class);
        target.activityDiastolicBloodValueChat = Utils.findRequiredViewAsType
                (source, R.id.activity_diastolic_blood_value_chat, "field 'activityDiastolicBloodValueChat'", RCScaleChat.class);
        target.activityBpPulseValue = Utils.findRequiredViewAsType
                (source, R.id.activity_bp_pulse_value, "field 'activityBpPulseValue'", TextView.class);
        target.activityBpPulseValueChat = Utils.findRequiredViewAsType
                (source, R.id.activity_bp_pulse_value_chat, "field 'activityBpPulseValueChat'", RCScaleChat.class);
        // The finish button is typed as a TextView because the activity only needs a click
        // listener on it.
        target.activityBpEnteringOver = Utils.findRequiredViewAsType
                (source, R.id.activity_bp_entering_over, "field 'activityBpEnteringOver'", TextView.class);
    }

    @Override
    public void unbind() {
        // Works on a local copy so the field can be cleared before the view fields are nulled.
        BPEnteringActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the nine fields bound in the constructor.
        target.bpEnteringTime = null;
        target.bpEnteringTimeRl = null;
        target.activityBpEnteringShrinkValue = null;
        target.activityBpEnteringValueShrinkChat = null;
        target.activityBpDiastolicBloodValue = null;
        target.activityDiastolicBloodValueChat = null;
        target.activityBpPulseValue = null;
        target.activityBpPulseValueChat = null;
        target.activityBpEnteringOver = null;
    }
}
