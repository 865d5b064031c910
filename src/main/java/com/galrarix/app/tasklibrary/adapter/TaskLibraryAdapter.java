/*
 * Drives an expandable list with one group per task type. Each group's children are looked up in
 * the map by that group's type id, not by its position. Child rows show the task name, a label for
 * tasks already joined, a "new" badge and an icon downloaded from the task's URL. The badge's
 * first display is recorded in user preferences through PreferncesUserInfo. That record hides it
 * on every later bind of the same task.
 */
package com.galrarix.app.tasklibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTasksDTO;
import com.galrarix.app.tasklibrary.dto.TaskLibraryTypesDTO;
import com.galrarix.shared.PreferncesUserInfo;
import com.zendaza.dongya.R;

import java.util.List;
import java.util.Map;

public class TaskLibraryAdapter extends BaseExpandableListAdapter {

    /**
     * Both markers are 1 and are compared with the server's task_is_new and task_is_doing values.
     */
    private int IS_NEW = 1;
    private int IS_DOING = 1;

    private Context mContext;
    private LayoutInflater inflater;
    private List<TaskLibraryTypesDTO> myGroupList;
    private Map<Integer, List<TaskLibraryTasksDTO>> mylist;
    /**
     * Held as a field and overwritten on each group bind, so it refers only to the last group view
     * created.
     */
    private TextView group_task_name;

    public TaskLibraryAdapter(Context context, List<TaskLibraryTypesDTO> list, Map<Integer,
            List<TaskLibraryTasksDTO>> map) {

        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mylist = map;
        myGroupList = list;
    }

    /**
     * 获取组个数
     */
    @Override
    public int getGroupCount() {

        return myGroupList.size();
    }

    /**
     * 获取每组中组员的个数
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        // For a group whose type_id is 7, this returns the size of the list mapped to 7; the map
        // needs an entry for each group's type id.
        return mylist.get(myGroupList.get(groupPosition).getType_id()).size();

    }

    /**
     * 获取组的内容
     *
     * @param groupPosition
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {

        return myGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return mylist.get(myGroupList.get(groupPosition).getType_id()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are positions, so they don't follow an item that moves within the list.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A fresh group view is inflated on every call; the passed convertView is never reused.
        convertView = inflater.inflate(R.layout.activity_task_library_adapter_group, null);
        group_task_name = (TextView) convertView.findViewById(R.id.activity_task_library_adapter_group_name);
        group_task_name.setText(myGroupList.get(groupPosition).getType_name());
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_task_library_adapter_child, null);
            viewHolder.child_task_name = (TextView) convertView.findViewById(R.id
                    .activity_device_management_adapter_child_name);
            viewHolder.child_go_html = (TextView) convertView.findViewById(R.id
                    .activity_device_management_adapter_child_arrow);
            viewHolder.child_task_is_new = (ImageView) convertView.findViewById(R.id
                    .activity_device_management_adapter_child_new);
            viewHolder.child_task_head = (ImageView) convertView.findViewById(R.id
                    .activity_device_management_adapter_child_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is set again on each bind, so a recycled child view keeps no text, badge or
        // image from its previous task.
        initChildView(viewHolder, convertView, groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    private class ViewHolder {
        private TextView child_task_name;// 子项任务名称
        private TextView child_go_html;// 子项点击超链接
        private ImageView child_task_is_new;// 子项任务是否最新
        private ImageView child_task_head;// 子项任务图片
    }

    /**
     * 初始化子View数据
     *
     * @param holder
     * @param convertView
     * @param groupPosition
     * @param childPosition
     */
    private void initChildView(ViewHolder holder, View convertView, int groupPosition, int childPosition) {

        holder.child_task_name.setText(mylist.get(myGroupList.get(groupPosition).getType_id()).get(childPosition)
                .getTask_name());// 任务名称
        holder.child_go_html.setText(mylist.get(myGroupList.get(groupPosition).getType_id()).get(childPosition)
                .getTask_name());// 任务点击超链接

        // The badge shows when the server marks the task new and no record exists yet for its id;
        // it is saved at once, so the next bind of that task shows nothing.
        if (mylist.get(myGroupList.get(groupPosition).getType_id()).get(childPosition).getTask_is_new() == IS_NEW) {// 是否最新
            if (!PreferncesUserInfo.getTaskIsNew(mylist.get(myGroupList.get(groupPosition).getType_id()).get
                    (childPosition).getTask_id())) {
                PreferncesUserInfo.saveTaskIsNew(mylist.get(myGroupList.get(groupPosition).getType_id()).get
                        (childPosition).getTask_id());
                holder.child_task_is_new.setVisibility(View.VISIBLE);
            } else {
                holder.child_task_is_new.setVisibility(View.GONE);
            }
        } else {
            holder.child_task_is_new.setVisibility(View.GONE);
        }

        // Either branch replaces the text set above, so this label shows the joined string or
        // nothing.
        if (mylist.get(myGroupList.get(groupPosition).getType_id()).get(childPosition).getTask_is_doing() == IS_DOING) {// 是否已加入
            holder.child_go_html.setText(R.string.activity_task_library_child_task_has);
        } else {
            holder.child_go_html.setText("");
        }

        // 显示图片
        ImageDownUtil.downLoaderImageFromUrl(mylist.get(myGroupList.get(groupPosition).getType_id()).get
                (childPosition).getTask_icon(), holder.child_task_head, ImageDownUtil.IMAGE_TYPE_HEAD);
    }
}
