/*
 * Lists the user and their related family roles with each role's indicator values, reloading from
 * "dongya/relations/" on every onResume so that additions made elsewhere appear on return. Tapping
 * a role opens its data screen. Long-pressing any role except the one named "自己" asks for
 * confirmation, then sends a DELETE to "user/relation/" and reloads. parseData rebuilds
 * mLoverFamilyDatas in place for the adapter that shares it, and switches between the list layout
 * and the empty layout depending on whether any role came back.
 */
package com.galrarix.app.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrarix.app.healthy.AddFamilyActivity;
import com.galrarix.app.home.adapter.LoverFamilyListAdapter;
import com.galrarix.app.homepage.dialog.AddAttentionDialog;
import com.galrarix.app.homepage.dto.HomeLoverFamilyDTO;
import com.galrarix.app.homepage.dto.HomeLoverFamilyIndexDTO;
import com.galrarix.app.index.IndexRelativeDataActivity;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.manger.BaseActivity;
import com.galrarix.bean.Bean;
import com.galrarix.network.databean.BeanDeleteUserRelation;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoverFamilyActivity extends BaseActivity {

    private ListView lv_home_lover_family;
    private LinearLayout rl_lover_family_empty;
    private RelativeLayout rl_family_health;
    private LinearLayout ll_lover_family_container;
    private RCDialog delHintDialog;
    /**
     * Shared with the adapter; parseData clears and refills it instead of replacing it, so the
     * adapter never needs to be recreated.
     */
    private ArrayList<HomeLoverFamilyDTO> mLoverFamilyDatas = new ArrayList<HomeLoverFamilyDTO>();
    private LoverFamilyListAdapter loverFamilyListAdapter;
    private AddAttentionDialog addAttentionDialog ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lover_family);
        mRcHeadUtil.setTitle(getString(R.string.home_lover_family));
        // initView must run first, because initListView attaches listeners and the adapter to the
        // list view that initView looks up.
        initView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also refreshes the list after returning from
        // AddFamilyActivity.
        loadData();
    }

    private void initListView() {
        lv_home_lover_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped role's user id and name, read from the same list the adapter
                // shows.
                IndexRelativeDataActivity.goActivity(mContext,
                        mLoverFamilyDatas.get(position).getRelation_user(), mLoverFamilyDatas.get(position).getRelation_name());
            }
        });
        lv_home_lover_family.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The role named "自己" is not offered for deletion, though its long press is still
                // consumed.
                if (!mLoverFamilyDatas.get(position).getRelation_name().equals("自己")) {
                    // Copied into a final local so the dialog's click listener can use it after
                    // this callback returns.
                    final long related_user = mLoverFamilyDatas.get(position)
                            .getRelation_user();
                    delHintDialog = new RCDialog(mContext, new String[]{"您确认要删除吗？",
                            "同时会将此角色的数据记录删除", "",""},
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delRelations(related_user);
                                    delHintDialog.dismiss();
                                }
                            });
                    delHintDialog.show();
                }

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        loverFamilyListAdapter = new LoverFamilyListAdapter(mLoverFamilyDatas, mContext);
        lv_home_lover_family.setAdapter(loverFamilyListAdapter);
    }

    private void initView() {
        lv_home_lover_family = (ListView) findViewById(R.id.lv_home_lover_family);
        rl_lover_family_empty = (LinearLayout) findViewById(R.id.rl_lover_family_empty);
        rl_family_health = (RelativeLayout) findViewById(R.id.rl_family_health);
        ll_lover_family_container = (LinearLayout) findViewById(R.id.ll_lover_family_container);
        rl_family_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFamilyActivity.goActivity(mContext);
            }
        });
    }


    private void delRelations(long related_user) {
        mRcHandler.sendMessage( 1);
        BeanDeleteUserRelation beanSetUserRelationAdd = new BeanDeleteUserRelation();
        beanSetUserRelationAdd.setActionName("user/relation/");
        beanSetUserRelationAdd.setRelated_user(related_user + "");
        beanSetUserRelationAdd.setToken(PreferncesBasicInfo.getAppLastToken());
        // On success the list is reloaded, so the removed role disappears from the screen.
        RCRequestNetwork.NetWorkGetData(mContext, beanSetUserRelationAdd,
                Request.Method.DELETE, new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject json) {
                        // loadData starts its own request and sends its 1 before this callback
                        // sends 0.
                        loadData();
                        mRcHandler.sendMessage( 0);
                    }

                    @Override
                    public void getDataErrorListener(String msg, int errCode) {
                        mRcHandler.sendMessage( 0);
                    }
                });
    }

    /**
     * 获取自己以及关联的角色
     */
    public void loadData() {
        mRcHandler.sendMessage( 1);
        Bean beanGetUserRelation = new Bean();
        beanGetUserRelation.setActionName("dongya/relations/");
        beanGetUserRelation.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, beanGetUserRelation,
                Request.Method.GET, new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject json) {

                        // A missing "result" object reaches parseData as null, which leaves the
                        // current list and layout untouched.
                        JSONObject jsonObject = json.optJSONObject("result");

                        parseData(jsonObject);

                        mRcHandler.sendMessage( 0);

                    }

                    @Override
                    public void getDataErrorListener(String msg, int errCode) {
                        mRcHandler.sendMessage( 0);

                    }
                });
    }

    private void parseData(JSONObject jsonObject) {
        // Without a "relations" key nothing is cleared, so the previous roles stay on screen.
        if (jsonObject == null || !jsonObject.has("relations")) {
            return;
        }
        if (mLoverFamilyDatas != null && mLoverFamilyDatas.size() > 0) {
            mLoverFamilyDatas.clear();
        }
        JSONArray jsonArray = jsonObject
                .optJSONArray("relations");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            HomeLoverFamilyDTO tmpData = new HomeLoverFamilyDTO();
            tmpData.setRelation_name(item
                    .optString("relation_name"));
            tmpData.setRelation_user(item.optLong("relation_user"));
            tmpData.setPhone(item.optString("phone"));
            JSONArray relation_indicators = item.optJSONArray("relation_indicator");
            ArrayList<HomeLoverFamilyIndexDTO> indexs = new ArrayList<HomeLoverFamilyIndexDTO>();
            // Indicators keep the server's order; each carries a value, an id, a time and a name.
            for (int j = 0; j < relation_indicators.length(); j++) {
                JSONObject indicator_json = relation_indicators.optJSONObject(j);
                HomeLoverFamilyIndexDTO index = new HomeLoverFamilyIndexDTO();
                index.setValue(indicator_json.optString("value"));
                index.setIndicator_id(indicator_json.optInt("indicator_id"));
                index.setTime(indicator_json.optLong("time"));
                index.setName(indicator_json.optString("name"));
                indexs.add(index);
            }
            tmpData.setRelation_indicator(indexs);
            mLoverFamilyDatas.add(tmpData);
        }
        // A single notification after the whole list is rebuilt.
        loverFamilyListAdapter.notifyDataSetChanged();

        // With roles, the list and the family-health entry show over the main_step_bg background;
        // with none, the empty layout shows on white and both of them are hidden.
        if (mLoverFamilyDatas.size() > 0) {
            rl_lover_family_empty.setVisibility(View.GONE);
            lv_home_lover_family.setVisibility(View.VISIBLE);
            rl_family_health.setVisibility(View.VISIBLE);
            lv_home_lover_family.setVisibility(View.VISIBLE);
            ll_lover_family_container.setBackgroundColor(getResources().getColor(R.color.main_step_bg));
        } else {
            rl_lover_family_empty.setVisibility(View.VISIBLE);
            lv_home_lover_family.setVisibility(View.GONE);
            rl_family_health.setVisibility(View.GONE);
            ll_lover_family_container.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
