package com.galrarix.app.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarix.app.healthy.dto.AddFamilySharedDTO;
import com.zendaza.dongya.R;

import java.util.ArrayList;

/**
 * The grid of family members a record can be shared with, one name per cell. Every member starts
 * selected (filled blue); AddFamilyActivity restyles a cell when it is tapped.
 */
public class FamilySharedNameGridAdapter extends BaseAdapter {

    /**
     * The adapter keeps the list it was given; a change made by the caller shows after
     * notifyDataSetChanged.
     */
    private ArrayList<AddFamilySharedDTO> mDatas;
    private Context mContext;

    public FamilySharedNameGridAdapter(ArrayList<AddFamilySharedDTO> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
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
        // Cells are identified by their position only.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every call below sets all of the cell's state again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_shared_name, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item_family_shared_name);
        tv.setText(mDatas.get(position).getType_name());
        // Every draw paints the selected style, and this adapter holds no selection state.
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue));
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        return convertView;
    }
}
