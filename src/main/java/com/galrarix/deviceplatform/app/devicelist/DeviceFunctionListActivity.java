package com.galrarix.deviceplatform.app.devicelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.dto.data.RCDeviceDataListDTO;
import com.galrarix.deviceplatform.request.impl.RCDeviceOperationRequestImpl;
import com.galrarix.deviceplatform.request.listener.RCDeviceGetDataListener;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.lib.base.unit.RCToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设备: the devices the user has bound (for the indicator it was opened for, extra
 * "indicator_id"); a tap opens the device's data page, the head button adds a device.
 */
public class DeviceFunctionListActivity extends RCBaseActivity {

    /**
     * devices and the adapter rows share order, so a row's position indexes devices.
     */
    private final List<RCDeviceDataListDTO> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void gotoActivity(Context context) {
        context.startActivity(new Intent(context, DeviceFunctionListActivity.class));
    }

    public static void gotoActivity(Context context, int indicatorId) {
        context.startActivity(new Intent(context, DeviceFunctionListActivity.class)
                .putExtra("indicator_id", indicatorId));
    }

    /**
     * The device list opened for a family member's indicator (extra "user_id", the member).
     */
    public static void gotoActivity(Context context, int indicatorId, long userId) {
        context.startActivity(new Intent(context, DeviceFunctionListActivity.class)
                .putExtra("indicator_id", indicatorId).putExtra("user_id", userId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_listview);
        // The head button opens DeviceChooseListActivity to add a device.
        mRcHeadUtil.setTitle(getString(R.string.my_device)).setRightButton(R.mipmap.ic_add_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceChooseListActivity.goActivity(mContext);
            }
        });
        ListView listView = (ListView) findViewById(R.id.rc_view_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RCTPJump.ActivityJump(mContext, devices.get(position).getData_url());
            }
        });
    }

    /**
     * Reloaded on every resume so that a device bound on the add screen shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RCDeviceOperationRequestImpl.getInstance(mContext).getDeviceUserBindList(new RCDeviceGetDataListener() {
            @Override
            public void getDataSuccess(List<RCDeviceDataListDTO> data) {
                // Both lists are cleared before refilling so that they stay aligned and rows are
                // not doubled.
                devices.clear();
                devices.addAll(data);
                adapter.clear();
                for (RCDeviceDataListDTO device : data) {
                    adapter.add(device.getDevice_name());
                }
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                // On error the previous list stays on screen.
                RCToast.Center(mContext, errorMsg);
            }
        });
    }
}
