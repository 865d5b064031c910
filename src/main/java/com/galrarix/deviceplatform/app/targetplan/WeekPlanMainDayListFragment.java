/*
 * Shows one day's plan entries. newInstance serializes the list to JSON under the "target"
 * argument. onCreateView parses it back element by element and shows either the list or an
 * empty-state block. onActivityCreated then attaches a vertical layout manager and the adapter
 * over the parsed list. Tapping the empty-state text opens WeekPlanEditActivity.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galrarix.manger.BaseFragment;
import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.targetplan.adapter.WeekPlanMainDayListFragmentAdapter;
import com.galrarix.deviceplatform.dto.target.RCIndicatorTargetDayDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description  所有计划里每天的列表
 */
public class WeekPlanMainDayListFragment extends BaseFragment {

    //显示的数据
    private List<RCIndicatorTargetDayDTO> mTargetDayDTOs = new ArrayList<>();
    //计划列表
    private RecyclerView mRecyclerView;
    //没有计划那块
    private LinearLayout mRecyclerNoDataLL;
    /**
     * Text inside the empty-state block; its click handler opens the plan-type list.
     */
    private TextView mRecyclerNoDataPlan;

    /**
     * @param list 当天的计划数据
     * @return 实体
     */
    public static WeekPlanMainDayListFragment newInstance(ArrayList<RCIndicatorTargetDayDTO> list) {
        WeekPlanMainDayListFragment targetDayListFragment = new WeekPlanMainDayListFragment();
        Bundle bundle = new Bundle();
        // The list travels as a JSON string in the arguments Bundle. A null list becomes Gson's
        // "null" text, which JSONArray rejects, so the fragment falls back to its empty state.
        bundle.putString("target",new Gson().toJson(list));
        targetDayListFragment.setArguments(bundle);
        return targetDayListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on every onCreateView, so recreating the view does not duplicate entries.
        mTargetDayDTOs = new ArrayList<>();
        if(getArguments().containsKey("target")){
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(getArguments().getString("target",""));
                for(int i = 0;jsonArray!=null&&i<jsonArray.length();i++){
                    // Each array element is turned back into text and parsed by Gson into one DTO,
                    // in the original order.
                    mTargetDayDTOs.add(new Gson().fromJson(jsonArray.optJSONObject(i).toString(),RCIndicatorTargetDayDTO.class));
                }
            } catch (JSONException e) {
                // If parsing fails, the entries added before the failure are kept, and the view
                // shows whatever was parsed.
                e.printStackTrace();
            }
        }
        View view = inflater.inflate(R.layout.fragment_week_plan_main_list, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_plan_main_recyclerview);
        mRecyclerNoDataLL = (LinearLayout)view.findViewById(R.id.fragment_plan_main_no_data_ll);
        mRecyclerNoDataPlan = (TextView)view.findViewById(R.id.fragment_plan_main_no_data);
        // An empty list hides the RecyclerView and shows the no-data block instead.
        if(mTargetDayDTOs.size()>0){
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerNoDataLL.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            mRecyclerNoDataLL.setVisibility(View.VISIBLE);
        }
        mRecyclerNoDataPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekPlanEditActivity.goActivity(mActivity);
            }
        });
        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecyclerView is already set; the adapter receives the same
        // list instance that was parsed there.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        WeekPlanMainDayListFragmentAdapter adapter = new WeekPlanMainDayListFragmentAdapter(
                getActivity(), mTargetDayDTOs);
        mRecyclerView.setAdapter(adapter);
    }

}
