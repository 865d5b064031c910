/*
 * Groups start-up and resume work for MainActivity as static helpers. onCread opens the
 * phone-binding screen when the stored user has no phone, then asks for location and storage
 * permissions. It also runs the update check once per process, guarded by a static flag on
 * ApplicationController. onResume refreshes the list of bound Bluetooth devices. The permission
 * callback starts a location fetch when access is granted and shows a centred toast when it is
 * denied.
 */
package com.galrarix.app.home.utils;

import android.Manifest;
import android.content.Intent;

import com.galrarix.app.basic.BindingPhoneActivity;
import com.galrarix.app.home.MainActivity;
import com.galrarix.deviceplatform.app.RCBindingUtil;
import com.galrarix.lib.base.permission.AcpListener;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.base.unit.RCPermissionUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.unit.LocationUtil;
import com.galrarix.unit.V2_UpdateUtil;

import java.util.List;

public class MainActivityUtil {

    public static void onCread(final MainActivity mContext) {
        // A phone value below 1 counts as not bound; the binding screen is started, but the rest
        // of this method still runs.
        if (PreferncesUserInfo.getUserInfo().getPhone() < 1) {
            mContext.startActivity(new Intent(mContext, BindingPhoneActivity.class));
        }
        getPremission(mContext);
      // The flag is set before the check starts, so later MainActivity creations in the same
      // process skip it.
      if (!ApplicationController.IsCheckUpload){
          ApplicationController.IsCheckUpload=true;
          V2_UpdateUtil _updateUtil = new V2_UpdateUtil(mContext);
          _updateUtil.check(false);
      }
    }


    public static void onResume(final MainActivity mContext) {
        //蓝牙设备更新
        RCBindingUtil.getBindingBluetoothDeviceList(mContext);
    }

    private static void getPremission(final MainActivity mContext) {
        RCPermissionUtil.getPremission(mContext, new AcpListener() {
            @Override
            public void onGranted() {
                RCLog.i("ObtainLatAndLon", "没有经纬度权限，授权成功");
                LocationUtil locationUtil = new LocationUtil(mContext);
                locationUtil.getLocation();

            }

            @Override
            public void onDenied(List<String> permissions) {
                RCToast.Center(mContext, "您拒绝了权限，使用中可能会出现问题，请在设置中开启权限.");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }
}
