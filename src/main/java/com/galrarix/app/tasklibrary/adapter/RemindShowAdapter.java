/*
 * Binds each reminder of a task to a swipeable row that shows its time, its weekdays and an on/off
 * switch, with a delete panel behind it. Flipping the switch or tapping delete sends a request to
 * the server. Only when that request succeeds are the local database and the in-memory list
 * changed. The list is the same object the owning activity holds, so removals here are seen there
 * too. Each request sends MyHandler.START first, and both of its callbacks send GETDATA_OK.
 */
package com.galrarix.app.tasklibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.db.taskRemind.DBTaskReMind;
import com.galrarix.db.taskRemind.TaskReMindDTO;
import com.galrarix.app.tasklibrary.utils.Switch;
import com.galrarix.db.taskRemind.ITaskReMind;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.task.BeanDeleteRemind;
import com.galrarix.network.databean.task.BeanPutRemindStatus;
import com.galrarix.other.zlistview.SwipeListAdapter;
import com.galrarix.other.zlistview.ShowMode;
import com.galrarix.other.zlistview.DragEdge;
import com.galrarix.other.zlistview.ZSwipeItem;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.util.List;

public class RemindShowAdapter extends SwipeListAdapter {

    private Context mContext;
    MyHandler myHandler;
    List<TaskReMindDTO> mTaskMindList;
    int taskId;
    DBTaskReMind dbDataTaskReMind;
    /**
     * Seven labels, Monday first; index i matches character i of a reminder's week string.
     */
    private String[] weekInfo;

    public RemindShowAdapter(Context mContext, List<TaskReMindDTO> mTaskMindList, int taskId,
                             DBTaskReMind dbDataTaskReMind) {
        this.mContext = mContext;
        this.mTaskMindList = mTaskMindList;
        this.taskId = taskId;
        this.dbDataTaskReMind = dbDataTaskReMind;
        myHandler = new MyHandler(mContext);

        weekInfo = new String[]{mContext.getString(R.string.Monday_), mContext.getString(R.string.Tuesday_),
                mContext.getString(R.string.Wednesday_), mContext.getString(R.string.Thursday_),
                mContext.getString(R.string.Friday_), mContext.getString(R.string.Saturday_),
                mContext.getString(R.string.Sunday_)};
    }

    @Override
    public int getCount() {
        return mTaskMindList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTaskMindList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so they shift when a reminder is removed.
        return i;
    }

    /**
     * ItemSwipe布局和删除布局Id
     *
     * @param i
     * @return
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView(final int i, ViewGroup viewGroup) {
        // A new view and holder are created on every call; the holder is stored as the view's tag
        // for fillValues to read back.
        ViewHolder holder = new ViewHolder();
        View root = LayoutInflater.from(mContext).inflate(R.layout.activity_remind_show_item, viewGroup, false);

        holder.remind_show_time = (TextView) root.findViewById(R.id.remind_show_time);
        holder.remind_week_time = (TextView) root.findViewById(R.id.remind_week_time);
        holder.switches_sw2 = (Switch) root.findViewById(R.id.switches_sw2);
        holder.swipeItem = (ZSwipeItem) root.findViewById(R.id.swipe_item);
        // The delete panel lies under the row and is revealed by dragging from the right edge.
        holder.swipeItem.setShowMode(ShowMode.LayDown);

        holder.swipeItem.setDragEdge(DragEdge.Right);

        holder.deleteLayout = (LinearLayout) root.findViewById(R.id.ll);

        root.setTag(holder);
        return root;
    }

    @Override
    public void fillValues(final int i, View view) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // The stored time is turned into a string first so showTimeInfo can check its length.
        holder.remind_show_time.setText(showTimeInfo("" + mTaskMindList.get(i)
                .getTaskRemindTime()));
        holder.remind_week_time.setText(showWeekInfo(mTaskMindList.get(i).getTaskRemindWeek()));

        // Only TASK_REMIND_STATUS_OPEN shows the switch as on; any other status shows it off.
        if (mTaskMindList.get(i).getTaskStatus() == ITaskReMind.TASK_REMIND_STATUS_OPEN) {
            holder.switches_sw2.setChecked(true);
        } else {
            holder.switches_sw2.setChecked(false);
        }
        // Any change calls the toggle for this position, which reads the model's current status
        // rather than the switch's new state.
        holder.switches_sw2.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(Switch switchView, boolean isChecked) {
                changeTaskRemindIsOpen(i);
            }
        });

        final ZSwipeItem swipeItem = holder.swipeItem;
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound; the panel is closed right
                // away, before the server answers.
                deleteTaskRemind(i);
                swipeItem.close();
            }
        });
    }

    class ViewHolder {
        /**
         * 提醒时间
         */
        TextView remind_show_time;
        /**
         * 星期
         */
        TextView remind_week_time;
        /**
         * 删除布局
         */
        LinearLayout deleteLayout;
        /**
         * 开关布局
         */
        Switch switches_sw2;

