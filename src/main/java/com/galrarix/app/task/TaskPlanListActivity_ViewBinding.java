/*
 * Looks up the plan list and the two header text views by id from a root view, which is the
 * window's decor view by default. It assigns them to the activity's fields and nulls them all on
 * unbind.
 */
package com.galrarix.app.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.view.ListViewFromScrollView;
import com.zendaza.dongya.R;

public class TaskPlanListActivity_ViewBinding implements Unbinder {
  private TaskPlanListActivity target;

  public TaskPlanListActivity_ViewBinding(TaskPlanListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskPlanListActivity_ViewBinding(TaskPlanListActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its view is missing or of another type, so the layout must
    // contain all three ids.
    target.activityTaskPlanList = Utils.findRequiredViewAsType(source, R.id.activity_task_plan_list, "field 'activityTaskPlanList'", ListViewFromScrollView.class);
    target.taskPlanTime = Utils.findRequiredViewAsType(source, R.id.task_plan_time, "field 'taskPlanTime'", TextView.class);
    target.taskPlanAllCoin = Utils.findRequiredViewAsType(source, R.id.task_plan_all_coin, "field 'taskPlanAllCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskPlanListActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTaskPlanList = null;
    target.taskPlanTime = null;
    target.taskPlanAllCoin = null;
  }
}
