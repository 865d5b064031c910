/*
 * A full-screen grid dialog for picking a device, working in one of two modes fixed by the
 * constructor used. The one-argument constructor sets binding mode with a fixed pair of device
 * labels and matching config ids, and a tap opens the Bluetooth scan screen for that id. The
 * three-argument constructor lists the names of already-bound devices and hands the tapped entry
 * to a ChooseDeviceListener. Either way, a tap or the close icon closes the dialog.
 */
package com.galrarix.deviceplatform.app.scene.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.binding.bluetooth.RCBluetoothScanActivity;
import com.galrarix.deviceplatform.app.scene.adapter.SceneSelectDeviceAdapter;
import com.galrarix.deviceplatform.device.bluetooth.RCDeviceConfigUtil;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.lib.base.manage.RCBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectDeviceDialog extends RCBaseDialog {
    private GridView gridview;
    private ImageView close;
    private SceneSelectDeviceAdapter mAdapter;
    private Context mContext;
    private ChooseDeviceListener chooseDeviceListener;
    /**
     * Selects the branch in onItemClick; only the one-argument constructor sets it true, so
     * deviceIdList is read only in that mode and bindDeviceList only in the other.
     */
    private boolean isBinding = false;
    /**
     * Labels shown by the adapter; index i here lines up with index i of deviceIdList or
     * bindDeviceList, which is how a grid position maps back to a device.
     */
    private List<String> deviceList;
    private List<Integer> deviceIdList;
    private List<RCDeviceAlreadyBindDTO> bindDeviceList;

    public SceneSelectDeviceDialog(Context cont) {
        super(cont, R.style.RC_Dialog_Fullscreen, true);
        this.mContext = cont;
        isBinding = true;
        deviceList = new ArrayList<>();
        deviceList.add("Bong2P手环");
        deviceList.add("Bong4手环");
        // Kept in the same order as the labels above, so position 0 scans for BONG_2P and position
        // 1 for BONG_4.
        deviceIdList = new ArrayList<>();
        deviceIdList.add(RCDeviceConfigUtil.BONG_2P);
        deviceIdList.add(RCDeviceConfigUtil.BONG_4);
    }

    public SceneSelectDeviceDialog(Context cont, List<RCDeviceAlreadyBindDTO> deviceList, ChooseDeviceListener chooseDeviceListener) {
        super(cont, R.style.RC_Dialog_Fullscreen, true);
        this.mContext = cont;
        this.deviceList = new ArrayList<>();
        // Copies each bound device's name in list order, so grid position n refers to the bound
        // device at index n; an empty list gives an empty grid.
        for (int i = 0; i < deviceList.size(); i++) {
            this.deviceList.add(deviceList.get(i).getDevice_name());
        }
        this.bindDeviceList = deviceList;
        this.chooseDeviceListener = chooseDeviceListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene_select_device);
        gridview = (GridView) findViewById(R.id.dialog_select_device_gridview);
        close = (ImageView) findViewById(R.id.dialog_select_device_close);
        // Runs after the views are found, since initView attaches the adapter and listeners to
        // them.
        initView();
    }

    private void initView() {
        mAdapter = new SceneSelectDeviceAdapter(mContext, deviceList);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built on deviceList, so it indexes the parallel
                // list for the current mode.
                if (isBinding) {
                    RCBluetoothScanActivity.gotoActivity(mContext, deviceIdList.get(position));
                } else {
                    chooseDeviceListener.click(bindDeviceList.get(position));
                }
                // Closes the dialog after either action, so one tap makes one choice.
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface ChooseDeviceListener {
        void click(RCDeviceAlreadyBindDTO dto);
    }

}
