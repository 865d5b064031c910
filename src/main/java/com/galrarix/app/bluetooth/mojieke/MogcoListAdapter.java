/*
 * List adapter for candidate devices, where each row shows name, address, optional distance and a
 * bind button. A tap connects to the device through BleConnectManager; when the connection reports
 * non-empty step data, the device's MAC is posted to the server. On a successful upload the MAC is
 * stored against the device id, the row turns into "已绑定", and the activity shows success; on
 * failures the row is re-enabled. mLeDevices and mDistances are parallel lists: index i of one
 * belongs to index i of the other, and addDevice and clear keep them aligned. When a row is drawn,
 * DeviceMacStore decides whether it appears already bound.
 */
package com.galrarix.app.bluetooth.mojieke;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ble.BleConnectManager;
import com.ble.ConnectCallback;
import com.galrarix.app.bluetooth.BeanPostBlueTooth;
import com.galrarix.app.my.dto.MyDeviceParticularsDTO;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.preferences.device.DeviceMacStore;
import com.zendaza.dongya.R;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MogcoListAdapter extends BaseAdapter {
    private static final String TAG = "bro";
    /**
     * Owning activity, used for the inflater, the handler, the network call context and status
     * updates through UpdataUI.
     */
    MogcoBlueToothScanActivity mActivity;

    private LayoutInflater mInflater;
    private ArrayList<BluetoothDevice> mLeDevices;
    /**
     * Distance for the device at the same index in mLeDevices; -1 means unknown.
     */
    private ArrayList<Double> mDistances;
    /**
     * Receives GETDATA_OK after a successful upload.
     */
    MyHandler myHandler;
    /**
     * Supplies the device id and status used when drawing rows and when uploading.
     */
    MyDeviceParticularsDTO myDeviceParticularsDTO;
    public MogcoListAdapter(MogcoBlueToothScanActivity activity, MyDeviceParticularsDTO myDeviceParticularsDTO) {
        super();
        mLeDevices = new ArrayList<>();
        mDistances = new ArrayList<>();
        this.mActivity = activity;
        this.myHandler = new MyHandler(mActivity);
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.myDeviceParticularsDTO = myDeviceParticularsDTO;
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both lists are cleared together so their indexes stay aligned.
     */
    public void clear() {
        mLeDevices.clear();
        mDistances.clear();
    }

    /**
     * contains relies on BluetoothDevice.equals, which compares addresses, so a repeated device is
     * ignored and its first distance kept.
     */
    public void addDevice(BluetoothDevice device, double distance) {
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
            mDistances.add(distance);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position,  View view, ViewGroup parent) {
        final ViewHolder holder;
        final BluetoothDevice device = mLeDevices.get(position);

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.blue_binding_item, null);

            holder.deviceName = (TextView) view.findViewById(R.id.txtBlueName);
            holder.deviceAddress = (TextView) view.findViewById(R.id.txtBlueAddress);
            holder.deviceDistance = (TextView) view.findViewById(R.id.txtDistance);
            holder.btnbindingDevice = (Button) view.findViewById(R.id.btn_binding_device);
        }

        // A row counts as bound when the MAC stored for this device id equals the row's address;
        // that row's button is disabled.
        if (DeviceMacStore.getMac(myDeviceParticularsDTO.getDevice_id()).equals(mLeDevices.get(position).getAddress())) {
            holder.btnbindingDevice.setText("已绑定");
            holder.btnbindingDevice.setTextColor(Color.parseColor("#7C59C4"));
            holder.btnbindingDevice.setBackgroundResource(R.color.white);
            holder.btnbindingDevice.setEnabled(false);
        } else {
            holder.btnbindingDevice.setText("绑定");
            holder.btnbindingDevice.setBackgroundResource(R.drawable.shape_binding_btn);
            holder.btnbindingDevice.setEnabled(true);
        }
        // The listener is set again on every draw, so it captures the current position and holder
        // of a recycled row.
        holder.btnbindingDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BluetoothDevice connectDevice = (BluetoothDevice) getItem(position);
                if (connectDevice != null) {
                    // Disabling the button blocks repeated taps while the connection is pending,
                    // and the activity switches to its binding animation.
                    holder.btnbindingDevice.setText("绑定中");
                    holder.btnbindingDevice.setTextColor(Color.parseColor("#999999"));
                    holder.btnbindingDevice.setBackgroundResource(R.color.white);
                    holder.btnbindingDevice.setEnabled(false);
                    mActivity.UpdataUI(MogcoBlueToothScanActivity.BINDING);

                    // The connection is registered under the MogcoListAdapter class key, and the
                    // release below uses the same key.
                    BleConnectManager.getInstance(ApplicationController.getInstance()).connect(connectDevice, new ConnectCallback() {
                        @Override
                        public void getStepCount(String stepData) {
                            // Only non-empty step data triggers the upload; release runs either
                            // way.
                            if (!TextUtils.isEmpty(stepData)) {
                                postBlueToothToServe(device, holder);
                            }
                            BleConnectManager.getInstance(ApplicationController.getInstance()).release(MogcoListAdapter.class);
                        }

                        @Override
                        public void error() {
                            Log.d(TAG, "蓝牙连接错误回调");
                            mActivity.UpdataUI(MogcoBlueToothScanActivity.BIND_ERROR);
                            holder.btnbindingDevice.setText("重试");
                            holder.btnbindingDevice.setBackgroundResource(R.color.white);
                            holder.btnbindingDevice.setEnabled(true);
                        }
                    }, MogcoListAdapter.class);


                }

            }
        });


        // Distance text is shown only when the name is non-empty and the distance is not -1;
        // "#.##" formats 3.456 as "3.46米内" and 2.0 as "2米内".
        if (device.getName() != null && device.getName().length() > 0) {
            holder.deviceName.setText(device.getName());
            DecimalFormat df = new DecimalFormat("#.##");
            if(mDistances.get(position) != -1){
                String distance = df.format(mDistances.get(position));
                holder.deviceDistance.setText(distance + "米内");
            }
        } else {
            holder.deviceName.setText("未找到设备");
        }

        // Falls back to a placeholder text when the device reports no address.
        if (device.getAddress() != null && device.getAddress().length() > 0) {
            holder.deviceAddress.setText(device.getAddress());
        } else {
            holder.deviceAddress.setText("未找到设备地址");
        }
        view.setTag(holder);
        return view;

    }


    /**
     * Builds the bind request from the saved token, the device id as a string, the MAC and, when
     * the record's status is not 0, relogin "1", then POSTs it to "rest/3.0/".
     */
    final void postBlueToothToServe(final BluetoothDevice device, final ViewHolder holder) {
        BeanPostBlueTooth beanPostBlueTooth = new BeanPostBlueTooth();
        beanPostBlueTooth.setToken(PreferncesBasicInfo.getAppLastToken());
        beanPostBlueTooth.setActionName("device/bind/bluetooth/");
        beanPostBlueTooth.setDevice_id(myDeviceParticularsDTO.getDevice_id() + "");
        if (myDeviceParticularsDTO.getStatus()!=0)
            beanPostBlueTooth.setRelogin("1");
        beanPostBlueTooth.setMac_addr(device.getAddress());

        RCRequestNetwork.NetWorkGetData(mActivity, beanPostBlueTooth, Request.Method.POST, "rest/3.0/",
                new IResponseData() {
                    @Override
                    public void getDataSucceedListener(JSONObject data) {
                        /** 上传后台成功 */
                        DYUtilLog.d("LeDeviceListAdapter", "耳机上传成功 data : " + data);
                        // Marks the row bound and stores the MAC against the device id, so later
                        // draws of this row take the bound branch of getView.
                        holder.btnbindingDevice.setText("已绑定");
                        holder.btnbindingDevice.setTextColor(Color.parseColor("#7C59C4"));
                        holder.btnbindingDevice.setBackgroundResource(R.color.white);
                        holder.btnbindingDevice.setEnabled(false);
                        DeviceMacStore.saveMac(device.getAddress(),myDeviceParticularsDTO.getDevice_id());
                        myHandler.sendMessage(MyHandler.GETDATA_OK);
                        mActivity.UpdataUI(MogcoBlueToothScanActivity.BIND_SUCCESS);

                    }

                    @Override
                    public void getDataErrorListener(String response, int error) {
                        // Restores the active "绑定" button so the user can try again, and the
                        // activity shows the error state.
                        mActivity.UpdataUI(MogcoBlueToothScanActivity.BIND_ERROR);
                        holder.btnbindingDevice.setTextColor(Color.WHITE);
                        holder.btnbindingDevice.setText("绑定");
                        holder.btnbindingDevice.setBackgroundResource(R.drawable.shape_binding_btn);
                        holder.btnbindingDevice.setEnabled(true);
                    }
                });
    }

    /**
     * Caches a row's views; it is kept as the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
        TextView deviceDistance;
        Button btnbindingDevice;
    }
}
