/*
 * Static Bluetooth helpers. One reports whether the phone can use Bluetooth Low Energy. The other,
 * when the adapter is off, shows a two-button dialog that either enables Bluetooth or finishes the
 * calling activity.
 */
package com.galrarix.app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.galrarix.view.myhandler.NewDialog;

/**
 * 关于蓝牙的工具类
 */
public class BlueUtil {

	/**
	 * Shared by every blueOpen call, and each call overwrites it. The click listeners read this
	 * field when clicked, so they dismiss whichever dialog was created last.
	 */
	static NewDialog newDialog;

	/**
	 * 手机是否支持蓝牙4.0
	 * 
	 * @return true代表支持
	 */
	public static boolean checkPhoneSupportBLE(Context context) {

		// Both conditions must hold: API level 18 or later and the BLE system feature.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& context.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
			return true;
		}

		return false;
	}

	/**
	 * 蓝牙未开启时弹窗提示开启蓝牙
	 * 
	 */
	public static void blueOpen(final Activity mActivity,
			final BluetoothAdapter mBluetoothAdapter) {
		// When the adapter is already enabled, nothing is shown.
		if (!mBluetoothAdapter.isEnabled()) {
			newDialog = new NewDialog(mActivity, new String[] { "该设备需要使用蓝牙是否打开蓝牙？", "打开蓝牙", "关闭" }, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mBluetoothAdapter.enable();
					newDialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.finish();
					newDialog.dismiss();
				}
			}, true);
			newDialog.show();
		}
	}

}
