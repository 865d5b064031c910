/*
 * Connects the three views of a MyDeviceListAdapter row to its ViewHolder fields, and clears them
 * again. The constructor looks up each view by id in the row, and it throws with the quoted field
 * name if a view is missing or has the wrong type. unbind drops the holder and nulls each field.
 */
package com.galrarix.app.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendaza.dongya.R;

public class MyDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyDeviceListAdapter.ViewHolder target;

  public MyDeviceListAdapter$ViewHolder_ViewBinding(MyDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivItemMyDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_my_device_icon, "field 'ivItemMyDeviceIcon'", ImageView.class);
    target.tvItemMyDeviceUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_my_device_username, "field 'tvItemMyDeviceUsername'", TextView.class);
    target.tvItemMyDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_item_my_device_name, "field 'tvItemMyDeviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDeviceListAdapter.ViewHolder target = this.target;
    // A second call to unbind throws, because the first call has already released the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemMyDeviceIcon = null;
    target.tvItemMyDeviceUsername = null;
    target.tvItemMyDeviceName = null;
  }
}
