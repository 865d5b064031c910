/*
 * Shows a paged list of health classroom articles. Entries passed in through the "infos" extra
 * come first; onCreate then fetches page 1 from "dongya/health/info/", and each pull-to-load
 * fetches the next page, appending the parsed items to mHealthInfos. The adapter reads
 * mHealthInfos directly, so every append is followed by notifyDataSetChanged, and a tap opens the
 * tapped entry's info URL. The page counter pn advances only after a successful response, so after
 * a failed request the next pull asks for the same page again.
 */
package com.galrarix.app.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrarix.app.classroom.adapter.HealthyConsultListAdapter;
import com.galrarix.app.classroom.dto.HealthClassroomDTO;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.view.loading.PullOnLoading;
import com.galrarix.manger.BaseActivity;
import com.galrarix.manger.DeviceBindJumper;
import com.galrarix.network.databean.huodong.BeanGetHuodongInfo;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthClassRoomListActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter and the click listener; intent entries stay at its head
     * and fetched pages are appended after them, never replaced.
     */
    private ArrayList<HealthClassroomDTO> mHealthInfos = new ArrayList<>();

    private ListView lv_health_classroom;

    private HealthyConsultListAdapter healthyTaskListAdapter;

    private PullOnLoading pullOnLoading;

    /**
     * Page to request next; starts at 1 and is bumped only in the success callback.
     */
    private int pn = 1;

    /**
     * Caller side of the "infos" extra that onCreate reads; the list travels as parcelables, so
     * HealthClassroomDTO has to be Parcelable.
     */
    public static void goActivity(Context activityContext,
                                  ArrayList<HealthClassroomDTO> healthClassroomDTOs) {
        Intent intent = new Intent(activityContext,
                HealthClassRoomListActivity.class);
        intent.putParcelableArrayListExtra("infos", healthClassroomDTOs);
        activityContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_class_room_list);

        ArrayList<HealthClassroomDTO> tmpData = getIntent()
                .getParcelableArrayListExtra("infos");
        // The extra is optional; without it the screen starts empty and relies on the fetch alone.
        if (tmpData != null) {
            mHealthInfos.addAll(tmpData);
        }

        mRcHeadUtil.setTitle(getResources().getString(R.string.home_health_classroom));

        // The list view and pull-to-load helper must exist before loadData, because the success
        // callback notifies the adapter and calls pullOnLoading.loadOver.
        initListView();
        loadData();

    }

    private void initListView() {
        lv_health_classroom = (ListView) findViewById(R.id.lv_health_classroom);

        lv_health_classroom
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position indexes mHealthInfos directly, which matches the rows because
                        // the adapter was built on the same list instance.
                        JumpActivityUtil.ActivityJump(mContext ,
                                mHealthInfos.get(position).getInfoURL());
                    }
                });

        healthyTaskListAdapter = new HealthyConsultListAdapter(mHealthInfos,
                mContext);
        lv_health_classroom.setAdapter(healthyTaskListAdapter);

        pullOnLoading = new PullOnLoading(mContext, lv_health_classroom);
        pullOnLoading
                .setOnPullOnLoadingLintener(new PullOnLoading.OnPullOnLoadingListener() {
                    @Override
                    public void loading() {
                        loadData();
                    }
                });

    }

    private void loadData() {

        // Paired with sendMessage(0) in both callbacks, so each request ends with a 0 whether it
        // succeeds or fails.
        mRcHandler.sendMessage( 1);

        BeanGetHuodongInfo beanGetHuodongInfo = new BeanGetHuodongInfo();
        beanGetHuodongInfo.setActionName("dongya/health/info/");
        beanGetHuodongInfo.setToken(PreferncesBasicInfo.getAppLastToken());
        // The page number travels as a string parameter, e.g. "3" after two successful loads.
        beanGetHuodongInfo.setPn(String.valueOf(pn));

        RCRequestNetwork.NetWorkGetData(mContext, beanGetHuodongInfo,
                Request.Method.GET, new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject json) {

                        // A missing "result" array is treated as an empty page: the loop adds
                        // nothing and loadOver receives false unless PAGE_SIZE is 0.
                        JSONArray result = json.optJSONArray("result");
                        if (result == null) {
                            result = new JSONArray();
                        }

                        for (int i = 0; i < result.length(); i++) {
                            JSONObject item = result.optJSONObject(i);
                            HealthClassroomDTO info = new HealthClassroomDTO();
                            info.setInfoURL(item.optString("info_url"));
                            info.setReadNum(item.optString("read_num"));
                            info.setThumbnail(item.optString("thumbnail"));
                            info.setTitle(item.optString("title"));
                            ArrayList<String> typeNames = new ArrayList<>();
                            JSONArray array = item.optJSONArray("subject_name_list");
                            // Each item is expected to carry a subject_name_list array. Items
                            // without one get an empty list.
                            for (int j = 0 ; array != null && j < array.length() ;j++){
                                typeNames.add(array.optString(j)) ;
                            }
                            info.setSubject_name_list(typeNames);

                            mHealthInfos.add(info);
                        }

                        // a full page of 20 items means more may follow
                        pullOnLoading.loadOver(result.length() == DeviceBindJumper.PAGE_SIZE);

                        healthyTaskListAdapter.notifyDataSetChanged();
                        if (pn == 1) {
                            // Only the first fetched page scrolls, and the selection is
                            // result.length() - 1 counted from the top of the whole list, e.g. 20
                            // fetched items select position 19 even when intent entries sit before
                            // them.
                            lv_health_classroom.setSelection(result.length() - 1);
                        }
                        // Incremented after the UI update, so the next pull requests the following
                        // page.
                        pn++;
                        mRcHandler.sendMessage(0);

                    }

                    @Override
                    public void getDataErrorListener(String msg, int errCode) {

                        // pn stays unchanged here, so the next pull asks for the same page again.
                        mRcHandler.sendMessage(0);

                    }


                });

    }
}
