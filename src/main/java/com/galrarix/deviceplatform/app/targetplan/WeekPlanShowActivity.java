/*
 * Lists the last user's week plans. onCreate sets the title and an add button that opens
 * WeekPlanEditActivity, binds views, attaches an adapter over a shared list and requests the plans
 * once. A non-empty answer is appended to that list and the adapter notified; an empty answer or a
 * failure shows the no-data text in place of the list. Tapping a row passes that row's URL to
 * RCTPJump.ActivityJump.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.base.ImageLoader;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseActivity;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetWeekDTO;
import com.galrarix.deviceplatform.request.impl.RequestHelper;
import com.galrarix.deviceplatform.request.listener.target.WeekPlanListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 周计划列表
 */
public class WeekPlanShowActivity extends BaseActivity {


    @BindView(R.id.activity_week_plan_show_listview)
    ListView activityWeekPlanShowListview;
    @BindView(R.id.activity_week_plan_show_no_data)
    TextView activityWeekPlanShowNoData;

    /**
     * Created in onCreate before the request is sent, so the callback can notify it.
     */
    private WeekPlanShowAdapter adapter;

    /**
     * Shared by the adapter and the click handler; the success callback appends to it and nothing
     * replaces or clears it.
     */
    private List<RCIndicatorTargetWeekDTO> targetWeekTypeDTOs = new ArrayList<>();

    /**
     * No extras are passed; everything shown comes from the request.
     */
    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, WeekPlanShowActivity.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_week_plan_show);
        mRcHeadUtil.setTitle("周计划");

        mRcHeadUtil.setRightButton(R.mipmap.ic_target_week_add,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeekPlanEditActivity.goActivity(mContext);
                    }
                });

        // Must run before the list view is used on the next lines, since the field is null until
        // bound.
        ButterKnife.bind(this);
        adapter = new WeekPlanShowAdapter();
        activityWeekPlanShowListview.setAdapter(adapter);

        getWeekPlanList();

        // position indexes targetWeekTypeDTOs directly, which matches the rows because the adapter
        // reads the same list and no header rows are added.
        activityWeekPlanShowListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RCTPJump.ActivityJump(mContext, targetWeekTypeDTOs.get(position).getUrl());
            }
        });
    }


    private void getWeekPlanList() {
        // Message 1 before the request, 0 in each callback.
        mRcHandler.sendMessage(1);
        // The request is scoped to the user id last stored in preferences.
        RequestHelper.getInstance(mContext).queryWeekPlanList(PreferncesBasicInfo.getLastUserId(), new WeekPlanListCallback() {
            @Override
            public void onSuccess(List<RCIndicatorTargetWeekDTO> targetWeekTypeDTOList) {
                mRcHandler.sendMessage(0);
                // An empty result hides the list and shows the no-data text; on failure the
                // loading indicator is dismissed and the no-data text is shown.
                if (targetWeekTypeDTOList.size() > 0) {
                    activityWeekPlanShowNoData.setVisibility(View.GONE);
                    activityWeekPlanShowListview.setVisibility(View.VISIBLE);
                    targetWeekTypeDTOs.addAll(targetWeekTypeDTOList);
                    adapter.notifyDataSetChanged();
                } else {
                    activityWeekPlanShowNoData.setVisibility(View.VISIBLE);
                    activityWeekPlanShowListview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mRcHandler.sendMessage(0);
                activityWeekPlanShowNoData.setVisibility(View.VISIBLE);
                activityWeekPlanShowListview.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Reads the activity's list directly, so counts and rows follow each append once
     * notifyDataSetChanged runs.
     */
    private class WeekPlanShowAdapter extends BaseAdapter {

        private class ViewHolder {
            public TextView suggestView;
            public TextView targetNamesView;
            public TextView titleView;
            public ImageView imageView;
        }

        @Override
        public int getCount() {
            return targetWeekTypeDTOs.size();
        }

        @Override
        public Object getItem(int position) {
            return targetWeekTypeDTOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row inflates the layout and keeps its four views in a ViewHolder tag; a
            // recycled row reuses them, so each field is set below for every position or old
            // values would remain.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater
                        .inflate(R.layout.activity_week_plan_show_adapter, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.activity_week_plan_show_adapter_image);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.activity_week_plan_show_adapter_title);
                viewHolder.targetNamesView = (TextView) convertView.findViewById(R.id.activity_week_plan_show_adapter_text);
                viewHolder.suggestView = (TextView) convertView.findViewById(R.id.activity_week_plan_show_adapter_jy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.titleView.setText(targetWeekTypeDTOs.get(position).getTarget_type_name());
            viewHolder.targetNamesView.setText(targetWeekTypeDTOs.get(position).getTarget_names());
            viewHolder.suggestView.setText(targetWeekTypeDTOs.get(position).getSuggest());
            // TextUtils.isEmpty covers both null and empty; a non-empty URL loads with
            // img_target_bg as fallback, otherwise that image is set directly, which also replaces
            // a recycled row's earlier picture.
            if (!TextUtils.isEmpty(targetWeekTypeDTOs.get(position).getImageUrl()) && !targetWeekTypeDTOs.get(position).getImageUrl().equals("")) {
                ImageLoader.loadImage(targetWeekTypeDTOs.get(position).getImageUrl(), viewHolder.imageView, 2, R.mipmap.img_target_bg);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.img_target_bg);
            }
            return convertView;
        }
    }
}
