/*
 * Fills a list, one row per history entry, each row showing two avatars with their step counts and
 * the entry's date. Rows are recycled: each holder is created once per inflated row and kept in
 * that view's tag. Entries with state 1 get the current styling with dark text, and every other
 * state gets grey text, visible top avatars and a formatted time. Both branches set the same
 * properties, so a recycled row never keeps the previous entry's style.
 */
package com.galrarix.app.familyclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.familyclub.dto.FamilyClubListDTO;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

import java.util.ArrayList;

/**
 * 历史排行
 */

public class FamilyClubListAdapter
        extends BaseAdapter {

    /**
     * The list is held by reference, and its size is read on every count.
     */
    private ArrayList<FamilyClubListDTO> mDatas;
    private LayoutInflater inflater;
    private Context mContext;

    public FamilyClubListAdapter(Context mContext, ArrayList<FamilyClubListDTO> mDatas) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        // from is static, so calling it through the still-null field does not dereference the
        // field.
        inflater = inflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the row id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_family_club,
                    viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FamilyClubListDTO item = mDatas.get(position);
        // Only state 1 takes this branch. State 0 or any other value falls through to the grey
        // styling.
        if (item.getState() == 1) {//当前
            //隐藏Top
            holder.civItemFamilyClubHeadTop.setVisibility(View.GONE);
            holder.civItemFamilyClubHead2Top.setVisibility(View.GONE);
            //状态
            holder.ivItemFamilyClubImg.setImageResource(R.mipmap.family_club_img_one);
            holder.tvItemFamilyClubFirst.setText(mContext.getString(R.string.family_club_current_fisrt));
            //字体颜色
            holder.tvItemFamilyClubFirst.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
            holder.tvItemFamilyClubStep.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
            holder.tvItemFamilyClubStep2.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
            holder.tvItemFamilyClubStepnum.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
            holder.tvItemFamilyClubStepnum2.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
            holder.tvItemFamilyClubMy.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
            // The time is blanked here so that a recycled row does not show the time of an earlier
            // entry.
            holder.tvItemFamilyClubTime.setText("");
        } else {
            //颜色
            int color = Color.parseColor("#999999");
            //显示Top
            holder.civItemFamilyClubHeadTop.setVisibility(View.VISIBLE);
            holder.civItemFamilyClubHead2Top.setVisibility(View.VISIBLE);
            //状态
            holder.ivItemFamilyClubImg.setImageResource(R.mipmap.family_club_img_two);
            holder.tvItemFamilyClubFirst.setText(mContext.getString(R.string.family_club_fisrt));
            //字体颜色
            holder.tvItemFamilyClubFirst.setTextColor(color);
            holder.tvItemFamilyClubStep.setTextColor(color);
            holder.tvItemFamilyClubStep2.setTextColor(color);
            holder.tvItemFamilyClubStepnum.setTextColor(color);
            holder.tvItemFamilyClubStepnum2.setTextColor(color);
            holder.tvItemFamilyClubMy.setTextColor(color);

            // The time value is turned into a string and formatted as hour and minute.
            holder.tvItemFamilyClubTime.setText(RCDateUtil.formatTime(item.getTime() + "", "HH:mm"));
        }
        // The fonts are applied on every getView call, including for recycled rows.
        RCFontCustom.getRomanFont(mContext, holder.tvItemFamilyClubStepnum);
        RCFontCustom.getRomanFont(mContext, holder.tvItemFamilyClubStepnum2);
        RCFontCustom.getRomanFont(mContext, holder.tvItemFamilyClubTime);
        holder.tvItemFamilyClubDate.setText(item.getDate());
        // The c_ fields fill the first avatar and first count, and the plain fields fill the
        // second.
        RCImageShow.loadUrl(item.getC_portrait(), holder.civItemFamilyClubHead, RCImageShow.MODE_CIRCLE);
        RCImageShow.loadUrl(item.getPortrait(), holder.civItemFamilyClubHead2, RCImageShow.MODE_CIRCLE);
        holder.tvItemFamilyClubStepnum.setText(item.getC_data() + "");
        holder.tvItemFamilyClubStepnum2.setText(item.getData() + "");
        return convertView;
    }

    /**
     * Static, because it needs no adapter state; the bind call fills its fields from the row view.
     */
    static class ViewHolder {
        @BindView(R.id.view_item_family_club_line)
        View viewItemFamilyClubLine;
        @BindView(R.id.civ_item_family_club_head)
        CircleImageView civItemFamilyClubHead;
        @BindView(R.id.civ_item_family_club_head_top)
        CircleImageView civItemFamilyClubHeadTop;
        @BindView(R.id.tv_item_family_club_first)
        TextView tvItemFamilyClubFirst;
        @BindView(R.id.tv_item_family_club_stepnum)
        TextView tvItemFamilyClubStepnum;
        @BindView(R.id.tv_item_family_club_step)
        TextView tvItemFamilyClubStep;
        @BindView(R.id.tv_item_family_club_step2)
        TextView tvItemFamilyClubStep2;
        @BindView(R.id.tv_item_family_club_stepnum2)
        TextView tvItemFamilyClubStepnum2;
        @BindView(R.id.civ_item_family_club_head2)
        CircleImageView civItemFamilyClubHead2;
        @BindView(R.id.civ_item_family_club_head2_top)
        CircleImageView civItemFamilyClubHead2Top;
        @BindView(R.id.iv_item_family_club_img)
        ImageView ivItemFamilyClubImg;
        @BindView(R.id.tv_item_family_club_date)
        TextView tvItemFamilyClubDate;
        @BindView(R.id.tv_item_family_club_my)
        TextView tvItemFamilyClubMy;
        @BindView(R.id.tv_item_family_club_time)
        TextView tvItemFamilyClubTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
