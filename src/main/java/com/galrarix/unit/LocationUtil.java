/*
 * Picks a location provider when constructed, preferring GPS over network, and on getLocation
 * either stores the last known fix through PreferncesBasicInfo or subscribes for live updates. The
 * first live update is saved, after which the listener removes itself and the lifecycle hook is
 * dropped, so each request yields one fix. The lifecycle callbacks cover the case where the owning
 * activity is destroyed before any fix arrives. Permission is only checked here, never requested.
 */
package com.galrarix.unit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.prefernces.PreferncesBasicInfo;

import java.util.List;

/**
 * 获取经纬度基础信息
 */

public class LocationUtil {

    private String Tag = "ObtainLatAndLon";

    private Activity mActivity;

    /**
     * One-shot listener: each fix is persisted, then updates are removed. The removal is guarded
     * by a permission check because removeUpdates is only reached when a location permission is
     * still granted.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLanLon(location);
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(locationListener);
                }
            }
            // Once a fix has been taken, the destroy hook is no longer needed.
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Registered only while live updates are pending. Only onActivityDestroyed acts, so updates
     * stop when the owning activity ends.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Callbacks fire for every activity in the application, so only the destruction of the
            // activity given to the constructor stops updates.
            if (activity == mActivity) {
                if (locationManager != null) {
                    locationManager.removeUpdates(locationListener);
                }
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };
    private LocationManager locationManager;
    /**
     * Stays null when neither GPS nor network is enabled at construction, and getLocation then
     * does nothing.
     */
    private String locationProvider;
    private LocationUtil utilObtainLatAndLon;

    /**
     * init runs immediately, so the provider is fixed at construction. A provider enabled later is
     * not picked up by this instance.
     */
    public LocationUtil(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    /**
     * 初始化经纬度传感器
     */
    private void init() {
        RCLog.i(Tag, "开始获取经纬度");
        //获取地理位置管理器
        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);

        // getProviders(true) lists only enabled providers. GPS is tested first, so it wins when
        // both are on.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            RCLog.e("没有可用的位置提供器");
            // Leaves locationProvider null.
            return;
        }
        RCLog.i(Tag, "经纬度传感器检测成功");

    }

    /**
     * Logs the coordinates with the provider name and stores latitude and longitude through
     * PreferncesBasicInfo.
     */
    private void saveLanLon(Location location) {
        String locationStr = "维度：" + location.getLatitude() + "\n"
                + "经度：" + location.getLongitude() + "---"
                + location.getProvider();
        RCLog.i(Tag, locationStr);
        PreferncesBasicInfo.saveLatAndLon(location.getLatitude(), location.getLongitude());
    }

    public void getLocation() {
        if (locationProvider != null || "".equals(locationProvider)) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                RCLog.i(Tag, "有经纬度权限，获取数据");
                // Returns null when the provider has no cached fix, which is when live updates are
                // needed.
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    saveLanLon(location);
                } else {
                    // Updates come at most every 3000 ms and only after a move of at least 1 m.
                    // The first one ends the subscription.
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1,
                            locationListener);
                    // Unregistering first keeps repeated getLocation calls from registering the
                    // same callbacks twice.
                    mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    mActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } else {
                // Only logs. The caller must ask for permission and call getLocation again.
                RCLog.i(Tag, "没有经纬度权限，开启授权");
            }
        }
    }

}
