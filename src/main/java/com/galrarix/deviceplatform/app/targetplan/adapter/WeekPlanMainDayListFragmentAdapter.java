/*
 * Shows a list of daily target entries in a RecyclerView, one row per DTO, built from the day-list
 * row layout. Each ViewHolder fills its view fields through ButterKnife.bind when it is created.
 * On each bind, the row gets blue or orange icons by even or odd position. A progress of at least
 * 1 selects which icon is visible and the done or missed text. The row also shows the title and
 * progress as a whole percent. Tapping a row passes the entry's url to RCTPJump. A null list
 * yields zero rows.
 */
package com.galrarix.deviceplatform.app.targetplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDayDTO;

import java.util.List;

public class WeekPlanMainDayListFragmentAdapter extends RecyclerView.Adapter<WeekPlanMainDayListFragmentAdapter.ViewHolder> {


    /**
     * Kept as passed in and may be null; getItemCount then reports 0 and binding does nothing.
     */
    private List<RCIndicatorTargetDayDTO> mTargetDayDTOs;
    private Context mContext;

    public WeekPlanMainDayListFragmentAdapter(Context context,
                                              List<RCIndicatorTargetDayDTO> targetTypeDTOs) {
        this.mContext = context;
        this.mTargetDayDTOs = targetTypeDTOs;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params, while
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_week_plan_main_daylist_fragment_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mTargetDayDTOs != null) {
            // Even positions (0, 2, 4…) get blue icons and odd positions orange, so colours
            // alternate row by row.
            if (position % 2 == 0) {
                holder.activityWeekPlanMainDaylistFragmentAdapterImage01.setImageResource(R.mipmap.ic_target_no_blue);
                holder.activityWeekPlanMainDaylistFragmentAdapterImage02.setImageResource(R.mipmap.ic_target_plan_bule);

            } else {
                holder.activityWeekPlanMainDaylistFragmentAdapterImage01.setImageResource(R.mipmap.ic_target_no_orang);
                holder.activityWeekPlanMainDaylistFragmentAdapterImage02.setImageResource(R.mipmap.ic_target_plan_orang);
            }

            // Progress of 1 or more counts as done and shows image02; for example, 0.8 shows
            // image01. Both visibilities are set every time because a recycled holder keeps the
            // previous row's state.
            if(mTargetDayDTOs.get(position).getProgress()>=1){
                holder.activityWeekPlanMainDaylistFragmentAdapterImage01.setVisibility(View.INVISIBLE);
                holder.activityWeekPlanMainDaylistFragmentAdapterImage02.setVisibility(View.VISIBLE);
                holder.activityWeekPlanMainDaylistFragmentAdapterInfo.setText(mContext.getString(R.string.target_do_over));
            }else {
                holder.activityWeekPlanMainDaylistFragmentAdapterImage01.setVisibility(View.VISIBLE);
                holder.activityWeekPlanMainDaylistFragmentAdapterImage02.setVisibility(View.INVISIBLE);
                holder.activityWeekPlanMainDaylistFragmentAdapterInfo.setText(mContext.getString(R.string.target_do_miss));
            }

            holder.activityWeekPlanMainDaylistFragmentAdapterTitle.setText(mTargetDayDTOs.get(position).getTarget_title());
            // Uses the same progress test as above, so the status text left on screen is the one
            // set here.
            holder.activityWeekPlanMainDaylistFragmentAdapterInfo.setText(mTargetDayDTOs.get(position).getProgress() >= 1 ? mContext.getString(R.string.target_do_over)
                    : mContext.getString(R.string.target_do_miss));

            // The progress is scaled to a percent and truncated by the int cast: 0.756 gives "75"
            // and 1.0 gives "100". No percent sign is added.
            holder.activityWeekPlanMainDaylistFragmentAdapterProgress.setText(((int)(mTargetDayDTOs.get(position).getProgress()*100))+"");

            // A new listener is set on every bind, so a recycled row does not keep an earlier
            // row's link.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is read when the row is tapped, using the position captured at bind
                    // time.
                    RCTPJump.ActivityJump(mContext, mTargetDayDTOs.get(position).getUrl());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mTargetDayDTOs != null ? mTargetDayDTOs.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_week_plan_main_daylist_fragment_adapter_image01)
        ImageView activityWeekPlanMainDaylistFragmentAdapterImage01;
        @BindView(R.id.activity_week_plan_main_daylist_fragment_adapter_image02)
        ImageView activityWeekPlanMainDaylistFragmentAdapterImage02;
        @BindView(R.id.activity_week_plan_main_daylist_fragment_adapter_title)
        TextView activityWeekPlanMainDaylistFragmentAdapterTitle;
        @BindView(R.id.activity_week_plan_main_daylist_fragment_adapter_info)
        TextView activityWeekPlanMainDaylistFragmentAdapterInfo;
        @BindView(R.id.activity_week_plan_main_daylist_fragment_adapter_progress)
        TextView activityWeekPlanMainDaylistFragmentAdapterProgress;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from ids inside view; this must run before
            // onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }

    }

}
