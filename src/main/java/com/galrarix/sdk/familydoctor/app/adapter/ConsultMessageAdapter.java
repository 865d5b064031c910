/*
 * Renders a consultation chat in a RecyclerView. Each ConsultMessage is mapped to a row kind from
 * its message type, text and photo fields. A holder is inflated for that kind, and a bind method
 * fills it. Left, right and photo rows share two rules: an HH:mm timestamp that appears only when
 * the message's minute is earlier than the current minute, and a finish label that appears only on
 * the final row when its status is 0. The message list is held by reference, so the owner changes
 * it in place and then notifies the adapter.
 */
package com.galrarix.sdk.familydoctor.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.base.image.photo.PreviewPhotoActivity;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.sdk.familydoctor.R;
import com.galrarix.sdk.familydoctor.dto.consult.ConsultRecord.ConsultMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsultMessageAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The view type ids must stay distinct and non-zero. getItemViewType falls back to TYPE_RIGHT or
     * TYPE_LEFT for unmatched messages, and onCreateViewHolder has no case for 0.
     */
    public static final int TYPE_LEFT = 65313;
    public static final int TYPE_RIGHT = 65314;
    public static final int TYPE_PHOTO = 65315;
    public static final int TYPE_FINISH = 65316;

    /**
     * The constructor replaces this with the caller's own list, not a copy. getItemCount,
     * getItemViewType and the finish-label checks all read it live.
     */
    private List<ConsultMessage> messages = new ArrayList<>();

    public ConsultMessageAdapter(Context context, List<ConsultMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LEFT:
                return new LeftMessageHolder(inflateItem(parent, R.layout.rc_xun_yi_item_consult_left));
            case TYPE_RIGHT:
                return new RightMessageHolder(inflateItem(parent, R.layout.rc_xun_yi_item_consult_right));
            case TYPE_PHOTO:
                return new PhotoHolder(inflateItem(parent, R.layout.rc_xun_yi_item_consult_photo));
            case TYPE_FINISH:
                return new FinishHolder(inflateItem(parent, R.layout.rc_xun_yi_item_consult_final));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Chooses the row kind. Type 0 is always a left text row. Type 1 with non-empty text and a
     * photo of "" or "null" is a right text row. Type 1 with text of "" or "null" and a non-empty
     * photo is a photo row. Anything else falls back by type: for example, type 1 with both text
     * and photo set gives TYPE_RIGHT, and type 2 gives TYPE_LEFT.
     */
    @Override
    public int getItemViewType(int position) {
        int messageType = messages.get(position).getMessageType();
        String content = messages.get(position).getContent();
        String photo = messages.get(position).getPhotoUrl();
        if (messageType == 0)
            return TYPE_LEFT;
        else if (messageType == 1 && !content.equals("") && (photo.equals("") || photo.equals("null")))
            return TYPE_RIGHT;
        else if (messageType == 1 && (content.equals("") || content.equals("null")) && !photo.equals(""))
            return TYPE_PHOTO;
        else
            return messageType == 1 ? TYPE_RIGHT : TYPE_LEFT;

    }

    /**
     * Dispatches on the holder class rather than on the view type. A FinishHolder matches no
     * branch, so its inflated layout is shown as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        if (holder instanceof LeftMessageHolder)
            bindLeftMessage((LeftMessageHolder) holder, messages.get(position), position);
        else if (holder instanceof RightMessageHolder)
            bindRightMessage((RightMessageHolder) holder, messages.get(position), position);
        else if (holder instanceof PhotoHolder)
            bindPhotoMessage((PhotoHolder) holder, messages.get(position), position);
    }


    /**
     * Passing the parent with attachToRoot false lets the item root take its layout params from
     * the RecyclerView, which then attaches the view itself.
     */
    private View inflateItem(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public class LeftMessageHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView finishText;
        CircleImageView headImage;
        TextView contentText;


        public LeftMessageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.iv_item_xun_yi_consult_time_left);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_item_xun_yi_consult_head_left);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_content_left);
            finishText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_left_finish);
            // The bubble background is the same for every left row, so it is set once per holder
            // instead of on each bind.
            contentText.setBackgroundResource(R.drawable.img_xun_yi_dialog_lef);

        }

    }

    /**
     * Fills a received-message row with the timestamp rule, the sender's head image loaded as a
     * circle, the text and the finish label.
     */
    private void bindLeftMessage(final LeftMessageHolder holder, final ConsultMessage mDTO, final int position) {
        // Each branch sets visibility explicitly because a recycled holder still carries the
        // previous message's state.
        if (isBeforeNow(mDTO.getTime())) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(RCDateUtil.formatTime(mDTO.getTime() + "", "HH:mm"));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        RCImageShow.loadUrl(mDTO.getHeadImage(), holder.headImage, RCImageShow.MODE_CIRCLE);
        holder.contentText.setText(mDTO.getContent());
        // The check reads the list size at bind time. A row bound as last keeps its label until it
        // is bound again, so appending messages needs the former last row refreshed as well.
        if (mDTO.getStatus() == 0 && position == messages.size() - 1) {
            holder.finishText.setVisibility(View.VISIBLE);
        } else {
            holder.finishText.setVisibility(View.GONE);
        }
    }

    public class RightMessageHolder extends
            RecyclerView.ViewHolder {

        TextView timeText;
        TextView finishText;
        CircleImageView headImage;
        TextView contentText;

        public RightMessageHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_time_right);
            headImage = (CircleImageView) itemView.findViewById(R.id.civ_item_xun_yi_consult_head_right);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_hbp_consult_content_right);
            finishText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_right_finish);
            contentText.setBackgroundResource(R.drawable.img_xun_yi_dialog_right);
        }


    }

    public class PhotoHolder extends
            RecyclerView.ViewHolder {

        TextView timeText;
        TextView finishText;
        ImageView photoView;

        PhotoHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_time_right_photo);
            finishText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_photo_finish);
            photoView = (ImageView) itemView.findViewById(R.id.tv_item_xun_yi_consult_photo);
        }
    }

    private void bindRightMessage(RightMessageHolder holder, ConsultMessage mDTO, int position) {
        if (isBeforeNow(mDTO.getTime())) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(RCDateUtil.formatTime(mDTO.getTime() + "", "HH:mm"));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        holder.contentText.setText(mDTO.getContent());
        if (mDTO.getStatus() == 0 && position == messages.size() - 1) {
            holder.finishText.setVisibility(View.VISIBLE);
        } else {
            holder.finishText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a photo row. The image is loaded cropped, and tapping it opens a preview of just this
     * URL at index 0. The listener is replaced on every bind, so it always refers to the message
     * currently shown.
     */
    private void bindPhotoMessage(PhotoHolder holder, final ConsultMessage mDTO, int position) {
        if (isBeforeNow(mDTO.getTime())) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(RCDateUtil.formatTime(mDTO.getTime() + "", "HH:mm"));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }
        RCImageShow.loadUrl(mDTO.getPhotoUrl(), holder.photoView, RCImageShow.MODE_CROP);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreviewPhotoActivity.launchNetworkPreview(context, new ArrayList<>(Collections.singletonList(mDTO.getPhotoUrl())), 0);

            }
        });
        if (mDTO.getStatus() == 0 && position == messages.size() - 1) {
            holder.finishText.setVisibility(View.VISIBLE);
        } else {
            holder.finishText.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for TYPE_FINISH rows; it only looks up its label view.
     */
    public class FinishHolder extends
            RecyclerView.ViewHolder {
        TextView finishText;

        FinishHolder(View itemView) {
            super(itemView);
            finishText = (TextView) itemView.findViewById(R.id.tv_item_xun_yi_consult_finish);
        }
    }

    /**
     * Returns true only when the message falls in an earlier minute than now. Both times are
     * formatted with yyyyMMddHHmm, whose digits run from year down to minute, and are compared as
     * longs. A message sent at 10:04:20 and checked at 10:04:50 yields equal numbers and false;
     * checked at 10:05:00 it yields true.
     */
    private boolean isBeforeNow(final long time) {
        String now = RCDateUtil.getFormatNow("yyyyMMddHHmmss");
        long timeLong = Long.parseLong(RCDateUtil.formatTime(time + "", "yyyyMMddHHmm"));
        return timeLong < Long.parseLong(RCDateUtil.formatTime(now + "", "yyyyMMddHHmm"));
    }
}
