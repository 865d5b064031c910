/*
 * Binds the activity's plan ListView by id from a root view, which is the window's decor view by
 * default, and clears it again on unbind.
 */
package com.galrarix.app.task;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrarix.sdk.shop.R;

public class TaskAllPlanListActivity_ViewBinding implements Unbinder {
  private TaskAllPlanListActivity target;

  public TaskAllPlanListActivity_ViewBinding(TaskAllPlanListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskAllPlanListActivity_ViewBinding(TaskAllPlanListActivity target, View source) {
    this.target = target;

    // Fails at once if the view is missing or is not a ListView.
    target.activityAllTaskPlanList = Utils.findRequiredViewAsType(source, R.id.rc_view_listview, "field 'activityAllTaskPlanList'", ListView.class);
  }

  @Override
  public void unbind() {
    TaskAllPlanListActivity target = this.target;
    // Unbinding works only once: the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityAllTaskPlanList = null;
  }
}
