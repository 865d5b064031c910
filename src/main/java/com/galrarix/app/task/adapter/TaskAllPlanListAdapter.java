/*
 * Feeds a list of RCHealthAllTaskDTO plans to an AdapterView, one row per element. getView
 * inflates adapter_task_all_plan only when no recycled row is passed in, and caches a ViewHolder
 * in that row's tag. initView then fills the holder from the element at the position: the image, a
 * status badge, and a title shown at one position only.
 */
package com.galrarix.app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.task.dto.RCHealthAllTaskDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAllPlanListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list by reference, so changes the caller
     * makes to that list are seen here.
     */
    private List<RCHealthAllTaskDTO> mList = new ArrayList<>();

    public TaskAllPlanListAdapter(Context context, List<RCHealthAllTaskDTO> list) {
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
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_task_all_plan, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initView(position, holder);
        return view;
    }

    /**
     * Recycled rows reuse a holder, so every visibility is set in both branches to undo what an
     * earlier position showed. Status 1 shows "进行中" (in progress), status 2 shows "明天生效" (takes
     * effect tomorrow), and any other value, such as 0, hides the badge.
     */
    private void initView(int position, ViewHolder holder) {
        RCHealthAllTaskDTO dto = mList.get(position);
        RCImageShow.loadUrl(dto.getTask_plan_image(), holder.adapterTaskAllPlanIv, RCImageShow.MODE_CROP);
        if (dto.getStatus() == 1) {
            holder.adapterTaskAllPlanStatusLl.setVisibility(View.VISIBLE);
            holder.adapterTaskAllPlanStatus.setText("进行中");
        } else if (dto.getStatus() == 2) {
            holder.adapterTaskAllPlanStatusLl.setVisibility(View.VISIBLE);
            holder.adapterTaskAllPlanStatus.setText("明天生效");
        } else {
            holder.adapterTaskAllPlanStatusLl.setVisibility(View.GONE);
        }
        // Only index 1, the second row, shows the title layout; index 0 and all later rows hide
        // it.
        if (position == 1) {
            holder.adapterTaskAllPlanTitleRl.setVisibility(View.VISIBLE);
        } else {
            holder.adapterTaskAllPlanTitleRl.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.adapter_task_all_plan_title_rl)
        RelativeLayout adapterTaskAllPlanTitleRl;
        @BindView(R.id.adapter_task_all_plan_iv)
        ImageView adapterTaskAllPlanIv;
        @BindView(R.id.adapter_task_all_plan_status)
        TextView adapterTaskAllPlanStatus;
        @BindView(R.id.adapter_task_all_plan_status_ll)
        LinearLayout adapterTaskAllPlanStatusLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
