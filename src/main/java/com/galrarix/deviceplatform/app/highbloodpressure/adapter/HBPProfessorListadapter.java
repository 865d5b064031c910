/*
 * Shows doctor records in a RecyclerView, one row per entry of the list given to the constructor.
 * The adapter keeps a reference to that list, so the caller can add entries to it and then call
 * notifyDataSetChanged. Each row shows a round head image and four text fields. A row click passes
 * the clicked row view to the registered listener, which gets the row's position from the view's
 * tag, written again on every bind.
 */
package com.galrarix.deviceplatform.app.highbloodpressure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.deviceplatform.R;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.deviceplatform.dto.highbloodpressure.RCHBPDoctorDTO;

import java.util.List;

/**
 * 高血压_专家列表
 */

public class HBPProfessorListadapter extends RecyclerView.Adapter<HBPProfessorListadapter.HBPProfessorViewHolder> {


    /**
     * Shared with the caller; the item count and the bound data are read from it each time they
     * are needed.
     */
    private List<RCHBPDoctorDTO> mDatas;
    private Context mContext;
    public HBPProfessorListadapter(Context context, List<RCHBPDoctorDTO> list) {
        mDatas = list;
        mContext = context;
    }
    /**
     * Must be set before any row can be clicked, because the click handler calls it directly.
     */
    private OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's root view, whose tag holds the Integer position from that
         * row's latest bind.
         */
        void onItemClick(View view );
    }

    @Override
    public HBPProfessorViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hbp_seminar, parent, false);
        // Attached once per created view, not per bind, so it holds no position of its own; the
        // tag supplies the position and stays current as the holder is rebound.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v);
            }
        });
        return new HBPProfessorViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(HBPProfessorViewHolder holder, int position) {
        // the position is read back from the tag in the click listener
        holder.rootView.setTag(position);
        RCHBPDoctorDTO dto = mDatas.get(position);
        ImageLoader.loadImage(dto.getDoctor_icon(),holder.headImage,1);
        holder.nameText.setText(dto.getDoctor_name());
        holder.hospitalText.setText(dto.getHospital_name());
        holder.officeText.setText(dto.getProfession_name());
        holder.jobText.setText(dto.getTitle_name());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size each time, so entries the caller appends are counted once
        // notified.
        return mDatas.size();
    }



    /**
     * Finds the five row views once per created row, so binding does not repeat findViewById.
     */
    class HBPProfessorViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private CircleImageView headImage;
        private TextView nameText;
        private TextView jobText;
        private TextView hospitalText;
        private TextView officeText;

        HBPProfessorViewHolder(View view) {
            super(view);
            rootView = view;
            headImage = (CircleImageView)rootView.findViewById(R.id.iv_item_hbp_seminar_head);
            nameText = (TextView)rootView.findViewById(R.id.tv_item_hbp_seminar_name);
            jobText = (TextView)rootView.findViewById(R.id.tv_item_hbp_seminar_job);
            hospitalText = (TextView)rootView.findViewById(R.id.tv_item_hbp_seminar_hospital);
            officeText = (TextView)rootView.findViewById(R.id.tv_item_hbp_seminar_office);
        }
    }
}
