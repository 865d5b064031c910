/*
 * Lists the plan types returned by queryWeekPlanTypeList as rows of background images. Tapping a
 * row opens WeekTargetChooseActivity with that type's id and name. onCreate binds the views and
 * attaches the adapter before getWeekPlanList starts the request. The success callback then
 * appends into the same list the adapter reads and notifies it.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.base.ImageLoader;
import com.galrarix.manger.BaseActivity;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetWeekTypeDTO;
import com.galrarix.deviceplatform.request.impl.RequestHelper;
import com.galrarix.deviceplatform.request.listener.target.ListRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class WeekPlanEditActivity extends BaseActivity {

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, WeekPlanEditActivity.class));
    }

    /**
     * Shared with WeekPlanAdapter as its only data source and only ever appended to, so the row
     * count equals the total number of entries received.
     */
    private List<RCIndicatorTargetWeekTypeDTO> targetWeekTypeDTOs = new ArrayList<>();

    @BindView(R.id.view_listview)
    ListView viewListview;

    private WeekPlanAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_listview);
        mRcHeadUtil.setTitle("所有计划");
        // Must follow setContentView so that view_listview exists when ButterKnife looks it up;
        // viewListview is used on the next line.
        ButterKnife.bind(this);

        // The adapter is attached before the request starts, so the success callback always has an
        // adapter to notify.
        viewListview.setAdapter(adapter = new WeekPlanAdapter());
        getWeekPlanList();
    }

    private void getWeekPlanList() {
        // Message 1 goes out before the request, and both the success and error callbacks send 0,
        // so every request ends with a 0 message.
        mRcHandler.sendMessage(1);
        RequestHelper.getInstance(mContext).queryWeekPlanTypeList(new ListRequestCallback() {
            @Override
            public void getDataSuccess(List<RCIndicatorTargetWeekTypeDTO> dtoList) {
                // addAll appends without clearing, so a second call to getWeekPlanList would show
                // each type twice.
                targetWeekTypeDTOs.addAll(dtoList);
                adapter.notifyDataSetChanged();
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataError(int code, String msg) {
                mRcHandler.sendMessage(0);
            }
        });
    }


    private class WeekPlanAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a row is inflated and its ImageView looked up only when no
            // recycled view is supplied; otherwise the holder comes back from the view's tag.
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = layoutInflater.inflate(R.layout.activity_week_plan_edit_adapter, null);
                holder.backgroundImage = (ImageView) convertView.findViewById(R.id.activity_week_plan_edit_adapter_bg);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            ImageLoader.load(targetWeekTypeDTOs.get(position).getTarget_type_img(), holder.backgroundImage, 2, R.mipmap.img_target_bg);
            // The listener is replaced on every bind because a recycled row may now stand for
            // another position; the captured position is read from the list at click time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeekTargetChooseActivity.goActivity(
                            mContext,
                            targetWeekTypeDTOs.get(position).getTarget_type_id(),
                            targetWeekTypeDTOs.get(position).getTarget_type_name()
                    );
                }
            });

            return convertView;
        }

        private class ItemViewHolder {
            public ImageView backgroundImage;
        }

    }
}
