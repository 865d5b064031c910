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
 * 添加设备: the devices that can be bound; a tap opens the device's binding screen.
 */
public class DeviceChooseListActivity extends RCBaseActivity {

    /**
     * devices and the adapter rows share order, so a row's position indexes devices.
     */
    private final List<RCDeviceDataListDTO> devices = new ArrayList<>();

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, DeviceChooseListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_listview);
        mRcHeadUtil.setTitle(getString(R.string.device_add));
        ListView listView = (ListView) findViewById(R.id.rc_view_listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The device's data_url is the jump target of its binding screen.
                RCTPJump.ActivityJump(mContext, devices.get(position).getData_url());
            }
        });
        // Loaded once, so the list is not refreshed when the user returns. It is appended to
        // without clearing, which is fine only because it is filled once.
        RCDeviceOperationRequestImpl.getInstance(mContext).getDeviceList(new RCDeviceGetDataListener() {
            @Override
            public void getDataSuccess(List<RCDeviceDataListDTO> data) {
                devices.addAll(data);
                for (RCDeviceDataListDTO device : data) {
                    adapter.add(device.getDevice_name());
                }
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                // On error the list stays empty.
                RCToast.Center(mContext, errorMsg);
            }
        });
    }
}
