/*
 * Shows video course records in a RecyclerView, one row per entry of the caller's list, which is
 * kept by reference so the caller can append entries and notify. Each row shows a cover image with
 * a placeholder, a title, an access count, a duration and a strip of tag labels built from the
 * entry's label list. A row click reports the position captured when the row was last bound to the
 * registered listener.
 */
package com.galrarix.deviceplatform.app.highbloodpressure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPVideoInstituteDTO;

import java.util.List;

/**
 * 高血压_课程列表
 */

public class HBPSeminarListAdapter extends RecyclerView.Adapter<HBPSeminarListAdapter.HBPSeminarViewHolder> {


    /**
     * Same list object as the caller's, read on every bind and count.
     */
    private List<RCHBPVideoInstituteDTO> mDatas;
    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    public HBPSeminarListAdapter(Context context, List<RCHBPVideoInstituteDTO> list) {
        mDatas = list;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        /**
         * Gets the row's position from its latest bind, not the clicked view.
         */
        void onItemClick(int position);
    }

    @Override
    public HBPSeminarViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hbp_professor, parent, false);
        return new HBPSeminarViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(HBPSeminarViewHolder holder, final int position) {
        holder.rootView.setTag(position);
        final RCHBPVideoInstituteDTO dto = mDatas.get(position);
        // Loads the cover through ImageLoader and also passes a placeholder drawable resource.
        ImageLoader.loadImageWithHolder(dto.getVideo_img(), holder.videoImage, 4, R.mipmap.img_home_occupied_classroom_holder);

        holder.titleText.setText(dto.getTitle());
        holder.countText.setText(dto.getAccess_count());
        holder.timeText.setText(dto.getVideo_time());

        // A recycled holder still holds the tag views of its previous entry, so they are removed
        // first; otherwise tags would pile up with each rebind.
        holder.tagLayout.removeAllViews();
        // The null check sits in the loop condition, so a null label list adds no tags, like an
        // empty one; labels ["a", "b"] add two tag views in that order.
        for (int i = 0; dto.getLabel() != null && i < dto.getLabel().size(); i++) {

            // Inflated with no parent, then attached to the tag strip below.
            View presentView = LayoutInflater.from(mContext).inflate(R.layout.include_textview_shop_list, null);

            TextView tagText = (TextView) presentView.findViewById(R.id.tv_home_tag);

            tagText.setText(dto.getLabel().get(i));

            holder.tagLayout.addView(presentView);
        }

        // A new listener replaces the old one on every bind, so a recycled row reports its current
        // position, not one from an earlier bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size each time, so appended entries appear after notification.
        return mDatas.size();
    }


    /**
     * Static holder that caches the row's views in package-private fields, which the adapter reads
     * directly.
     */
    static class HBPSeminarViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView videoImage;
        TextView titleText;
        LinearLayout tagLayout;
        TextView countText;
        TextView timeText;

        HBPSeminarViewHolder(View view) {
            super(view);
            rootView = view;
            videoImage = (ImageView) rootView.findViewById(R.id.iv_item_hbp_professor_img);
            titleText = (TextView) rootView.findViewById(R.id.iv_item_hbp_professor_title);
            tagLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_hbp_professor_tag);
            countText = (TextView) rootView.findViewById(R.id.iv_item_hbp_professor_count);
            timeText = (TextView) rootView.findViewById(R.id.tv_item_hbp_professor_time);

        }
    }
}