        ZSwipeItem swipeItem;
    }

    private String showWeekInfo(String days) {
        String returndays = "";
        // For "1010000" the loop adds weekInfo[0] and weekInfo[2], each followed by a space, so
        // the result ends in a trailing space.
        if (days.equals("1111111")) {
            returndays = mContext.getString(R.string.everyday);
        } else {
            for (int i = 0; i < days.toCharArray().length; i++) {
                if (days.toCharArray()[i] == '1') {
                    returndays = returndays + weekInfo[i] + " ";
                }
            }
        }
        return returndays;
    }

    private String showTimeInfo(String time) {
        // "0830" becomes "08:30"; a string of any other length is returned unchanged.
        if (time.length() == 4) {
            time = time.substring(0, 2) + ":" + time.substring(2);
        }
        return time;
    }

    /**
     * 改变提醒状态
     *
     * @param position
     */
    final void changeTaskRemindIsOpen(final int position) {
        myHandler.sendMessage(MyHandler.START);
        BeanPutRemindStatus beanRemind = new BeanPutRemindStatus();
        beanRemind.setToken(PreferncesBasicInfo.getAppLastToken());
        beanRemind.setTask_id("" + taskId);
        beanRemind.setCt("" + mTaskMindList.get(position).getTaskRemindCreateTime());
        beanRemind.setActionName("task/user/remind/status/");
        // The request asks for the opposite of the current status: an open reminder sends "0", and
        // any other status sends "1".
        if (mTaskMindList.get(position).getTaskStatus() == ITaskReMind.TASK_REMIND_STATUS_OPEN) {
            beanRemind.setStatus("0");
        } else {
            beanRemind.setStatus("1");
        }
        RCRequestNetwork.NetWorkGetData(mContext, beanRemind, Request.Method.PUT, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject json) {

                // The local state and the database are only flipped after the server accepts the
                // change. On error the model is left unchanged and the rows are bound again from it,
                // so the switch that already moved goes back.
                if (mTaskMindList.get(position).getTaskStatus() == ITaskReMind.TASK_REMIND_STATUS_OPEN) {
                    // In both branches the database row, found by task id and creation time, and
                    // the list entry end up with the same flipped status.
                    dbDataTaskReMind.closeTaskTarget(taskId, mTaskMindList.get(position).getTaskRemindCreateTime());
                    mTaskMindList.get(position).setTaskStatus(ITaskReMind.TASK_REMIND_STATUS_CLOSE);
                } else {
                    mTaskMindList.get(position).setTaskStatus(ITaskReMind.TASK_REMIND_STATUS_OPEN);
                    dbDataTaskReMind.OpenTaskTarget(taskId, mTaskMindList.get(position).getTaskRemindCreateTime());
                }
                // Only the handler is notified on success; the adapter is not refreshed here,
                // because the switch already shows the state the user chose.
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataErrorListener(String error, int code) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除提醒
     *
     * @param position
     */
    final void deleteTaskRemind(final int position) {
        myHandler.sendMessage(MyHandler.START);
        BeanDeleteRemind beanRemind = new BeanDeleteRemind();
        beanRemind.setToken(PreferncesBasicInfo.getAppLastToken());
        beanRemind.setTask_id("" + taskId);
        // Unlike the status change, the delete request also carries the row's target id.
        beanRemind.setTarget_id("" + mTaskMindList.get(position).getTargetId());
        beanRemind.setCt("" + mTaskMindList.get(position).getTaskRemindCreateTime());
        beanRemind.setActionName("task/user/remind/");
        RCRequestNetwork.NetWorkGetData(mContext, beanRemind, Request.Method.DELETE, "rest/3.0/", new
                IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        // The database row is deleted while the list still holds the entry at this
                        // position, since the creation time is read from it.
                        dbDataTaskReMind.deleteTargetFromTaskIdAndCt(taskId, mTaskMindList.get(position).getTaskRemindCreateTime());
                        myHandler.sendMessage(MyHandler.GETDATA_OK);

                        // Removing from the shared list also drops the activity's count, which
                        // frees a slot under its reminder limit.
                        mTaskMindList.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void getDataErrorListener(String error, int code) {
                        // On failure the database and the list are left untouched, so the row
                        // stays in place.
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                    }
                });
    }
}
