/*
 * Shows one two-team step contest and lets the user join it. It loads the contest with a GET
 * request, then fills the header, both team panels, the merged ranking list and the user's own
 * panel. Joining sends a PUT to the same path and adds the user to the returned team's list on the
 * device without reloading. It then tells the contest list screen about the change. The inner
 * countdown reposts itself every second on mRcHandler and writes the time left into the join
 * button. The two contest times are 14-digit year-to-second numbers stored as long, and every
 * phase check re-parses them against the current clock.
 */
package com.galrarix.app.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrarix.app.my.MyDynamicActivity;
import com.galrarix.app.pk.adapter.TeamContestAdapter;
import com.galrarix.app.pk.dialog.PKShareDialog;
import com.galrarix.app.pk.dialog.PKTeamShareDialog;
import com.galrarix.app.pk.dto.ContestTeamDTO;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.app.util.UrlConfing;
import com.galrarix.manger.ApplicationController;
import com.galrarix.base.ImageLoader;
import com.galrarix.manger.ScreenManger;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilToast;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.Bean;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.umeng.socialize.UMShareAPI;
import com.zendaza.dongya.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组队赛详情
 */
public class TeamContestActivity extends BaseActivity {

    /**
     * Widgets whose names contain D are filled from the first element of the server's teams array,
     * and those with Y from the second.
     */
    private TextView topInfoTitle, topInfoTime, info, butAdd, teamDInfoBM, teamDInfoName, teamDInfoStep, teamYInfoName, teamYInfoBM, teamYInfoStep, myInfoRanking, myInfoName, myInfoStep;
    private ListView listView;
    private RelativeLayout myInfoLayout;
    private ImageView myInfoHead, tempDInfoWin, tempYInfoWin, shareWin, topInfoMore;
    private LinearLayout myInfoCoinLayout;
    private TextView myInfoCoin, myInfoTeam;
    private TeamContestAdapter teamContestAdapter;
    /**
     * Built by getTeamInfo and handed to the adapter as the same objects, then appended to by
     * joinTeam. Both stay null until a load returns at least two teams.
     */
    private List<ContestTeamDTO> teamDList, teamYList;
    private PKShareDialog mDialog;
    private PKTeamShareDialog mPopu;
    /**
     * Used to match the team_id in mine_ranking and in the join response to one of the two panels.
     * Both stay 0 until a load returns two teams.
     */
    private int teamDID, teamYID;
    /**
     * Both hold the server's digit form, for example fourteen digits from year to second. They
     * stay 0 until getTeamInfo succeeds, and contestStatus parses them each time it is called.
     */
    private long startTime, endTime;
    /**
     * One instance serves the whole screen, and its run flag keeps showButtonInfo from starting a
     * second chain of ticks.
     */
    private TimeRunable timeRunable = new TimeRunable();
    /**
     * Taken from the intent, falling back to 1 when the extra is missing. Both request paths and
     * refreshList use it.
     */
    private int mContestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a contestId extra, the screen shows a toast and asks to finish.
        if (!getIntent().hasExtra("contestId")) {
            DYUtilToast.Center(mContext, "竞赛无法打开,请稍后重试!", false);
            finishActivity();
        }
        setContentView(R.layout.activity_contest_team);
        // The right header button builds a new share dialog with mode 1 on each tap.
        mRcHeadUtil.setTitle("对抗赛详情").setRightButton("邀请好友一起走", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog = new PKShareDialog(mContext, 1);
                mDialog.show();
            }
        });
        mContestId = getIntent().getIntExtra("contestId", 1);
        initView();
        // This runs after initView because the response callback writes straight into the views
        // initView looks up.
        getTeamInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the countdown stops updating this screen's views after
        // destroy. isRun is only true once the countdown has been started.
        if (timeRunable != null && timeRunable.isRun())
            timeRunable.close();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        topInfoTitle = (TextView) findViewById(R.id.activity_contest_team_top_title);
        topInfoTime = (TextView) findViewById(R.id.activity_contest_team_top_time);
        topInfoMore = (ImageView) findViewById(R.id.activity_contest_team_top_more);
        info = (TextView) findViewById(R.id.activity_contest_team_info);
        butAdd = (TextView) findViewById(R.id.activity_contest_team_add);
        teamDInfoBM = (TextView) findViewById(R.id.activity_contest_team_index1_people);
        teamDInfoName = (TextView) findViewById(R.id.activity_contest_team_index1_name);
        teamDInfoStep = (TextView) findViewById(R.id.activity_contest_team_index1_info);
        teamYInfoName = (TextView) findViewById(R.id.activity_contest_team_index2_name);
        teamYInfoBM = (TextView) findViewById(R.id.activity_contest_team_index2_people);
        teamYInfoStep = (TextView) findViewById(R.id.activity_contest_team_index2_info);
        myInfoLayout = (RelativeLayout) findViewById(R.id.activity_contest_team_my_layout);
        myInfoRanking = (TextView) findViewById(R.id.activity_contest_team_my_ranking);
        myInfoHead = (ImageView) findViewById(R.id.activity_contest_team_my_head);
        myInfoName = (TextView) findViewById(R.id.activity_contest_team_my_name);
        myInfoStep = (TextView) findViewById(R.id.activity_contest_team_my_step);
        myInfoCoinLayout = (LinearLayout) findViewById(R.id.activity_contest_team_my_coin_layout);
        myInfoCoin = (TextView) findViewById(R.id.activity_contest_team_my_coin);
        listView = (ListView) findViewById(R.id.activity_contest_team_listview);
        listView.setFocusable(false);
        tempDInfoWin = (ImageView) findViewById(R.id.activity_contest_team_win_dd);
        tempYInfoWin = (ImageView) findViewById(R.id.activity_contest_team_win_yy);
        myInfoTeam = (TextView) findViewById(R.id.activity_contest_team_my_team);
        topInfoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlConfing.goPKTeamRule(mContext);
            }
        });
        butAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // joinTeam is only called when contestJoinCheck returns true.
                if (JumpActivityUtil.contestJoinCheck(mContext))
                    joinTeam();
            }
        });
        shareWin = (ImageView) findViewById(R.id.activity_contest_team_grade);
        shareWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopu is only created by showMyInfoView for a finished contest with a positive
                // coin value, so until then a tap does nothing.
                if (mPopu != null)
                    mPopu.show();
            }
        });
    }

    /**
     * 改变btn状态
     * 改变个人排名状态
     *
     * @param join 是否加入
     * @param full 是否人满
     */
    private void showButtonInfo(boolean join, boolean full) {
        // Joined users see their panel, and the button is disabled in every phase. Before the
        // start and during the contest, the countdown is aimed at startTime or endTime and its
        // ticks write the button text.
        if (join) {
            myInfoLayout.setVisibility(View.VISIBLE);
            // A status of -1, from a parse failure, matches no case and leaves the button as it
            // was.
            switch (contestStatus()) {
                case 0:
                    butAdd.setEnabled(false);
                    // run performs the first tick at once and then reposts itself, so setTime must
                    // come first to load the fields it counts down.
                    timeRunable.setTime(startTime);
                    if (!timeRunable.isRun())
                        timeRunable.run();
                    butAdd.setBackgroundColor(0xffffc11b);
                    break;
                case 1:
                    timeRunable.setTime(endTime);
                    if (!timeRunable.isRun())
                        timeRunable.run();
                    butAdd.setBackgroundColor(0xffffc11b);
                    butAdd.setEnabled(false);
                    break;
                case 2:
                    butAdd.setText("活动已结束");
                    butAdd.setBackgroundColor(0xffd1cdc4);
                    butAdd.setEnabled(false);
                    break;
            }
        } else {
            // For users who have not joined, the button is enabled only before the start while the
            // contest is not full. Once it is running or over, the button is greyed and disabled.
            switch (contestStatus()) {
                case 0:
                    if (full) {
                        butAdd.setText("名额已满");
                        butAdd.setBackgroundColor(0xffd1cdc4);
                        butAdd.setEnabled(false);
                    } else {
                        butAdd.setText("+ 立即加入");
                        butAdd.setBackgroundColor(0xffffc11b);
                        butAdd.setEnabled(true);
                    }
                    break;
                case 1:
                    butAdd.setText("报名已截止");
                    butAdd.setBackgroundColor(0xffd1cdc4);
                    butAdd.setEnabled(false);
                    break;
                case 2:
                    butAdd.setText("活动已结束");
                    butAdd.setBackgroundColor(0xffd1cdc4);
                    butAdd.setEnabled(false);
                    break;
            }
            myInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 我的信息
     *
     * @param dto
     * @param coin  卡币
     * @param join  是否加入
     * @param share
     * @param full  是否人数已满
     */
    private void showMyInfoView(ContestTeamDTO dto, int coin, boolean join, boolean share, boolean full) {
        // showButtonInfo already sets the button and the panel's visibility, and the rest of this
        // method fills the panel's contents.
        showButtonInfo(join, full);
        if (join) {
            myInfoLayout.setVisibility(View.VISIBLE);
            // The portrait and name come from the stored user profile, not from dto, because
            // getTeamInfo leaves those dto fields blank.
            ImageLoader.displayImage(PreferncesUserInfo.getUserInfo().getPortrait(), myInfoHead, 1);
            myInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDynamicActivity.goActivity(mContext);
                }
            });
            myInfoName.setText(PreferncesUserInfo.getUserInfo().getUser_name());
            // Without a dto, the panel shows rank 1 and 0 steps and hides the coin row.
            if (dto != null) {
                myInfoRanking.setText("" + dto.getRank());
                myInfoStep.setText("" + dto.getStep());
                // The coin row shows only for a positive amount. INVISIBLE keeps its space in the
                // layout, where GONE would drop it.
                if (coin > 0) {
                    myInfoCoinLayout.setVisibility(View.VISIBLE);
                    myInfoCoin.setText("" + coin);
                } else {
                    myInfoCoinLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                myInfoRanking.setText("1");
                myInfoStep.setText("0");
                myInfoCoinLayout.setVisibility(View.INVISIBLE);
            }
            //活动进行中才显示排名
            if (contestStatus() == 1) {
                myInfoRanking.setVisibility(View.VISIBLE);
            } else {
                myInfoRanking.setVisibility(View.INVISIBLE);
            }
            // The result dialog is built only after the contest has ended with a positive coin
            // value. When the server's share flag is set, it also opens at once.
            if (join && contestStatus() == 2 && coin > 0) {
                shareWin.setVisibility(View.VISIBLE);
                mPopu = new PKTeamShareDialog(mContext, "" + coin, "" + dto.getStep(), mContestId);
                if (share) {
                    mPopu.show();
                }
            }
            // The not-started marker shows only in the phase before the start.
            if (contestStatus() == 0 && join) {
                findViewById(R.id.activity_contest_team_my_no_start).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.activity_contest_team_my_no_start).setVisibility(View.GONE);
            }
            // The team name in dto comes from a team id comparison in getTeamInfo, or from the
            // team chosen in joinTeam.
            myInfoTeam.setText(dto.getTeamName());
        } else {
            myInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 比赛的三状态
     * -1:未取得时间
     * 0：赛前
     * 1：赛中
     * 2：赛后
     */
    private int contestStatus() {
        // Returns the phase from the current clock. It parses startTime first and reads endTime
        // only once the start has passed. A ParseException on either time gives -1.
        int status = -1;
        Date now;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            now = new Date();
            long nowTime = now.getTime();
            Date begin = formatter.parse(startTime + "");
            long beginTime = begin.getTime();
            // A start equal to now counts as begun. An end equal to now still counts as in
            // progress, because only an end before now gives 2.
            if (beginTime > nowTime) {
                status = 0;
            } else {
                Date end = formatter.parse(endTime + "");
                // This local endTime shadows the field and holds milliseconds, not the digit form.
                long endTime = end.getTime();
                if (endTime < nowTime) {
                    status = 2;
                } else {
                    status = 1;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }

    /**
     * 获取团队基本信息
     */
    private void getTeamInfo() {
        // Message 1 goes out before the request, and message 0 is sent in both the success and
        // error callbacks, so the pair always closes.
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        // The GET here and the PUT in joinTeam use the same path, pk/team/ followed by the id and
        // a slash.
        bean.setActionName("pk/team/" + mContestId + "/");
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject object) {
                JSONObject rObject = object.optJSONObject("result");
                topInfoTitle.setText(rObject.optString("name"));
                // These must be stored before showMyInfoView runs, because contestStatus and the
                // countdown read them.
                startTime = rObject.optLong("start_time");
                endTime = rObject.optLong("end_time");
                // Shows both days in M-dd form in parentheses, joined by the character for "to".
                topInfoTime.setText("(" + DYJavaUtil.formatSevierTime(startTime + "", "M-dd")
                        + "至"
                        + DYJavaUtil.formatSevierTime(endTime + "", "M-dd") + ")");
                JSONArray rules = rObject.optJSONArray("rules");
                // Only the first rule is shown, as its name and text on two lines.
                if (rules.length() > 0) {
                    JSONObject rule = rules.optJSONObject(0);
                    info.setText(rule.optString("name") + "\n" + rule.optString("rule"));
                }
                JSONArray teams = rObject.optJSONArray("teams");
                // Only the first two teams are read. With fewer than two, the ids stay 0, the
                // lists stay null and the team panels keep their layout text.
                if (teams.length() >= 2) {
                    JSONObject team1 = teams.optJSONObject(0);
                    JSONObject team2 = teams.optJSONObject(1);
                    teamDID = team1.optInt("id");
                    teamYID = team2.optInt("id");
                    teamDInfoName.setText(team1.optString("name"));
                    teamYInfoName.setText(team2.optString("name"));
                    teamDInfoStep.setText("(均:" + team1.optInt("avg") + "步)");
                    teamYInfoStep.setText("(均:" + team2.optInt("avg") + "步)");
                    if (team1.optInt("win") == 1) {
                        tempDInfoWin.setVisibility(View.VISIBLE);
                    }
                    if (team2.optInt("win") == 1) {
                        tempYInfoWin.setVisibility(View.VISIBLE);
                    }
                    teamDInfoBM.setText(team1.optInt("join_num") + "");
                    teamYInfoBM.setText(team2.optInt("join_num") + "");
                    JSONArray rankList1 = team1.optJSONArray("ranking");
                    JSONArray rankList2 = team2.optJSONArray("ranking");
                    ContestTeamDTO dto;
                    teamDList = new ArrayList<ContestTeamDTO>();
                    teamYList = new ArrayList<ContestTeamDTO>();
                    // One loop walks both rankings by the same index up to the longer length. For
                    // lengths 5 and 3 it runs 5 times, and the second list gets only entries 0 to
                    // 2.
                    int max = rankList1.length() > rankList2.length() ? rankList1.length()
                            : rankList2.length();
                    for (int i = 0; i < max; i++) {
                        if (i < rankList1.length()) {
                            JSONObject entry = rankList1.optJSONObject(i);
                            dto = new ContestTeamDTO();
                            dto.setPortrait(entry.optString("portrait"));
                            dto.setRank(entry.optInt("rank"));
                            dto.setName(entry.optString("user_name"));
                            // The server's data field is stored as the step count.
                            dto.setStep(entry.optInt("data"));
                            dto.setUserId(entry.optLong("user_id"));
                            dto.setSex(entry.optInt("sex"));
                            teamDList.add(dto);
                        }
                        if (i < rankList2.length()) {
                            JSONObject entry = rankList2.optJSONObject(i);
                            dto = new ContestTeamDTO();
                            dto.setPortrait(entry.optString("portrait"));
                            dto.setRank(entry.optInt("rank"));
                            dto.setName(entry.optString("user_name"));
                            dto.setStep(entry.optInt("data"));
                            dto.setUserId(entry.optLong("user_id"));
                            dto.setSex(entry.optInt("sex"));
                            teamYList.add(dto);
                        }
                    }
                }
                // Holds the user's own rank, steps, team and coin. The portrait and name are left
                // blank because showMyInfoView reads them from the profile.
                JSONObject mineRank = rObject.optJSONObject("mine_ranking");

                ContestTeamDTO myDTO = new ContestTeamDTO();
                myDTO.setPortrait("");
                myDTO.setName("");
                myDTO.setStep(mineRank.optInt("data"));
                myDTO.setRank(mineRank.optInt("rank"));
                myDTO.setTeamID(mineRank.optInt("team_id"));
                // Any team id other than teamDID, including 0, gets the second team's name.
                if (myDTO.getTeamID() == teamDID) {
                    myDTO.setTeamName(teamDInfoName.getText().toString());
                } else {
                    myDTO.setTeamName(teamYInfoName.getText().toString());
                }
                // Each of the join, share and full flags counts as true only when it equals 1.
                showMyInfoView(myDTO, mineRank.optInt("coin"), rObject.optInt("join") == 1,
                        rObject.optInt("share") == 1, rObject.optInt("full") == 1);
                // The adapter shares the list objects, so the later appends in joinTeam reach it.
                teamContestAdapter = new TeamContestAdapter(teamDList, teamYList, mContext);
                listView.setAdapter(teamContestAdapter);
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataErrorListener(String errString, int errID) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * 加入团队
     */
    private void joinTeam() {
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setToken(PreferncesBasicInfo.getAppLastToken());
        // The PUT lets the server pick the team, and the response returns the chosen team_id.
        bean.setActionName("pk/team/"+mContestId+"/");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.PUT, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject object) {
                JSONObject result = object.optJSONObject("result");
                int teamId = result.optInt("team_id");
                ContestTeamDTO dto = new ContestTeamDTO();
                dto.setPortrait(PreferncesUserInfo.getUserInfo().getPortrait());
                dto.setName(PreferncesUserInfo.getUserInfo().getUser_name());
                dto.setStep(0);
                // The new row is ranked after everyone already listed, so a list of 4 gives rank
                // 5. The headcount label then shows the list size in place of the server's
                // join_num.
                if (teamId == teamDID) {
                    dto.setRank(teamDList.size() + 1);
                    dto.setTeamName(teamDInfoName.getText().toString());
                    dto.setTeamID(teamDID);
                    teamDList.add(dto);
                    teamDInfoBM.setText(teamDList.size() + "");
                } else {
                    dto.setTeamID(teamYID);
                    dto.setTeamName(teamYInfoName.getText().toString());
                    dto.setRank(teamYList.size() + 1);
                    teamYList.add(dto);
                    teamYInfoBM.setText(teamYList.size() + "");
                }
                DYUtilToast.Center(mContext, "您已成功加入" +dto.getTeamName(), false);
                // The adapter holds the same list objects, so notifying it is enough to show the
                // added row; there is none when the contest's first load failed.
                if (teamContestAdapter != null)
                    teamContestAdapter.notifyDataSetChanged();
                // Passing coin 0 hides the coin row and skips the result dialog, and the false
                // flags keep the share dialog closed.
                showMyInfoView(dto, 0, true, false, false);
                mRcHandler.sendMessage(0);
                // The join count sent on is the total length of both lists after the append.
                refreshList(teamDList.size()+teamYList.size(),true);
            }

            @Override
            public void getDataErrorListener(String errString, int errID) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * 通知竞赛列表刷新该竞赛的数据
     */
    private void refreshList(int joinCount, boolean join) {
        try {
            ApplicationController.getInstance();
            Stack<Activity> stack = ScreenManger.getActivityStack();
            // Walks the activity stack from the top and updates only the first contest list screen
            // it finds. Any exception is printed and ignored.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i) instanceof ContestsListActivity) {
                    ((ContestsListActivity) stack.get(i)).getFragmentContest().changeData(mContestId, joinCount, join);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so that shares started from the dialogs on this
        // screen get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 倒计时
     */
    private class TimeRunable implements Runnable {

        /**
         * Loads the four counter fields from the distance between now and the given digit-form
         * time.
         */
        public void setTime(long time) {
            long[] time2 = getDistanceTimes(time);
            mday = time2[0];
            mhour = time2[1];
            mmin = time2[2];
            msecond = time2[3];
        }

        /**
         * 倒计时计算
         */
        private long[] getDistanceTimes(long timeLong) {
            long day = 0, hour = 0, min = 0, sec = 0;
            // Both times go through the same 14-digit pattern, so the distance has whole-second
            // precision. On a parse failure, all four parts stay 0.
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            Date time1;
            Date time2;
            try {
                String nows = DYJavaUtil.getNowDate("yyyyMMddHHmmss");
                time1 = df.parse(nows);
                time2 = df.parse(Long.toString(timeLong));
                long diff;
                // The order is chosen so the difference is never negative, which means a target
                // already passed still gives its distance.
                if (time1.getTime() < time2.getTime()) {
                    diff = time2.getTime() - time1.getTime();
                } else {
                    diff = time1.getTime() - time2.getTime();
                }
                // Splits milliseconds into parts. For example, 90061000 ms gives day 1, hour 1,
                // min 1 and sec 1.
                day = diff / (1000 * 60 * 60 * 24);

                hour = (diff / (60 * 60 * 1000) - day * 24);
                min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long[] times = {day, hour, min, sec};
            return times;
        }

        /**
         * 倒计时计算
         */
        private void ComputeTime() {
            // Counts down one second and borrows upward when a part goes below zero. For example,
            // 0 days, 1 hour, 0 minutes and 0 seconds becomes 0 days, 0 hours, 59 minutes and 59
            // seconds.
            msecond--;
            if (msecond < 0) {
                mmin--;
                msecond = 59;
                if (mmin < 0) {
                    mmin = 59;
                    mhour--;
                    if (mhour < 0) {
                        mhour = 23;
                        mday--;
                    }
                }
            }
        }

        public boolean isRun() {
            return run;
        }

        /**
         * Set true on the first tick and set false only when the contest has ended. close leaves
         * it unchanged.
         */
        private boolean run;
        private long mday, mhour, mmin, msecond;

        @Override
        public void run() {
            run = true;
            // The counter is decremented before it is shown, so the first text reads one second
            // less than setTime computed.
            ComputeTime();
            String strTime = mday + "天" + mhour + "小时"
                    + mmin + "分钟" + msecond + "秒";
            // For status 2 or -1 the button text is left unchanged.
            switch (contestStatus()) {
                case 0:
                    butAdd.setText("距离开始还有" + strTime);
                    break;
                case 1:
                    butAdd.setText("距离结束还有" + strTime);
                    break;
            }
            // At zero, the counter is reloaded from the boundary of the phase the contest is now
            // in and keeps ticking. After the contest ends, the countdown stops.
            if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
                if (contestStatus() == 0) {
                    setTime(startTime);
                    mRcHandler.postDelayed(this, 1000);
                } else if (contestStatus() == 1) {
                    setTime(endTime);
                    mRcHandler.postDelayed(this, 1000);
                } else {
                    mRcHandler.removeCallbacks(this);
                    run = false;
                }
            } else {
                // Each tick schedules the next one a second later on the activity's handler, so
                // updates run on that handler's thread.
                mRcHandler.postDelayed(this, 1000);
            }
        }

        /**
         * 停止倒计时
         */
        public void close() {
            // Removes any pending tick, and onDestroy calls this to end the chain.
            mRcHandler.removeCallbacks(this);
        }
    }
}
