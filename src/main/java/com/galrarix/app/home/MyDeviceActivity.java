/*
 * Lists the devices bound to the user. onCreate sets the title with an add button that opens the
 * device choice list, a vertical RecyclerView over the list field, and click handlers for the two
 * buttons in the empty-state layout. Each onResume sends handler message 1, requests the bound
 * devices, then refills the list in place, refreshes the adapter and picks between the list and
 * the empty layout. Message 0 is sent when the request ends, on success or error.
 */
package com.galrarix.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrarix.app.home.adapter.MyDeviceListAdapter;
import com.galrarix.deviceplatform.app.binding.sn.RCSnNumberActivity;
import com.galrarix.deviceplatform.app.devicelist.DeviceChooseListActivity;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.deviceplatform.request.impl.RCDeviceOperationRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCDeviceGetDataListener;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.manger.BaseActivity;
import com.galrarix.unit.FastClickUtil;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备
 */
public class MyDeviceActivity extends BaseActivity {
    @BindView(R.id.rv_my_device)
    RecyclerView rvMyDevice;
    /**
     * The same list object handed to the adapter; onResume refills it rather than replacing it.
     */
    private List<RCDeviceDataListDTO> list = new ArrayList<RCDeviceDataListDTO>();
    private MyDeviceListAdapter adapter;
    @BindView(R.id.devices_dont_data_bind_i5)
    TextView devicesDontDataBindI5;
    @BindView(R.id.devices_dont_data_bind_other)
    TextView devicesDontDataBindOther;
    @BindView(R.id.devices_dont_data_ll_dy)
    LinearLayout devicesDontDataLlDy;

    /**
     * Starts this screen from any Context.
     */
    public static void goActivity(Context mContext) {
        Intent intent = new Intent(mContext, MyDeviceActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle(getString(R.string.my_device)).setRightButton(R.mipmap.ic_add_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceChooseListActivity.goActivity(mContext);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyDevice.setLayoutManager(manager);
        adapter = new MyDeviceListAdapter(mContext, list);
        adapter.setOnItemClickListener(new MyDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RCDeviceDataListDTO data) {
                // A click only counts when FastClickUtil lets it through; it then opens the item's
                // data_url.
                if (FastClickUtil.isFastClick()) {
                    rvMyDevice.getChildAdapterPosition(view);
                    RCTPJump.ActivityJump(mContext, data.getData_url());
                }
            }
        });
        rvMyDevice.setAdapter(adapter);
        devicesDontDataBindOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceChooseListActivity.goActivity(mContext);
            }
        });
        devicesDontDataBindI5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the serial-number binding screen with the fixed code 1204010.
                RCSnNumberActivity.gotoActivity(mContext, 1204010);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 1 goes out before the request, and both callbacks send 0 when it finishes.
        mRcHandler.sendMessage(1);
        RCDeviceOperationRequestImpl.getInstance(mContext).getDeviceUserBindList(new RCDeviceGetDataListener() {
            @Override
            public void getDataError(int resultCode, String resultMessage) {
                mRcHandler.sendMessage(0);
            }

            @Override
            public void getDataSuccess(List<RCDeviceDataListDTO> datas) {
                // Cleared and refilled instead of reassigned, so the object the adapter was given
                // holds the new data before notifyDataSetChanged.
                if (list.size() > 0)
                    list.clear();
                list.addAll(datas);
                adapter.notifyDataSetChanged();
                setDeviceBind(datas);
                mRcHandler.sendMessage(0);
            }
        });
    }

    /**
     * An empty list shows the empty-state layout and hides the RecyclerView. A null or non-empty
     * list shows the RecyclerView: for example, size 0 gives the empty layout and size 2 the list.
     */
    private void setDeviceBind(List<RCDeviceDataListDTO> datas) {
        if (datas != null && datas.size() <= 0) {
            devicesDontDataLlDy.setVisibility(View.VISIBLE);
            rvMyDevice.setVisibility(View.GONE);
        } else {
            devicesDontDataLlDy.setVisibility(View.GONE);
            rvMyDevice.setVisibility(View.VISIBLE);
        }
    }
}
