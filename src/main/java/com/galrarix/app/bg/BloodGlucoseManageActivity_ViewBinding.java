/*
 * Connects the blood-glucose screen's view fields to the views in its layout and later clears
 * them. Each field is looked up by resource id under a root view and must exist with the expected
 * type. Either constructor does this at once. unbind() then drops the activity reference and nulls
 * the same fields, so the activity keeps no view references after teardown. unbind() works only
 * once per binding.
 */
package com.galrarix.app.bg;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.platform.indicator.view.IndexGridView;
import com.galrarix.platform.indicator.view.IndexNoScrollViewPager;
import com.zendaza.dongya.R;

public class BloodGlucoseManageActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(); null afterwards, which is how a second unbind()
     * call is detected.
     */
    private BloodGlucoseManageActivity target;

    public BloodGlucoseManageActivity_ViewBinding(BloodGlucoseManageActivity target) {
        // The window's decor view is the root of the whole window, so any id in the activity's
        // content layout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes any root view, so the same field lookups work wherever the layout was inflated.
     */
    public BloodGlucoseManageActivity_ViewBinding(BloodGlucoseManageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class. The quoted field text is used in that error message, so a layout
        // mismatch fails here at bind time rather than later.
        target.activityBloodGlucoseDataFrom = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_data_from, "field 'activityBloodGlucoseDataFrom'", TextView.class);
        target.activityBloodGlucoseMeasure = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_measure, "field 'activityBloodGlucoseMeasure'", TextView.class);
        target.activityBloodGlucoseAbnormality = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_abnormality, "field 'activityBloodGlucoseAbnormality'", TextView.class);
        target.activityBloodGlucoseValueName = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_value_name, "field 'activityBloodGlucoseValueName'", TextView.class);
        target.activityBloodGlucoseValue = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_value, "field 'activityBloodGlucoseValue'", TextView.class);
        // This field is a container layout rather than a text view, so the lookup checks against
        // RelativeLayout.
        target.activityBloodGlucoseValueRl = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_value_rl, "field 'activityBloodGlucoseValueRl'", RelativeLayout.class);
        target.activityBloodGlucoseTips = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_tips, "field 'activityBloodGlucoseTips'", TextView.class);
        target.activityBloodGlucoseContent = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_content, "field 'activityBloodGlucoseContent'", TextView.class);
        // The next two fields are RadioButtons, and the type check fails if the layout uses a
        // different widget at these ids.
        target.activityBloodGlucoseAll = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_all, "field 'activityBloodGlucoseAll'", RadioButton.class);
        target.activityBloodGlucoseError = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_error, "field 'activityBloodGlucoseError'", RadioButton.class);
        // The last two fields use custom view classes, and the lookup checks the view against each
        // exact class given.
        target.activityBloodGlucoseGridview = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_gridview, "field 'activityBloodGlucoseGridview'", IndexGridView.class);
        target.activityBloodGlucoseViewpager = Utils.findRequiredViewAsType
                (source, R.id.activity_blood_glucose_viewpager, "field 'activityBloodGlucoseViewpager'", IndexNoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local variable so it can be cleared first and the fields still
        // nulled through the copy.
        BloodGlucoseManageActivity target = this.target;
        // Guards against a second unbind(), which would otherwise null fields on an activity that
        // was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same fields the constructor set, in the same order, so no field bound above is
        // left holding a view.
        target.activityBloodGlucoseDataFrom = null;
        target.activityBloodGlucoseMeasure = null;
        target.activityBloodGlucoseAbnormality = null;
        target.activityBloodGlucoseValueName = null;
        target.activityBloodGlucoseValue = null;
        target.activityBloodGlucoseValueRl = null;
        target.activityBloodGlucoseTips = null;
        target.activityBloodGlucoseContent = null;
        target.activityBloodGlucoseAll = null;
        target.activityBloodGlucoseError = null;
        target.activityBloodGlucoseGridview = null;
        target.activityBloodGlucoseViewpager = null;
    }
}
