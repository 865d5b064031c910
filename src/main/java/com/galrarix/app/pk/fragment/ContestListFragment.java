/*
 * Shows one of three contest lists in a paged ListView, chosen by the "type" argument: all
 * contests, the user's joined contests, or history. getListDate requests the page numbered pn,
 * appends the parsed ContestListDTO rows to mContestList (the list the adapter shares), and
 * advances pn. The onload flag keeps a second request from starting while one is in flight. The
 * first load runs from initView and later pages from the pull-loading callback, while the joined
 * list restarts from page 0 on every resume. Tapping a row opens the team or walk screen and
 * clears its new flag, and changeData lets the host patch one row's join state.
 */
package com.galrarix.app.pk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrarix.app.pk.TeamContestActivity;
import com.galrarix.app.pk.WalkContestActivity;
import com.galrarix.app.pk.adapter.ContestListAdapter;
import com.galrarix.app.pk.dto.ContestListDTO;
import com.galrarix.lib.base.unit.RCHandler;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.manger.BaseFragment;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.bean.famliyclub.BeanGetPKList;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestListFragment extends BaseFragment {

    //比赛列表类型 所有比赛
    public static final int ContestListType_AllContest = 0;
    //比赛列表类型 已参与比赛
    public static final int ContestListType_IParticipate = 1;
    //比赛列表类型 历史比赛
    public static final int ContestListType_HistoryContest = 2;

    /**
     * Read from the "type" argument in onCreateView, so the fragment must be created through
     * newInstance, which sets that argument.
     */
    private int mType = ContestListType_AllContest;


    private List<ContestListDTO> mContestList = new ArrayList<>();
    private ContestListAdapter contestListAdapter;
    private RCHandler myHandler;
    private PullOnLoading pullOnLoading;
    private ListView listView;
    /**
     * Next page number to request; -1 means nothing has been requested yet, which showView checks
     * and getListDate turns into 0.
     */
    private int pn = -1;
    private TextView showNo;
    /**
     * True while a request is out; getListDate does nothing while it is set, and both response
     * callbacks clear it.
     */
    private boolean onload = false;

    public static ContestListFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        ContestListFragment fragment = new ContestListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_list_main, null);
        mType = getArguments().getInt("type");
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_contest_list_main_listview);
        pullOnLoading = new PullOnLoading(mActivity, listView);
        pullOnLoading.setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
            @Override
            public void loading() {
                getListDate();
            }
        });
        showNo = (TextView) view.findViewById(R.id.fragment_contest_list_main_no);
        contestListAdapter = new ContestListAdapter(mActivity, mContestList);
        listView.setAdapter(contestListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only ContextType_Team goes to TeamContestActivity; any other type, unknown ones
                // included, opens WalkContestActivity, both with the contest id under "contestId".
                if (mContestList.get(position).getContestType() == ContestListDTO.ContextType_Team) {
                    startActivity(new Intent(mActivity, TeamContestActivity.class).putExtra("contestId", mContestList.get(position).getContestId()));
                } else {
                    startActivity(new Intent(mActivity, WalkContestActivity.class).putExtra("contestId", mContestList.get(position).getContestId()));
                }
                // The new flag is cleared locally at once, so the row redraws as seen without a
                // reload.
                mContestList.get(position).setNew(false);
                contestListAdapter.notifyDataSetChanged();
            }
        });
        showView();
    }


    /**
     * Updates the first row whose id matches contest_id and redraws; if no row matches, nothing
     * changes.
     */
    public void changeData(int contest_id, int jion_num, boolean join) {
        for (int i = 0; i < mContestList.size(); i++) {
            if (mContestList.get(i).getContestId() == contest_id) {
                mContestList.get(i).setNew(false);
                mContestList.get(i).setJoinNumber(jion_num);
                mContestList.get(i).setJoin(join);
                contestListAdapter.notifyDataSetChanged();

                break;
            }
        }
    }


    public void showView() {
        // Loads only when no page has been requested yet, so a rebuilt view whose pn is already
        // set does not fetch again.
        if (pn == -1) {
            getListDate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The joined list is refetched from page 0 whenever the fragment resumes; the other two
        // lists keep the pages they have.
        if (mType == ContestListType_IParticipate) {
            reLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rows' countdowns stop with the list; a new view makes a new adapter that starts them.
        contestListAdapter.close();
    }

    private void reLoad() {
        // Resetting pn to 0 makes the response's pn == 0 branch treat the result as a first page.
        pn = 0;
        mContestList.clear();
        getListDate();
    }

    private void getListDate() {
        if (!onload) {
            onload = true;
            if (myHandler == null) {
                myHandler = new RCHandler(mActivity);
            }
            if (pn == -1) {
                pn = 0;
            }
            // Paired with sendMessage(0) in both callbacks, so each request's start and end are
            // signalled once.
            mRcHandler.sendMessage(1);
            BeanGetPKList pkList = new BeanGetPKList();
            pkList.setToken(PreferncesBasicInfo.getAppLastToken());
            // The all and history lists both use "pk/"; history differs only by an end_time of the
            // current moment, in the same yyyyMMddHHmmss form the response uses.
            switch (mType) {
                case ContestListType_AllContest:
                    pkList.setActionName("pk/");
                    pkList.setPn("" + pn);
                    break;
                case ContestListType_IParticipate:
                    pkList.setActionName("pk/mine/");
                    pkList.setPn("" + pn);
                    break;
                case ContestListType_HistoryContest:
                    pkList.setActionName("pk/");
                    pkList.setEnd_time(DYJavaUtil.getNowDate("yyyyMMddHHmmss"));
                    pkList.setPn("" + pn);
                    break;
            }
            RCRequestNetwork.NetWorkGetData(mActivity, pkList, Request.Method.GET, new IResponseData() {
                @Override
                public void getDataSucceedListener(JSONObject jsonObject) {
                    // A first page replaces the list, dropping rows kept from earlier loads.
                    if (pn == 0) {
                        mContestList.clear();
                    }
                    JSONObject jsonTemp;
                    JSONArray arrayTemp = jsonObject.optJSONArray("result");
                    ContestListDTO contestListDTO;
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    // One current time serves the whole page, so every row's status is judged
                    // against the same instant.
                    long line = new Date().getTime();
                    // A missing "result" array makes the loop run zero times, so no rows are added
                    // and the empty text shows if the list is still empty.
                    for (int i = 0; arrayTemp != null && i < arrayTemp.length(); i++) {
                        jsonTemp = arrayTemp.optJSONObject(i);
                        contestListDTO = new ContestListDTO();
                        contestListDTO.setContestId(jsonTemp.optInt("id"));
                        contestListDTO.setContestType(jsonTemp.optInt("type"));
                        contestListDTO.setContestName(jsonTemp.optString("name"));
                        contestListDTO.setStartTime(jsonTemp.optLong("start_time"));
                        contestListDTO.setEndTime(jsonTemp.optLong("end_time"));
                        Date parseStartDate = null, parseEndDate = null;
                        try {
                            // The yyyyMMddHHmmss number is turned into text and parsed in the
                            // local time zone; end is parsed before start, so a bad start leaves
                            // endTime_long set but startTime_long and status at 0.
                            parseEndDate = format.parse("" + contestListDTO.getEndTime());
                            contestListDTO.setEndTime_long(parseEndDate.getTime());
                            parseStartDate = format.parse("" + contestListDTO.getStartTime());
                            contestListDTO.setStartTime_long(parseStartDate.getTime());
                            // A start after now gives Status_NO; otherwise an end before now gives
                            // Status_End; otherwise Status_Start. A contest that began an hour ago
                            // and ends tomorrow fails both tests and becomes Status_Start.
                            if (contestListDTO.getStartTime_long() > line)
                                contestListDTO.setStatus(ContestListDTO.Status_NO);
                            else if (contestListDTO.getEndTime_long() < line)
                                contestListDTO.setStatus(ContestListDTO.Status_End);
                            else {
                                contestListDTO.setStatus(ContestListDTO.Status_Start);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only the value 1 counts as true for join and new; a missing key gives 0
                        // and so false.
                        contestListDTO.setJoin(jsonTemp.optInt("join") == 1);
                        contestListDTO.setJoinNumber(jsonTemp.optInt("join_num"));
                        contestListDTO.setNew(jsonTemp.optInt("new") == 1);
                        contestListDTO.setCoin(jsonTemp.optInt("coin"));
                        mContestList.add(contestListDTO);
                    }
                    if (mContestList.size() > 0) {
                        showNo.setVisibility(View.GONE);
                    } else {
                        showNo.setVisibility(View.VISIBLE);
                    }
                    // Advances only on success, so after page 0 the next pull asks for page 1; a
                    // failed request keeps pn and the next attempt asks for the same page.
                    pn++;
                    // a full page means there may be more to load
                    pullOnLoading.loadOver(arrayTemp != null && arrayTemp.length() == DeviceBindJumper.PAGE_SIZE);
                    contestListAdapter.notifyDataSetChanged();
                    mRcHandler.sendMessage(0);
                    onload = false;

                }

                @Override
                public void getDataErrorListener(String error, int status) {
                    // On failure the list and pn stay as they were; only the loading signal and
                    // the onload flag are reset, so another attempt can start.
                    mRcHandler.sendMessage(0);
                    onload = false;
                }
            });
        }
    }

}
