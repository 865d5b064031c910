/*
 * Feeds a list of questionnaire rows from a caller-owned list of HealthHistoryQuestionListDTO, one
 * row per entry. getView inflates activity_healthy_question_listitem only when no recycled row is
 * given. It keeps the row's five child views in a ViewHolder stored as the row's tag, so reused
 * rows skip the lookups. Each bind sets the title and thumbnail. It then shows either the
 * description with the finish mark (fill_in equal to 1) or a fixed not-filled text with a button
 * that opens the questionnaire URL.
 */
package com.galrarix.app.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.deviceplatform.dto.questionnaire.HealthHistoryQuestionListDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class HealthQuestionListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference from the constructor, not copied; getCount and getItem read it directly,
     * so it must not be null.
     */
    private ArrayList<HealthHistoryQuestionListDTO> mDatas;
    private LayoutInflater inflater;

    public HealthQuestionListAdapter(Context mContext, ArrayList<HealthHistoryQuestionListDTO> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow positions rather than entries.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_healthy_question_listitem,
                    viewGroup, false);
            holder = new ViewHolder();
            holder.iv_item_health_question_icon = (ImageView) view.findViewById(R.id.iv_item_health_question_icon);
            holder.iv_item_health_question_finish = (ImageView) view.findViewById(R.id.iv_item_health_question_finish);
            holder.tv_item_health_question_title = (TextView) view.findViewById(R.id.tv_item_health_question_title);
            holder.tv_item_health_question_content = (TextView) view.findViewById(R.id.tv_item_health_question_content);
            holder.tv_item_health_question_fillout = (TextView) view.findViewById(R.id.tv_item_health_question_fillout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final HealthHistoryQuestionListDTO dto = mDatas.get(i);
        // Only a fill_in of exactly 1 counts as filled; 0 or any other value shows the fill-out
        // button instead of the finish mark.
        if (dto.getFill_in() == 1) {
            holder.tv_item_health_question_fillout.setVisibility(View.GONE);
            holder.iv_item_health_question_finish.setVisibility(View.VISIBLE);
            holder.tv_item_health_question_content.setText(dto.getQuestionnaire_desc());
        } else {
            holder.tv_item_health_question_fillout.setVisibility(View.VISIBLE);
            holder.iv_item_health_question_finish.setVisibility(View.GONE);
            holder.tv_item_health_question_content.setText(mContext.getString(R.string.my_health_question_no_fillout));
        }
        holder.tv_item_health_question_title.setText(dto.getQuestionnaire_name());
        ImageLoader.displayImage(dto.getThumbnail(), holder.iv_item_health_question_icon, 2);
        // Set on every bind rather than at inflation, so a recycled row opens the URL of the entry
        // it now shows, captured through the final dto.
        holder.tv_item_health_question_fillout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpActivityUtil.ActivityJump(mContext, dto.getQuestionnaire_url());
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView iv_item_health_question_icon;
        ImageView iv_item_health_question_finish;
        TextView tv_item_health_question_title;
        TextView tv_item_health_question_content;
        TextView tv_item_health_question_fillout;
    }
}
