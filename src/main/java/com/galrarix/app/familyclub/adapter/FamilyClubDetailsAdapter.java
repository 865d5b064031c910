/*
 * Feeds one RecyclerView with a club details screen in a fixed order: a top-ranked member header,
 * a horizontal ranking strip, a title row for the comment feed, and then one row per comment, or a
 * single placeholder row when there are no comments. getItemCount and getItemViewType fix this
 * order by position. onCreateViewHolder inflates the matching layout for each view type, and
 * onBindViewHolder fills rows from the data given to the constructor. The ranking strip holds its
 * own nested adapter, which is built over the same ranking list object.
 */
package com.galrarix.app.familyclub.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.familyclub.dto.FamilyClubCommentDTO;
import com.galrarix.app.familyclub.dto.FamilyClubRankingDTO;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.view.CircleImageView;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyClubDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps each position to one of these row types and onCreateViewHolder switches
     * on them, so a new type needs a case in both.
     */
    public static final int TYPE_NO1 = 0xff01;//Top1
    public static final int TYPE_RANKING_LIST = 0xff11;//排名列表


    public static final int TYPE_INFO_TITLE = 0xff21;//评论滚动标题
    public static final int TYPE_INFO_LIST = 0xff22;//评论滚动列表
    public static final int TYPE_INFO_EMPTY = 0xff23;//评论滚动空

    private Context mContext;
    private FamilyClubRankingDTO firstDTO;
    private List<FamilyClubCommentDTO> commentDTOList = new ArrayList<>();
    private List<FamilyClubRankingDTO> rankingDTOList = new ArrayList<>();

    private int commentInfoWidth;

    /**
     * The lists are kept by reference rather than copied, replacing the empty defaults above.
     * commentDTOList must be non-null because getItemCount calls size() on it, and firstDTO must
     * be non-null before the header row binds.
     */
    public FamilyClubDetailsAdapter(Context mContext, FamilyClubRankingDTO familyClubRankingDTO, List<FamilyClubRankingDTO> rankingDTOList, List<FamilyClubCommentDTO> commentDTOList) {
        this.mContext = mContext;
        firstDTO = familyClubRankingDTO;
        this.commentDTOList = commentDTOList;
        this.rankingDTOList = rankingDTOList;
        // This is the fixed width for multi-line comment text shown next to an image. It is the
        // screen width minus the pixel value dip2px returns for 136, computed once here.
        commentInfoWidth = RCAndroid.getSrceenWidth(mContext) - RCAndroid.dip2px(mContext, 136);
    }

    /**
     * Visibility and layout params are reset on every bind because rows are recycled. A row that
     * last showed an image with fixed-width text must go back to a hidden image and wrapped text
     * when the next comment has no image.
     */
    private void doTypeInfoList(InfoListViewHolder holder, FamilyClubCommentDTO object) {
        LinearLayout.LayoutParams layoutParams;
        if (object.getImage() == null) {
            holder.activityFamilyClubDetailsLiveAdapterImage.setVisibility(View.GONE);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Only comments that have an image and span more than one line get the fixed width.
            // This branch edits the text view's current LayoutParams object in place and sets it
            // back below, while the other branches install fresh wrap-content params.
            if (object.isLineGreaterOne()) {
                layoutParams = (LinearLayout.LayoutParams) holder.activityFamilyClubDetailsLiveAdapterInfo.getLayoutParams();
                layoutParams.width = commentInfoWidth;
            } else {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            holder.activityFamilyClubDetailsLiveAdapterImage.setVisibility(View.VISIBLE);
            holder.activityFamilyClubDetailsLiveAdapterImage.setImageResource(object.getImage()
                    .getImageUrlId());
        }
        holder.activityFamilyClubDetailsLiveAdapterInfo.setLayoutParams(layoutParams);
        holder.activityFamilyClubDetailsLiveAdapterInfo.requestLayout();
        holder.activityFamilyClubDetailsLiveAdapterInfo.setText(object.getInfo());
        // The comment time is shown as hours and minutes only, for example 14:05.
        holder.activityFamilyClubDetailsLiveAdapterTime.setText(RCDateUtil.formatTime(object
                .getTime(), "HH:mm"));
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the returned view
     * itself.
     */
    private View getView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Three fixed rows come first. With 5 comments the count is 8; with none it is 4, the fourth
     * being the placeholder row.
     */
    @Override
    public int getItemCount() {
        if(commentDTOList.size()>0){
            return commentDTOList.size()+3;
        }else {
            return 4;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are fixed. From position 3 on, rows are comments, except that position
        // 3 is the placeholder when the comment list is empty.
        if (position == 0) {
            return TYPE_NO1;
        } else if (position == 1) {
            return TYPE_RANKING_LIST;
        } else  if(position == 2){
            return TYPE_INFO_TITLE;
        }else  if(position==3&&commentDTOList.size()==0){
            return TYPE_INFO_EMPTY;
        }else {
            return TYPE_INFO_LIST;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Comment rows subtract the three fixed rows, so position 3 binds the comment at index 0.
        // The header shows "NO." plus the rank, for example NO.1. The ranking strip only asks its
        // nested adapter to refresh, and the title and placeholder rows have nothing to bind.
        if (viewHolder instanceof InfoListViewHolder) {
            doTypeInfoList((InfoListViewHolder) viewHolder, commentDTOList.get(i - 3));
        } else if (viewHolder instanceof TopNOOneViewHolder) {
            TopNOOneViewHolder holder = (TopNOOneViewHolder) viewHolder;
            holder.activityFamilyClubDetailsHeadNoNumber.setText("NO." + firstDTO.getRank());
            RCImageShow.loadUrl(firstDTO.getPortrait(), holder.activityFamilyClubDetailsHeadImage,
                    RCImageShow.MODE_CIRCLE);
            holder.activityFamilyClubDetailsHeadName.setText(firstDTO.getCheng_hu());
        } else if(viewHolder instanceof RankingListViewHolder){
            ((RankingListViewHolder) viewHolder).rankingListAdapter.notifyDataSetChangedData();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case TYPE_NO1:
                return new TopNOOneViewHolder(getView(viewGroup, R.layout
                        .activity_family_club_details_head));
            case TYPE_RANKING_LIST:
                return new RankingListViewHolder( getView
                        (viewGroup, R.layout.activity_family_club_details_ranking));
            case TYPE_INFO_TITLE:
                return new InfoTitleViewHolder(getView(viewGroup, R.layout
                        .activity_family_club_details_live_line));
            case TYPE_INFO_LIST:
                return new InfoListViewHolder(getView
                        (viewGroup, R.layout.activity_family_club_details_live_adapter));
            case TYPE_INFO_EMPTY:
                return new InfoListEmptyHolder(getView
                        (viewGroup, R.layout.activity_family_club_details_live_empty));
            default:
                break;
        }
        // This is reached only for a type that getItemViewType never returns.
        return null;
    }

    /**
     * The class is static because it needs no adapter state; ButterKnife.bind fills the annotated
     * fields in the constructor.
     */
    public static class InfoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_family_club_details_live_adapter_time)
        TextView activityFamilyClubDetailsLiveAdapterTime;
        @BindView(R.id.activity_family_club_details_live_adapter_info)
        TextView activityFamilyClubDetailsLiveAdapterInfo;
        @BindView(R.id.activity_family_club_details_live_adapter_image)
        ImageView activityFamilyClubDetailsLiveAdapterImage;

        public InfoListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public static class InfoListEmptyHolder extends RecyclerView.ViewHolder {

        public InfoListEmptyHolder(View view) {
            super(view);
        }
    }
    public static class InfoTitleViewHolder extends RecyclerView.ViewHolder {

        public InfoTitleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The class is inner rather than static so it can read mContext and the adapter's ranking
     * list. The nested horizontal list and its adapter are created once per holder and reused each
     * time the holder is rebound.
     */
    public class  RankingListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FamilyClubDetailsRankingListAdapter rankingListAdapter;
        public RankingListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id
                    .activity_family_club_details_ranking_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false));
            // The nested adapter receives the same list object this adapter holds.
            rankingListAdapter = new FamilyClubDetailsRankingListAdapter(mContext, FamilyClubDetailsAdapter.this.rankingDTOList);
            recyclerView.setAdapter(rankingListAdapter);
            }
    }

    public class TopNOOneViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_family_club_details_head_no_number)
        TextView activityFamilyClubDetailsHeadNoNumber;
        @BindView(R.id.activity_family_club_details_head_no)
        TextView activityFamilyClubDetailsHeadNo;
        @BindView(R.id.activity_family_club_details_head_name)
        TextView activityFamilyClubDetailsHeadName;
        @BindView(R.id.activity_family_club_details_head_no_layout)
        LinearLayout activityFamilyClubDetailsHeadNoLayout;
        @BindView(R.id.activity_family_club_details_head_image)
        CircleImageView activityFamilyClubDetailsHeadImage;

        public TopNOOneViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The font is applied after ButterKnife.bind because the number view field is set only
            // by binding.
            RCFontCustom.getRomanFont(mContext, activityFamilyClubDetailsHeadNoNumber);
        }
    }

}
