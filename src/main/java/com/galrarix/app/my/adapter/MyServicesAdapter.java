package com.galrarix.app.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.my.dto.MyServiceListDTO;
import com.galrarix.lib.base.unit.RCImageShow;
import com.zendaza.dongya.R;

import java.util.List;

/**
 * The rows of "my services": each service's picture, name, period and who it serves.
 */
public class MyServicesAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyServiceListDTO> mDatas;

    public MyServicesAdapter(Context mContext, List<MyServiceListDTO> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_service, parent, false);
        }
        MyServiceListDTO dto = mDatas.get(position);
        RCImageShow.loadUrl(dto.getServer_image(), (ImageView) convertView.findViewById(R.id.adapter_my_service_image), RCImageShow.MODE_CROP);
        ((TextView) convertView.findViewById(R.id.adapter_my_service_name)).setText(dto.getServer_name());
        ((TextView) convertView.findViewById(R.id.adapter_my_service_period)).setText(dto.getServer_period());
        ((TextView) convertView.findViewById(R.id.adapter_my_service_user)).setText(dto.getUser_name());
        return convertView;
    }
}
