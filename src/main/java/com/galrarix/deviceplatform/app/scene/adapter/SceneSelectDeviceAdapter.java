package com.galrarix.deviceplatform.app.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;

import java.util.List;

/**
 * The device names of the select device dialog's grid.
 */
public class SceneSelectDeviceAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> deviceList;

    /**
     * The list is kept by reference, not copied, so changes to it show after
     * notifyDataSetChanged().
     */
    public SceneSelectDeviceAdapter(Context context, List<String> deviceList) {
        this.mContext = context;
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scene_select_device, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_scene_select_device_name)).setText(deviceList.get(position));
        return convertView;
    }
}
