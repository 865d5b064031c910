/*
 * Connects the views of the sleep details screen to fields of a SleepParticularsActivity and later
 * releases them. The two-argument constructor looks up each required view by resource id inside a
 * given root and assigns it to the matching activity field, while the one-argument form passes the
 * window's decor view as that root. unbind may run once per instance: it clears the stored target
 * and sets each of the eleven bound fields back to null.
 */
package com.galrarix.deviceplatform.app.behavior;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.behavior.chart.SleepChat;
import com.galrarix.deviceplatform.app.view.MyGridView;

/**
 * 睡眠详情
 */

public class SleepParticularsActivity_ViewBinding
        implements Unbinder {
    /**
     * Set from construction until unbind and null afterwards; unbind checks this null state to
     * detect a second call.
     */
    private SleepParticularsActivity target;

    @UiThread
    public SleepParticularsActivity_ViewBinding(SleepParticularsActivity target) {
        // Searches the whole window hierarchy, so the activity's content view must already be set
        // or each lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SleepParticularsActivity_ViewBinding(SleepParticularsActivity target, View source) {
        this.target = target;

        // Each lookup throws, quoting the given field name, when the id is missing from source or
        // the view is not of the requested class. For example, a layout in which
        // sleep_particulars_top_chat is a plain View would stop construction at that line, with
        // the fields above already assigned and the ones below still null.
        target.sleepParticularsTime = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_time, "field 'sleepParticularsTime'", TextView.class);
        target.sleepParticularsTopStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_top_start_time, "field 'sleepParticularsTopStartTime'", TextView.class);
        target.sleepParticularsTopEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_top_end_time, "field 'sleepParticularsTopEndTime'", TextView.class);
        target.sleepParticularsGridview = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_gridview, "field 'sleepParticularsGridview'", MyGridView.class);
        target.sleepParticularsSleepStatus = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_sleep_status, "field 'sleepParticularsSleepStatus'", TextView.class);
        target.sleepParticularsSleepStatusEmpty = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_sleep_status_empty, "field 'sleepParticularsSleepStatusEmpty'", TextView.class);
        target.sleepParticularsDreamStatus = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_dream_status, "field 'sleepParticularsDreamStatus'", TextView.class);
        target.sleepParticularsDreamStatusEmpty = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_dream_status_empty, "field 'sleepParticularsDreamStatusEmpty'", TextView.class);
        target.sleepParticularsSleepRemark = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_sleep_remark, "field 'sleepParticularsSleepRemark'", TextView.class);
        target.sleepParticularsTopChat = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_top_chat, "field 'sleepParticularsTopChat'", SleepChat.class);
        target.sleepParticularsChartNo = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_chart_no, "field 'sleepParticularsChartNo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepParticularsActivity target = this.target;
        // A repeated unbind fails here instead of silently nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its view tree once the bindings
        // are released.
        target.sleepParticularsTime = null;
        target.sleepParticularsTopStartTime = null;
        target.sleepParticularsTopEndTime = null;
        target.sleepParticularsGridview = null;
        target.sleepParticularsSleepStatus = null;
        target.sleepParticularsSleepStatusEmpty = null;
        target.sleepParticularsDreamStatus = null;
        target.sleepParticularsDreamStatusEmpty = null;
        target.sleepParticularsSleepRemark = null;
        target.sleepParticularsTopChat = null;
        target.sleepParticularsChartNo = null;
    }
}
