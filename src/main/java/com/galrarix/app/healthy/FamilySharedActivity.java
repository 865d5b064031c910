/*
 * Shows the user's list of share records and lets an entry be deleted after a confirmation dialog.
 * Each successful GET clears and refills mDatas, the same list the adapter was given, then
 * notifies the adapter and switches between the list and the empty view. Data is reloaded in
 * onResume, so returning to the screen refreshes it, and a successful delete reloads it as well.
 * Activity results are also passed to UMShareAPI.
 */
package com.galrarix.app.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrarix.app.healthy.adapter.FamilySharedListAdapter;
import com.galrarix.app.healthy.dto.FamilySharedRecordDTO;
import com.galrarix.bean.Bean;
import com.galrarix.bean.healthy.BeanDeleteShareUser;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCDialog;
import com.galrarix.manger.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享记录列表
 */
public class FamilySharedActivity extends BaseActivity {
    private ListView lv_family_shared;
    private RelativeLayout rl_family_shared_empty;
    /**
     * This one instance is handed to the adapter, so parseData must change it in place and never
     * replace it.
     */
    private ArrayList<FamilySharedRecordDTO> mDatas = new ArrayList<>();
    private FamilySharedListAdapter familySharedListAdapter;

    public static void goActivity(Context context) {
        Intent intent = new Intent(context, FamilySharedActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_shared);
        initView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this doubles as the first load; initListView must
        // already have set the adapter before it.
        loadData();
    }

    private void initListView() {
        lv_family_shared
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    }
                });
        familySharedListAdapter = new FamilySharedListAdapter(mDatas, mContext);
        lv_family_shared.setAdapter(familySharedListAdapter);
    }

    private void initView() {
        lv_family_shared = (ListView) findViewById(R.id.lv_family_shared);
        rl_family_shared_empty = (RelativeLayout) findViewById(R.id.rl_family_shared_empty);
    }

    private void loadData() {
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setActionName("user/relation/share/");
        RCRequestNetwork.NetWorkGetData(mContext, bean,
                Request.Method.GET,
                new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error,
                                                     int requestCode) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject dataBack) {
                        // If "result" is missing, an empty array is used so the empty state is
                        // shown.
                        JSONArray array = dataBack.optJSONArray("result");
                        if (array == null)
                            array = new JSONArray();
                        parseData(array);
                        // The title is only set after a successful load; after an error the screen
                        // keeps its previous title.
                        mRcHeadUtil.setTitle(getString(R.string.lover_family_share_record));
                        mRcHandler.sendMessage(0);
                    }
                });
    }

    private void parseData(JSONArray dataBack) {
        if (mDatas != null && mDatas.size() > 0)
            mDatas.clear();
        for (int i = 0; i < dataBack.length(); i++) {
            // Missing keys fall back to the opt defaults, 0 for the numbers and an empty string
            // for the text.
            JSONObject shared_record_JSON = dataBack.optJSONObject(i);
            FamilySharedRecordDTO record = new FamilySharedRecordDTO();
            record.setCreate_time(shared_record_JSON.optLong("create_time"));
            record.setShare_id(shared_record_JSON.optInt("share_id"));
            record.setTitle(shared_record_JSON.optString("title"));
            record.setDesc(shared_record_JSON.optString("desc"));
            record.setContent(shared_record_JSON.optString("content"));
            mDatas.add(record);
        }
        familySharedListAdapter.notifyDataSetChanged();
        // With zero records the list is hidden and the empty view shown, e.g. after the last share
        // is deleted.
        if (mDatas.size() > 0) {
            rl_family_shared_empty.setVisibility(View.GONE);
            lv_family_shared.setVisibility(View.VISIBLE);
        } else {
            rl_family_shared_empty.setVisibility(View.VISIBLE);
            lv_family_shared.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation first; only when the dialog's click listener fires is it dismissed and
     * deleteData run for that share_id.
     */
    public void cancleShared(final int share_id) {
        newDialog = new RCDialog(mContext,
                new String[]{"提示", "您确定要删除吗?", "", ""}, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.dismiss();
                deleteData(share_id);
            }
        });
        newDialog.show();
    }

    /**
     * Kept as a field so the click listener can dismiss the dialog; each call to cancleShared
     * replaces it.
     */
    private RCDialog newDialog;

    private void deleteData(int share_id) {
        mRcHandler.sendMessage(1);
        BeanDeleteShareUser beanDeleteShareUser = new BeanDeleteShareUser();
        beanDeleteShareUser.setShare_id(share_id);
        // Uses the same path as the list GET but with the DELETE method, naming the record by
        // share_id.
        beanDeleteShareUser.setActionName("user/relation/share/");
        RCRequestNetwork.NetWorkGetData(mContext, beanDeleteShareUser,
                Request.Method.DELETE,
                new IResponseData() {
                    @Override
                    public void getDataErrorListener(String error,
                                                     int requestCode) {
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject dataBack) {
                        // A successful delete reloads the whole list instead of removing the row
                        // locally, so the screen shows the server's current state.
                        loadData();
                        mRcHandler.sendMessage(0);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the Umeng share API so it can finish any share flow it started
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
