/*
 * Binds each UserTaskInfoDTO in the list to one fragment_task_particulars_item row. Each row shows
 * an icon loaded from task_icon, the task name, the target description, a completeness line, a
 * cumulative-coin line, and a button whose text and background follow getYesterdayStatus. Rows are
 * recycled through a ViewHolder kept as the view's tag, so every field is set again on each
 * getView call. The list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.util.TaskAndDeviceUtils;
import com.zendaza.dongya.R;

import java.util.List;

public class TaskParticularsListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * getCount, getItem and getView all index this list by position, so it must not be null.
     */
    private List<UserTaskInfoDTO> userTaskInfoDTOs;
    public TaskParticularsListAdapter (Context mContext,List<UserTaskInfoDTO> userTaskInfoDTOs){
        this.mContext = mContext;
        this.userTaskInfoDTOs = userTaskInfoDTOs;
    }
    @Override
    public int getCount() {
        return userTaskInfoDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return userTaskInfoDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // Only a new row is inflated and searched with findViewById; a recycled convertView
        // already carries its ViewHolder as its tag.
        if (convertView == null) {

            viewholder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_task_particulars_item, null);

            viewholder.taskName = (TextView) convertView.findViewById(R.id.task_particulars_name);
            viewholder.taskTarget = (TextView) convertView.findViewById(R.id.task_particulars_target);
            viewholder.taskInfo = (TextView) convertView.findViewById(R.id.task_particulars_target_completeness);
            viewholder.coin = (TextView) convertView.findViewById(R.id.task_particulars_target_completeness_money_tv);

            viewholder.icon = (ImageView) convertView.findViewById(R.id.task_particulars_ic);
            viewholder.getCoinBtn = (TextView) convertView.findViewById(R.id.task_particulars_get_coin);
            convertView.setTag(viewholder);
        }
        // Reading the tag for both new and recycled rows gives one binding path for everything
        // below.
        viewholder = (ViewHolder) convertView.getTag();
        ImageDownUtil.downLoaderImageFromUrl(userTaskInfoDTOs.get(position).getTask_icon(), viewholder.icon, ImageDownUtil.IMAGE_TYPE_HEAD);
        viewholder.taskName.setText(userTaskInfoDTOs.get(position).getTask_name());
        viewholder.taskTarget.setText(userTaskInfoDTOs.get(position).getTarget_desc());
        // period stays empty for any period id other than day or week, so the format below still
        // gets all three arguments.
        String period="";
        if(userTaskInfoDTOs.get(position).getPeriod_id()==TaskAndDeviceUtils.TASK_PERIOD_DAY){
            period= mContext.getString(R.string.day_);
        }else if(userTaskInfoDTOs.get(position).getPeriod_id()==TaskAndDeviceUtils.TASK_PERIOD_WEEK){
            period= mContext.getString(R.string.week);
        }
        // Example: last_days 3, a day period and target_days 7 give the template the arguments
        // "3", the day string and "7". Appending "" turns the numbers into strings.
        viewholder.taskInfo.setText(String.format(mContext.getString(R.string.task_particulars_target_completeness), userTaskInfoDTOs.get(position).getLast_days() + "",
                period, userTaskInfoDTOs.get(position).getTarget_days()+""));
        viewholder.coin.setText(mContext.getString(R.string.cumulative)+userTaskInfoDTOs.get(position).getCoin());
        // Status 1 gets the purple claim style, while 2 and 0 share app_button_no with different
        // labels. Any other value sets neither, so a recycled row keeps its previous button text
        // and background.
        if(userTaskInfoDTOs.get(position).getYesterdayStatus()==1){
            viewholder.getCoinBtn.setText(mContext.getString(R.string.task_over_get_coin));
            viewholder.getCoinBtn.setBackgroundResource(R.drawable.btn_purple_radius);
        }else if(userTaskInfoDTOs.get(position).getYesterdayStatus()==2){
            viewholder.getCoinBtn.setText(mContext.getString(R.string.task_get_coin));
            viewholder.getCoinBtn.setBackgroundResource(R.drawable.app_button_no);
        }else if(userTaskInfoDTOs.get(position).getYesterdayStatus()==0){
            viewholder.getCoinBtn.setText(mContext.getString(R.string.task_not_done));
            viewholder.getCoinBtn.setBackgroundResource(R.drawable.app_button_no);
        }
        return convertView;
    }

    /**
     * Caches the six child views of one row so that the lookups run once per inflated row.
     */
    private class ViewHolder {
        private TextView taskName;
        private TextView taskTarget;
        private TextView taskInfo;
        private ImageView icon;
        private TextView getCoinBtn;
        private TextView coin;
    }
}
