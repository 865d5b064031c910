/*
 * Connects the fragment's view fields to views in the inflated layout and clears them again. The
 * constructor looks up each of the nineteen ids inside the given root view and writes the result
 * straight into the fragment's fields, which is why those fields cannot be private. The fragment
 * keeps this object as its Unbinder. unbind then nulls the same nineteen fields and drops its
 * reference to the fragment, so a binding can be released only once.
 */
package com.galrarix.platform.conduct.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.view.CGridView;
import com.galrarix.platform.conduct.view.SleepChat;

public class SleepDetailsFragment_ViewBinding implements Unbinder {
    private SleepDetailsFragment target;

    /**
     * Each lookup is required: ButterKnife's Utils throws if the id is missing from source, naming
     * the field in the quoted text, and the AsType variant also checks that the view has the given
     * class. Binding therefore fails as a whole rather than leaving a field null.
     */
    public SleepDetailsFragment_ViewBinding(SleepDetailsFragment target, View source) {
        this.target = target;

        // The id names match those in the fragment's BindView annotations.
        target.sleepParticularsTime = Utils.findRequiredViewAsType(source, R.id
                .sleep_particulars_time, "field 'sleepParticularsTime'", TextView.class);
        target.sleepParticularsTopStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_top_start_time, "field 'sleepParticularsTopStartTime'", TextView.class);
        target.sleepParticularsTopEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_top_end_time, "field 'sleepParticularsTopEndTime'",
                TextView.class);
        target.sleepParticularsGridview = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_gridview, "field 'sleepParticularsGridview'",
                CGridView.class);
        target.sleepParticularsSleepStatus = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_sleep_status, "field 'sleepParticularsSleepStatus'",
                TextView.class);
        target.sleepParticularsSleepStatusEmpty = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_sleep_status_empty, "field 'sleepParticularsSleepStatusEmpty'", TextView.class);
        target.sleepParticularsDreamStatus = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_dream_status, "field 'sleepParticularsDreamStatus'",
                TextView.class);
        target.sleepParticularsDreamStatusEmpty = Utils.findRequiredViewAsType(source, R.id
                .sleep_particulars_dream_status_empty, "field 'sleepParticularsDreamStatusEmpty'", TextView.class);
        target.sleepParticularsSleepRemark = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_sleep_remark, "field 'sleepParticularsSleepRemark'",
                TextView.class);
        target.sleepParticularsTopChat = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_top_chat, "field 'sleepParticularsTopChat'",
                SleepChat.class);
        target.sleepParticularsChartNo = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_chart_no, "field 'sleepParticularsChartNo'",
                ImageView.class);
        // The three color swatches are plain View fields, so the untyped lookup is used with no
        // class check.
        target.sleepParticularsChartColorDeep = Utils.findRequiredView(source, R.id.sleep_particulars_chart_color_deep, "field 'sleepParticularsChartColorDeep'");
        target.sleepParticularsChartColorLow = Utils.findRequiredView(source, R.id.sleep_particulars_chart_color_low, "field 'sleepParticularsChartColorLow'");
        target.sleepParticularsChartColorAwake = Utils.findRequiredView(source, R.id.sleep_particulars_chart_color_awake, "field 'sleepParticularsChartColorAwake'");
        target.sleepParticularsChartLayout = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_chart_layout, "field 'sleepParticularsChartLayout'", LinearLayout.class);
        target.sleepParticularsChartTextDeep = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_chart_text_deep, "field 'sleepParticularsChartTextDeep'",
                TextView.class);
        target.sleepParticularsChartTextLow = Utils.findRequiredViewAsType(source, R.id
                .sleep_particulars_chart_text_low, "field 'sleepParticularsChartTextLow'", TextView.class);
        target.sleepParticularsChartTextAwake = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_chart_text_awake, "field 'sleepParticularsChartTextAwake'",
                TextView.class);
        target.sleepParticularsHeartRateChart = Utils.findRequiredViewAsType(source, R.id.sleep_particulars_heart_rate_chart, "field 'sleepParticularsHeartRateChart'", LineChart.class);

    }

    /**
     * Pairs with a single construction; the fragment calls it from onDestroyView.
     */
    @Override
    public void unbind() {
        SleepDetailsFragment target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so the binding no longer holds the fragment.
        this.target = null;

        // Every field set in the constructor is cleared here; a field added there must be added
        // here too.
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
        target.sleepParticularsChartColorDeep = null;
        target.sleepParticularsChartColorLow = null;
        target.sleepParticularsChartColorAwake = null;
        target.sleepParticularsChartLayout = null;
        target.sleepParticularsChartTextDeep = null;
        target.sleepParticularsChartTextLow = null;
        target.sleepParticularsChartTextAwake = null;
        target.sleepParticularsHeartRateChart = null;

    }
}
