/*
 * Shows a ranking as fixed-width columns, one per entry, each with a bar whose height grows with
 * the entry's step count. When there are fewer than two entries, it adds one placeholder column.
 * The owner must call notifyDataSetChangedData to compute the column width, the step scale and the
 * bar height in pixels; before that the width is 0. Each holder sets its width when it is created,
 * and onBindViewHolder sets it again on every bind. Tapping an avatar opens an emoji dialog for
 * that entry's user and date, which requires the context to be a FamilyClubDetailsActivity.
 */
package com.galrarix.app.familyclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.familyclub.FamilyClubDetailsActivity;
import com.galrarix.app.familyclub.dialog.FamilyClubEmojiDialog;
import com.galrarix.app.familyclub.dto.FamilyClubRankingDTO;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

import java.util.List;

public class FamilyClubDetailsRankingListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the only two view types. onCreateViewHolder returns null for any other value.
     */
    public static final int
            TYPE_RANKING_LIST_DEFAULT = 0xFF01,
            TYPE_RANKING_LIST_NONE = 0xFF11;

    /**
     * The list is kept by reference and its size is read on every count. Changes the owner makes
     * to it appear after the next notifyDataSetChangedData.
     */
    private List<FamilyClubRankingDTO> familyClubRankingListDTOs;
    private Context mContext;
    /**
     * Width in pixels for every column. It is 0 until notifyDataSetChangedData runs.
     */
    private float itemWidth = 0;
    /**
     * The step scale. It starts at 100 and is only ever raised, never lowered, so bars scale
     * against the larger of 100 and the highest count seen across all refreshes.
     */
    private int maxStep=100;
    /**
     * Bar height for the largest count. It stays 130 until the first refresh, after which it is
     * 130 dp in pixels.
     */
    private float maxHeight=130;

    private FamilyClubEmojiDialog emojiDialog;

    public FamilyClubDetailsRankingListAdapter(Context context,
            List<FamilyClubRankingDTO> familyClubRankingListDTOs) {
        this.familyClubRankingListDTOs = familyClubRankingListDTOs;
        // This context is also used for resources and fonts, and it is cast to
        // FamilyClubDetailsActivity when the dialog opens.
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {
        // It stays null when viewType matches neither constant.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_RANKING_LIST_DEFAULT:
                holder = new ListDefaultViewHolder(
                        getView(viewGroup, R.layout.activity_family_club_details_ranking_adapter));
                break;
            case TYPE_RANKING_LIST_NONE:
                holder = new ListNoneViewHolder(getView(
                        viewGroup, R.layout.activity_family_club_details_ranking_adapter_default));
                break;
            default:
                break;
        }

        return holder;
    }

    private View getView(ViewGroup viewGroup,
            int id) {
        // Inflating against the parent with attachToRoot false gives the row
        // RecyclerView.LayoutParams, which onBindViewHolder casts to, and leaves adding the row to
        // the RecyclerView.
        return LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            int position) {
        RecyclerView.LayoutParams itemParams =
                (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // The width is set again on each bind so that recycled holders take the width from the
        // latest refresh.
        itemParams.width = (int) itemWidth;
        viewHolder.itemView.setLayoutParams(itemParams);
        // Placeholder rows have no entry behind them, so only regular rows read the list; a
        // placeholder position would be out of range.
        if (viewHolder instanceof ListDefaultViewHolder) {
            FamilyClubRankingDTO dto = familyClubRankingListDTOs.get(position);
            doListDefault((ListDefaultViewHolder) viewHolder, dto);
        }
    }

    private void doListDefault(ListDefaultViewHolder holder,
            final FamilyClubRankingDTO dto) {
        // Appending "" turns the count into text. A bare int passed to setText would be taken as a
        // string resource id.
        holder.activityFamilyClubDetailsRankingAdapterStep.setText(dto.getStepNumber() + "");
        holder.activityFamilyClubDetailsRankingAdapterNo.setText("NO." + dto.getRank());
        holder.activityFamilyClubDetailsRankingAdapterName.setText(dto.getCheng_hu());
        RCImageShow.loadUrl(dto.getPortrait(),holder.activityFamilyClubDetailsRankingAdapterImage, RCImageShow.MODE_CIRCLE);

        // The cast requires the bar's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) holder.activityFamilyClubDetailsRankingAdapterView
                        .getLayoutParams();
        // Bar height is steps scaled against the largest step count, minus 10 px. Example: maxStep
        // 1000, maxHeight 390, 500 steps gives 500*390/1000-10 = 185. Zero or very few steps give
        // a zero height instead of a negative one.
        layoutParams.height = dto.getStepNumber()==0?0:Math.max(0, (int) ((dto.getStepNumber() * maxHeight / (float)maxStep) - 10));

        // The listener is replaced on every bind so that a recycled holder opens the dialog for
        // the entry it now shows.
        holder.activityFamilyClubDetailsRankingAdapterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiDialog(dto.getUser_id(),dto.getDate_time());
            }
        });
        holder.activityFamilyClubDetailsRankingAdapterView.setLayoutParams(layoutParams);
        // requestLayout makes the new bar height take effect.
        holder.activityFamilyClubDetailsRankingAdapterView.requestLayout();
    }

    /**
     * 发送表情
     *
     * @param adminId
     * @param dateTime
     */
    private void showEmojiDialog(long adminId, int dateTime) {
        // Each tap builds a new dialog, and only the latest one is kept in emojiDialog.
        emojiDialog = new FamilyClubEmojiDialog((FamilyClubDetailsActivity) mContext, adminId, dateTime);
        // The animation is set before show so that it applies when the dialog appears.
        emojiDialog.getWindow().setWindowAnimations(R.style.popWindowAnimation);
        emojiDialog.show();
    }

    @Override
    public int getItemCount() {
        // Empty list: 1 item, the placeholder. One entry: 2 items, the entry and then the
        // placeholder. Two or more entries: exactly the list size, with no placeholder.
        return familyClubRankingListDTOs.size() > 1 ? familyClubRankingListDTOs.size() : familyClubRankingListDTOs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last index is the placeholder. For example, with an empty list,
        // position 0 > -1, so it returns the placeholder type.
        if (position > familyClubRankingListDTOs.size() - 1) {
            return TYPE_RANKING_LIST_NONE;
        } else {
            return TYPE_RANKING_LIST_DEFAULT;
        }
    }

    /**
     * Call this instead of notifyDataSetChanged so that the width and scale are recomputed first.
     * Example: with 1080 px of screen width and 3 entries, 1080/3.5 = 308.57, which becomes 308 px
     * on bind. Two or fewer entries divide by 2.5 and four or more divide by 4.5, so a fraction of
     * a further column stays visible.
     */
    public void notifyDataSetChangedData() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (familyClubRankingListDTOs.size() <= 2) {
            itemWidth = dm.widthPixels / 2.5f;
        } else if (familyClubRankingListDTOs.size() == 3) {
            itemWidth = dm.widthPixels / 3.5f;
        } else if (familyClubRankingListDTOs.size() >= 4) {
            itemWidth = dm.widthPixels / 4.5f;
        }
        for (int i = 0; i < familyClubRankingListDTOs.size(); i++) {
            // Raises the scale to the highest step count. Because it is never reset, a smaller
            // later list keeps the earlier maximum.
            maxStep = Math.max(maxStep,familyClubRankingListDTOs.get(i).getStepNumber());
        }
        // Converts 130 dp to pixels. For example, density 3 gives 390 px.
        maxHeight = 130 * dm.density;
        super.notifyDataSetChanged();
    }


    /**
     * An inner class, so its constructor can read mContext and itemWidth from the adapter.
     */
    public class ListDefaultViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_family_club_details_ranking_adapter_no)
        TextView activityFamilyClubDetailsRankingAdapterNo;
        @BindView(R.id.activity_family_club_details_ranking_adapter_step)
        TextView activityFamilyClubDetailsRankingAdapterStep;
        @BindView(R.id.activity_family_club_details_ranking_adapter_view)
        View activityFamilyClubDetailsRankingAdapterView;
        @BindView(R.id.activity_family_club_details_ranking_adapter_image)
        CircleImageView activityFamilyClubDetailsRankingAdapterImage;
        @BindView(R.id.activity_family_club_details_ranking_adapter_message)
        ImageView activityFamilyClubDetailsRankingAdapterMessage;
        @BindView(R.id.activity_family_club_details_ranking_adapter_name)
        TextView activityFamilyClubDetailsRankingAdapterName;
        @BindView(R.id.activity_family_club_details_ranking_adapter_layout)
        LinearLayout activityFamilyClubDetailsRankingAdapterLayout;

        public ListDefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The rank and step-count texts use the Roman font.
            RCFontCustom.getRomanFont(mContext,activityFamilyClubDetailsRankingAdapterNo);
            RCFontCustom.getRomanFont(mContext,activityFamilyClubDetailsRankingAdapterStep);
            // itemWidth is read when the holder is created and applied again on every bind.
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) activityFamilyClubDetailsRankingAdapterLayout.getLayoutParams();
            layoutParams.width = (int) itemWidth;
            activityFamilyClubDetailsRankingAdapterLayout.setLayoutParams(layoutParams);
            activityFamilyClubDetailsRankingAdapterLayout.requestLayout();
        }
    }

    /**
     * Holder for the placeholder column. It binds no entry data and is only sized and styled once,
     * when it is created.
     */
    public class ListNoneViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_family_club_details_ranking_adapter_default_no)
        TextView activityFamilyClubDetailsRankingAdapterDefaultNo;
        @BindView(R.id.activity_family_club_details_ranking_adapter_default_step)
        TextView activityFamilyClubDetailsRankingAdapterDefaultStep;
        @BindView(R.id.activity_family_club_details_ranking_adapter_default_text)
        TextView activityFamilyClubDetailsRankingAdapterDefaultText;
        @BindView(R.id.activity_family_club_details_ranking_adapter_default_layout)
        LinearLayout activityFamilyClubDetailsRankingAdapterDefaultLayout;

        public ListNoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            RCFontCustom.getRomanFont(mContext,activityFamilyClubDetailsRankingAdapterDefaultNo);
            RCFontCustom.getRomanFont(mContext,activityFamilyClubDetailsRankingAdapterDefaultStep);
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) activityFamilyClubDetailsRankingAdapterDefaultLayout
                            .getLayoutParams();
            layoutParams.width = (int) itemWidth;
            activityFamilyClubDetailsRankingAdapterDefaultLayout.setLayoutParams(layoutParams);
            activityFamilyClubDetailsRankingAdapterDefaultLayout.requestLayout();

            // The phrase searched for must appear in the layout's text. If it does not, start is
            // -1 and setSpan throws.
            String htmlstring = activityFamilyClubDetailsRankingAdapterDefaultText.getText().toString().trim();
            int start = htmlstring.indexOf("底部导航 家人");
            int end = start + "底部导航 家人".length();
            SpannableString ss = new SpannableString(htmlstring);
            // Only that phrase is greyed; the rest of the text keeps its layout colour.
            ss.setSpan(new ForegroundColorSpan(0xFF9C9C9C), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            activityFamilyClubDetailsRankingAdapterDefaultText.setText(ss);

        }
    }


}
