package com.galrarix.app.familyclub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.familyclub.adapter.FamilyClubListAdapter;
import com.galrarix.app.familyclub.dto.FamilyClubListDTO;
import com.galrarix.bean.famliyclub.BeanGetPKList;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.IResponseData;
import com.google.gson.Gson;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 家人俱乐部: the days of the family step ranking, newest first, each with its champion and the
 * user's own steps; a day opens its ranking (FamilyClubDetailsActivity).
 */
public class FamilyClubActivity extends BaseActivity {

    private ArrayList<FamilyClubListDTO> mDatas = new ArrayList<>();
    private FamilyClubListAdapter adapter;

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, FamilyClubActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_club);
        mRcHeadUtil.setTitle(getString(R.string.family_club));
        ListView listView = (ListView) findViewById(R.id.lv_family_club);
        adapter = new FamilyClubListAdapter(mContext, mDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyClubDetailsActivity.goActivity(mContext, mDatas.get(position).getDate_time());
            }
        });
        loadData();
    }

    private void loadData() {
        mRcHandler.sendMessage(1);
        BeanGetPKList bean = new BeanGetPKList();
        bean.setActionName("activity/family/club/");
        bean.setPn("0");
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataErrorListener(String msg, int code) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject response) {
                mDatas.clear();
                JSONArray days = response.optJSONArray("result");
                for (int i = 0; days != null && i < days.length(); i++) {
                    mDatas.add(new Gson().fromJson(days.optJSONObject(i).toString(), FamilyClubListDTO.class));
                }
                adapter.notifyDataSetChanged();
                mRcHandler.sendMessage(0);
            }
        });
    }
}
