/*
 * Feeds a RecyclerView whose first row is a fixed header image and whose other rows each show one
 * RCHBPVideoInstituteDTO from the supplied list. getItemCount adds one slot for the header.
 * getItemViewType marks position 0 as the header type, and onBindViewHolder subtracts one from the
 * adapter position to index the list. Tapping the header opens HBPDetailsIntroduceActivity through
 * mContext. Tapping a list row passes that row's list index to whatever listener
 * setOnItemClickListener stored last.
 */
package com.galrarix.app.bp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.bp.HBPDetailsIntroduceActivity;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.List;

public class HBPSeminarListCopyAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; this adapter
     * relies only on the two being different.
     */
    public static final int TYPE_SEMINAR_TOP = 65280 + 1;
    public static final int TYPE_SEMINAR_LIST = 65280 + 2;
    /**
     * Held by reference, not copied, and read on every bind and count, so changes the caller makes
     * to this list appear after a notify call.
     */
    private List<RCHBPVideoInstituteDTO> mDatas;
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; the field is read at click time, so a listener
     * set later still applies to rows already bound.
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * Receives the zero-based list index of the clicked row, passed in the videoID parameter.
     */
    public interface OnItemClickListener {
        void onItemClick(int videoID);
    }

    public HBPSeminarListCopyAdapter(Context mContext, List<RCHBPVideoInstituteDTO> mDatas) {
        this.mOnItemClickListener = null;
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; every other position maps to a list row.
        if (position == 0) {
            return TYPE_SEMINAR_TOP;
        } else {
            return TYPE_SEMINAR_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header type inflates the top layout; any other view type falls through to the
        // list-row layout.
        if (viewType == TYPE_SEMINAR_TOP) {
            return new SeminarTopHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_high_blood_pressure_top,
                            parent, false));
        }
        return new SeminarListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_hbp_professor, parent, false));
    }

    /**
     * Not static, so its click handler can reach the adapter's mContext to start the details
     * screen.
     */
    class SeminarTopHolder extends RecyclerView.ViewHolder {

        private ImageView iv_high_blood_pressure_head;

        SeminarTopHolder(View itemView) {
            super(itemView);
            // The header's click listener is attached once, when the holder is created, because
            // the header needs no per-position data.
            iv_high_blood_pressure_head =
                    itemView.findViewById(R.id.iv_high_blood_pressure_head);
            iv_high_blood_pressure_head.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    HBPDetailsIntroduceActivity.Companion.goActivity(mContext);
                }
            });

        }
    }

    /**
     * Caches the row's child views so that binding does not repeat the findViewById lookups.
     */
    static class SeminarListHolder extends RecyclerView.ViewHolder {
        private View item;
        private ImageView ivItemHbpProfessorImg;
        private TextView ivItemHbpProfessorTitle;
        private LinearLayout llItemHbpProfessorTag;
        private TextView ivItemHbpProfessorCount;
        private TextView ivItemHbpProfessorTime;

        SeminarListHolder(View itemView) {
            super(itemView);
            item = itemView;
            ivItemHbpProfessorImg = itemView
                    .findViewById(R.id.iv_item_hbp_professor_img);
            ivItemHbpProfessorTitle = itemView
                    .findViewById(R.id.iv_item_hbp_professor_title);
            llItemHbpProfessorTag = itemView
                    .findViewById(R.id.ll_item_hbp_professor_tag);
            ivItemHbpProfessorCount = itemView
                    .findViewById(R.id.iv_item_hbp_professor_count);
            ivItemHbpProfessorTime = itemView
                    .findViewById(R.id.tv_item_hbp_professor_time);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // Only list rows are bound here; the header holder is fully set up in its constructor.
        if (holder instanceof SeminarListHolder) {

            SeminarListHolder mHolder = (SeminarListHolder) holder;
            // Adapter position 1 is list index 0 because position 0 is the header; with three
            // items, positions 1 to 3 read mDatas indexes 0 to 2.
            final int mPosition = position - 1;
            mHolder.item.setTag(mPosition);
            final RCHBPVideoInstituteDTO dto = mDatas.get(mPosition);
            RCImageShow.loadUrl(dto.getVideo_img(),
                    mHolder.ivItemHbpProfessorImg, 4, R.mipmap
                            .img_home_occupied_classroom_holder);
            mHolder.ivItemHbpProfessorTitle.setText(dto.getTitle());
            mHolder.ivItemHbpProfessorCount.setText(dto.getAccess_count());
            mHolder.ivItemHbpProfessorTime.setText(dto.getVideo_time());

            //渲染标签
            mHolder.llItemHbpProfessorTag.removeAllViews();
            // The tag container was cleared just above because recycled holders keep the tag views
            // of their previous item. The loop inflates one tag view per label, and a null label
            // list adds none.
            for (int i = 0; dto.getLabel() != null && i < dto.getLabel().size
                    (); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout
                        .include_textview_shop_list, null);
                TextView textView = view.findViewById(R.id.tv_home_tag);
                textView.setText(dto.getLabel().get(i));
                mHolder.llItemHbpProfessorTag.addView(view);
            }

            //注册点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes mPosition, the list index captured at bind time, not the adapter
                    // position.
                    mOnItemClickListener.onItemClick(mPosition);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header row.
        return mDatas.size() + 1;
    }

    /**
     * Replaces any previous listener; rows already bound use the new one because the handler reads
     * the field when clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
