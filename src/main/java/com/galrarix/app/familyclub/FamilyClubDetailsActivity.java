package com.galrarix.app.familyclub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galrarix.app.familyclub.adapter.FamilyClubDetailsAdapter;
import com.galrarix.app.familyclub.dialog.FamilyClubDetailsHintDialog;
import com.galrarix.app.familyclub.dto.FamilyClubCommentDTO;
import com.galrarix.app.familyclub.dto.FamilyClubRankingDTO;
import com.galrarix.bean.famliyclub.BeanGetPKList;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.IResponseData;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the family club: the day's first, every member's steps (a tap on a member sends an
 * emoji, FamilyClubEmojiDialog) and the emojis sent that day. The hint dialog shows on the first
 * visit.
 */
public class FamilyClubDetailsActivity extends BaseActivity {

    private int dateTime;
    private FamilyClubRankingDTO firstDTO = new FamilyClubRankingDTO();
    private List<FamilyClubRankingDTO> rankingDTOList = new ArrayList<>();
    private List<FamilyClubCommentDTO> commentDTOList = new ArrayList<>();
    private RecyclerView recyclerView;

    public static void goActivity(Context context, int date_time) {
        Intent intent = new Intent(context, FamilyClubDetailsActivity.class);
        intent.putExtra("date_time", date_time);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_club_details);
        mRcHeadUtil.setTitle(getString(R.string.family_club));
        dateTime = getIntent().getIntExtra("date_time", 0);
        recyclerView = (RecyclerView) findViewById(R.id.activity_family_club_details_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (PreferncesBasicInfo.getFamilyClubDialog()) {
            PreferncesBasicInfo.saveFamilyClubDialog(false);
            new FamilyClubDetailsHintDialog(mContext).show();
        }
        loadData();
    }

    private void loadData() {
        mRcHandler.sendMessage(1);
        BeanGetPKList bean = new BeanGetPKList();
        bean.setActionName("activity/family/club/details/");
        bean.setEnd_time(dateTime + "");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String msg, int code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                rankingDTOList.clear();
                commentDTOList.clear();
                JSONArray ranking = result.optJSONArray("ranking");
                for (int i = 0; ranking != null && i < ranking.length(); i++) {
                    rankingDTOList.add(getRanking(ranking.optJSONObject(i)));
                }
                if (rankingDTOList.size() > 0) {
                    firstDTO = rankingDTOList.get(0);
                }
                JSONArray comments = result.optJSONArray("comments");
                for (int i = 0; comments != null && i < comments.length(); i++) {
                    commentDTOList.add(getComment(comments.optJSONObject(i)));
                }
                recyclerView.setAdapter(new FamilyClubDetailsAdapter(mContext, firstDTO, rankingDTOList, commentDTOList));
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * After an emoji was sent: the server's new comment goes to the top of the list.
     */
    public void refreshEmoji(JSONObject result) {
        if (result == null || recyclerView.getAdapter() == null) {
            return;
        }
        commentDTOList.add(0, getComment(result));
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private FamilyClubRankingDTO getRanking(JSONObject json) {
        FamilyClubRankingDTO dto = new FamilyClubRankingDTO();
        dto.setUser_id(json.optLong("user_id"));
        dto.setPortrait(json.optString("portrait"));
        dto.setCheng_hu(json.optString("cheng_hu"));
        dto.setDate_time(json.optInt("date_time"));
        dto.setRank(json.optInt("rank"));
        dto.setStepNumber(json.optInt("step"));
        return dto;
    }

    private FamilyClubCommentDTO getComment(JSONObject json) {
        FamilyClubCommentDTO dto = new FamilyClubCommentDTO();
        dto.setImg(json.optString("img"));
        dto.setInfo(json.optString("info"));
        dto.setTime(json.optString("time"));
        dto.setImage(json.optInt("template_id"));
        return dto;
    }
}
