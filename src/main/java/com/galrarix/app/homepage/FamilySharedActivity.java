/*
 * Shows the current user's share records in a list and reloads them from the server on every
 * onResume. parseData rebuilds mDatas in place, notifies the adapter that holds the same list, and
 * switches between the list and the empty view. cancleShared asks for confirmation, and then
 * deleteData removes the record and reloads. Activity results are forwarded to UMShareAPI.
 */
package com.galrarix.app.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrarix.account.UserSession;
import com.galrarix.app.homepage.adapter.FamilySharedListAdapter;
import com.galrarix.app.homepage.dto.FamilySharedRecordDTO;
import com.galrarix.base.network.NetworkCallback;
import com.galrarix.base.network.NetworkRequest;
import com.galrarix.manger.BaseActivity;
import com.galrarix.network.databean.Bean;
import com.galrarix.network.databean.BeanDeleteShareUser;
import com.galrarix.view.dialog.CommonDialog;
import com.umeng.socialize.UMShareAPI;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 家人分享记录
 */
public class FamilySharedActivity extends BaseActivity{
    private ListView lv_family_shared;
    private RelativeLayout rl_family_shared_empty;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<FamilySharedRecordDTO> mDatas = new ArrayList<FamilySharedRecordDTO>();
    private FamilySharedListAdapter familySharedListAdapter;


    public static void goActivity(Context mContext){
        mContext.startActivity(new Intent(mContext,FamilySharedActivity.class));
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
        // Runs each time the screen comes to the front, including right after onCreate, so the
        // list is refreshed whenever the user returns.
        super.onResume();
        loadData();
    }

    private void initView(){
        lv_family_shared = (ListView) findViewById(R.id.lv_family_shared);
        rl_family_shared_empty = (RelativeLayout) findViewById(R.id.rl_family_shared_empty);
    }

    private void initListView(){
        // Item clicks do nothing.
        lv_family_shared.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        familySharedListAdapter = new FamilySharedListAdapter(mDatas,mContext);
        lv_family_shared.setAdapter(familySharedListAdapter);
    }

    private void loadData(){
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setActionName("user/relation/share/");
        bean.setToken(UserSession.getToken());
        NetworkRequest.request(mContext,bean,0,new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                JSONArray array = jsonObject.optJSONArray("result");
                parseData(array);
                // The title is set only after a successful load.
                mRcHeadUtil.setHeadTitle(getString(R.string.lover_family_share_record));
                mRcHandler.sendMessage(0);
            }
            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    private void parseData(JSONArray array){
        // Clearing before refilling keeps a reload from duplicating entries.
        if (mDatas != null && mDatas.size() > 0){
            mDatas.clear();
        }
        // A null array, when "result" is absent, is treated as an empty list.
        for (int i = 0; array != null && i < array.length(); i++){
            JSONObject obj = array.optJSONObject(i);
            FamilySharedRecordDTO shared = new FamilySharedRecordDTO();
            // The opt getters give 0 or an empty string for missing keys, so a partial record
            // still becomes an entry.
            shared.setCreate_time(obj.optLong("create_time"));
            shared.setShare_id(obj.optInt("share_id"));
            shared.setTitle(obj.optString("title"));
            shared.setDesc(obj.optString("desc"));
            shared.setContent(obj.optString("content"));
            mDatas.add(shared);
        }
        familySharedListAdapter.notifyDataSetChanged();
        // Visibility follows the count: for example, 0 records shows the empty layout and hides
        // the list.
        if (mDatas.size() > 0){
            rl_family_shared_empty.setVisibility(View.GONE);
            lv_family_shared.setVisibility(View.VISIBLE);
        }else{
            rl_family_shared_empty.setVisibility(View.VISIBLE);
            lv_family_shared.setVisibility(View.GONE);
        }
    }

    /**
     * Kept as a field so the confirm listener can dismiss the dialog it belongs to.
     */
    private CommonDialog newDialog;
    /**
     * Public, so code outside this activity can start a delete; nothing is removed until the user
     * confirms.
     */
    public void cancleShared(final int share_id){
        newDialog = new CommonDialog(mContext, new String[]{"您确定要删除吗?", "", "", "提示"}, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes before the delete request starts.
                        newDialog.dismiss();
                        deleteData(share_id);
                    }
                }, false);
        newDialog.show();
    }

    private void deleteData(int share_id) {
        mRcHandler.sendMessage(1);
        BeanDeleteShareUser bean = new BeanDeleteShareUser();
        bean.setShare_id(share_id);
        // Same path as the load; the share_id in the bean selects the record.
        bean.setActionName("user/relation/share/");
        bean.setToken(UserSession.getToken());

        NetworkRequest.request(mContext,bean, 3,new NetworkCallback() {
            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                // Reloads so the list drops the deleted record; on error the list stays as it was.
                loadData();
                mRcHandler.sendMessage(0);
            }
            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every result on to UMShareAPI after the base handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }
}
