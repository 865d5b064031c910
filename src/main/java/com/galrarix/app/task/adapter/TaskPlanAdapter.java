package com.galrarix.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.task.dto.RCHealthTaskPlanDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * The tasks of the current plan: image, name, target, the coins it gives and how many take part.
 */
public class TaskPlanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Keeps the caller's list; changes to it show after notifyDataSetChanged.
     */
    private List<RCHealthTaskPlanDTO.TaskPlanDTO> mList;

    public TaskPlanAdapter(Context context, List<RCHealthTaskPlanDTO.TaskPlanDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused; every view is set again below, so nothing of the old task is
        // left.
        if (view == null) {
            // Inflates against the parent for layout params without attaching.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_task_plan, parent, false);
        }
        // Status 0 reads 未完成 and any other value 已完成, so statuses 1 and 2 read the same here.
        RCHealthTaskPlanDTO.TaskPlanDTO dto = mList.get(position);
        RCImageShow.loadUrl(dto.getTask_img(), (ImageView) view.findViewById(R.id.adapter_task_plan_iv), RCImageShow.MODE_CIRCLE);
        ((TextView) view.findViewById(R.id.adapter_task_plan_name)).setText(dto.getTask_name());
        ((TextView) view.findViewById(R.id.adapter_task_plan_target)).setText(dto.getTarget_data() + dto.getUnit());
        ((TextView) view.findViewById(R.id.adapter_task_plan_coin)).setText("+" + dto.getTask_coin() + "γ币");
        ((TextView) view.findViewById(R.id.adapter_task_plan_person)).setText(dto.getPerson_num() + "人参与");
        ((TextView) view.findViewById(R.id.adapter_task_plan_status)).setText(dto.getStatus() == 0 ? "未完成" : "已完成");
        return view;
    }
}
