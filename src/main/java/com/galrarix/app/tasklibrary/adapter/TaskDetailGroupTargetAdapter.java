/*
 * Shows one text row per target group, displaying the group's name. The caller's list is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.galrarix.app.tasklibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.app.tasklibrary.dto.TaskLibraryTargetGroupsDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailGroupTargetAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskLibraryTargetGroupsDTO> mGroupTargetList = new ArrayList<TaskLibraryTargetGroupsDTO>();

    public TaskDetailGroupTargetAdapter(Context mContext, List<TaskLibraryTargetGroupsDTO> mGroupTargetList) {

        this.mContext = mContext;
        this.mGroupTargetList = mGroupTargetList;
    }

    @Override
    public int getCount() {

        return mGroupTargetList.size();
    }

    @Override
    public Object getItem(int position) {

        return mGroupTargetList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the item's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_group_target_adapter, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The text view is looked up again on every bind, including reused views, because the
        // holder is tagged before this field is filled.
        viewHolder.task_target_name = (TextView) convertView.findViewById(R.id.dialog_task__group_target_adapter_text);
        viewHolder.task_target_name.setText(mGroupTargetList.get(position).getGroup_name());

        return convertView;
    }

    private class ViewHolder {

        private TextView task_target_name;
    }
}
