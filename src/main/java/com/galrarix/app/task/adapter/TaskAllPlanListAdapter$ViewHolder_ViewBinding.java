/*
 * Links a TaskAllPlanListAdapter.ViewHolder to the views of one inflated row. The constructor
 * looks up four views by id in source and stores them in the holder's fields, and unbind clears
 * those same fields. Each instance serves one holder, and unbind may run only once.
 */
package com.galrarix.app.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class TaskAllPlanListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TaskAllPlanListAdapter.ViewHolder target;

    /**
     * Each lookup uses Butter Knife's findRequiredViewAsType, which throws, naming the field, when
     * the id is absent from source or the view has another type, so a layout lacking any of the
     * four ids fails here.
     */
    public TaskAllPlanListAdapter$ViewHolder_ViewBinding(TaskAllPlanListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.adapterTaskAllPlanTitleRl = Utils.findRequiredViewAsType(source, R.id.adapter_task_all_plan_title_rl, "field 'adapterTaskAllPlanTitleRl'", RelativeLayout.class);
        target.adapterTaskAllPlanIv = Utils.findRequiredViewAsType(source, R.id.adapter_task_all_plan_iv, "field 'adapterTaskAllPlanIv'", ImageView.class);
        target.adapterTaskAllPlanStatus = Utils.findRequiredViewAsType(source, R.id.adapter_task_all_plan_status, "field 'adapterTaskAllPlanStatus'", TextView.class);
        target.adapterTaskAllPlanStatusLl = Utils.findRequiredViewAsType(source, R.id.adapter_task_all_plan_status_ll, "field 'adapterTaskAllPlanStatusLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TaskAllPlanListAdapter.ViewHolder target = this.target;
        // The field is nulled before the holder is cleared, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adapterTaskAllPlanTitleRl = null;
        target.adapterTaskAllPlanIv = null;
        target.adapterTaskAllPlanStatus = null;
        target.adapterTaskAllPlanStatusLl = null;
    }
}
