/*
 * Connects HealthDeviceDataActivity's healthDeviceDataList field to the list view with id
 * health_device_data_list. It looks the view up in the activity's decor view unless another source
 * view is given, and unbind clears that field again. A second unbind throws IllegalStateException,
 * because the first call drops the target reference.
 */
package com.galrarix.app.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class HealthDeviceDataActivity_ViewBinding implements Unbinder {
    private HealthDeviceDataActivity target;

    @UiThread
    public HealthDeviceDataActivity_ViewBinding(HealthDeviceDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthDeviceDataActivity_ViewBinding(HealthDeviceDataActivity target, View source) {
        this.target = target;

        target.healthDeviceDataList = Utils.findRequiredViewAsType(source, R.id.health_device_data_list, "field 'healthDeviceDataList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthDeviceDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.healthDeviceDataList = null;
    }
}
