/*
 * Lists the single targets a task offers, each showing its description, a coin reward line and a
 * check image. The checked row is the one whose index is the last entry of the caller's choose
 * list. That list is held by reference, so the caller moves the check by appending an index and
 * calling notifyDataSetChanged.
 */
package com.galrarix.app.tasklibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.tasklibrary.dto.TaskLibraryTargetDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailTargetAdapter extends BaseAdapter {

    private Context mContext;
    private List<TaskLibraryTargetDTO> mOneTargetList = new ArrayList<>();
    private List<Integer> mChoose;

    public TaskDetailTargetAdapter(Context mContext, List<TaskLibraryTargetDTO> mOnetargetList, List<Integer>
            choose) {

        this.mContext = mContext;
        this.mOneTargetList = mOnetargetList;
        this.mChoose = choose;
    }

    @Override
    public int getCount() {

        return mOneTargetList.size();
    }

    @Override
    public Object getItem(int position) {

        return mOneTargetList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_target_adapter, null);

            viewHolder.task_target_desc = (TextView) convertView.findViewById(R.id.dialog_task_target_adapter_text);
            viewHolder.task_target_award = (TextView) convertView.findViewById(R.id.dialog_task_target_adapter_reward);
            viewHolder.task_target_check = (ImageView) convertView.findViewById(R.id.dialog_task_target_adapter_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The last list element is unboxed for comparison; with choose = [0, 3], only row 3 shows
        // the "on" image. The list needs at least one entry before any row is bound.
        if (mChoose.get(mChoose.size() - 1) == position) {
            viewHolder.task_target_check.setImageResource(R.mipmap.login_select_tag_check_suggestion_on);
        } else {
            viewHolder.task_target_check.setImageResource(R.mipmap.login_select_tag_check_suggestion_off);
        }

        viewHolder.task_target_desc.setText(mOneTargetList.get(position).getTarget_desc());
        // A coin value of 20 shows as "完成目标+20".
        viewHolder.task_target_award.setText("完成目标+" + mOneTargetList.get(position).getCoin());
        return convertView;
    }

    private class ViewHolder {

        private TextView task_target_desc;
        private TextView task_target_award;
        private ImageView task_target_check;
    }
}
