package com.galrarix.platform.conduct.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.platform.conduct.R;

import java.util.List;

/**
 * The picked images of a diet post, then one add cell while fewer than nine are picked.
 */
public class SceneDietImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SceneDietImageAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size() < 9 ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i < mList.size() ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_scene_diet_image, null);
        }
        ImageView image = (ImageView) view.findViewById(R.id.adapter_scene_diet_image);
        if (i < mList.size()) {
            RCImageShow.loadUrl(mList.get(i), image, RCImageShow.MODE_CROP, R.mipmap.c_img_food_record_zhanwei);
        } else {
            image.setImageResource(R.mipmap.c_ic_diet_add);
        }
        return view;
    }
}
