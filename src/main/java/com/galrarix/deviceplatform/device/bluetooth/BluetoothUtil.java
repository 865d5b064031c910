package com.galrarix.deviceplatform.device.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Bluetooth state of the phone, and the dialogs that ask to turn it on or to retry a connection.
 */
public class BluetoothUtil {
    /** Set when the user was asked to turn Bluetooth on, so that the answer can be acted on. */
    public static boolean isOpenFirst = false;

    public static boolean checkBluetoothIsOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False on a phone without a Bluetooth adapter, where getDefaultAdapter returns null.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the system to turn Bluetooth on; the answer comes to the activity's onActivityResult
     * with requestCode.
     */
    public static void openBluetoothDialog(Context context, int requestCode) {
        // Without an activity there is no onActivityResult to take the answer, so nothing is
        // asked.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(
                    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    /**
     * retry is called with a null view. The negative button only closes the dialog.
     */
    public static void connectErrorDialog(Context context, final View.OnClickListener retry) {
        new AlertDialog.Builder(context)
                .setTitle("连接失败")
                .setMessage("请确认手机蓝牙开启，并将手机靠近设备")
                .setNegativeButton("取消", null)
                .setPositiveButton("重试", (dialog, which) -> retry.onClick(null))
                .show();
    }
}
