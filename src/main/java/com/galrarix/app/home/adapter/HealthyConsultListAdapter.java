/*
 * Shows a list of HealthClassroomDTO items as rows of fragment_home_task_listitem. getView
 * inflates a row only when none is recycled and caches its four children in a ViewHolder tag. It
 * then binds the thumbnail through ImageLoader with a placeholder image, the title, the read count
 * and one tag chip per type name.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.app.home.dto.HealthClassroomDTO;
import com.galrarix.base.ImageLoader;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class HealthyConsultListAdapter extends BaseAdapter {
    /**
     * Held by reference, so positions passed to getItem and getView must be below its current
     * size.
     */
    private ArrayList<HealthClassroomDTO> mDatas;

    private LayoutInflater inflater;
    private Context context;

    public HealthyConsultListAdapter(ArrayList<HealthClassroomDTO> mDatas,
                                     Context context) {
        this.mDatas = mDatas;
        this.context = context;
        // LayoutInflater.from is static, so this call through the still-null field just builds the
        // inflater from context.
        inflater = inflater.from(context);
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
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot set to false applies the parent's layout
            // params without adding the row to it.
            convertView = inflater.inflate(R.layout.fragment_home_task_listitem,parent, false);// 导入新布局
            holder = new ViewHolder();
            holder.iv_item_consult_img = (ImageView) convertView.findViewById(R.id.iv_item_consult_img);
            holder.iv_item_consult_title = (TextView) convertView.findViewById(R.id.iv_item_consult_title);
            holder.ll_item_consult_tag = (LinearLayout) convertView.findViewById(R.id.ll_item_consult_tag);
            holder.iv_item_consult_count = (TextView) convertView.findViewById(R.id.iv_item_consult_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthClassroomDTO classroomData = mDatas.get(position);
        ImageLoader.display(classroomData.getThumbnail(), holder.iv_item_consult_img, 4, R.mipmap.img_home_occupied_classroom_holder);
        holder.iv_item_consult_title.setText(classroomData.getTitle());
        holder.iv_item_consult_count.setText(classroomData.getReadNum());
        //添加标签
        holder.ll_item_consult_tag.removeAllViews();
        // The tag row is emptied first because a recycled row still holds the chips of its earlier
        // item. Then one include_textview_shop_list chip is added per type name, so three names
        // give three chips.
        for(int i = 0; i < classroomData.getTypeNameList().size();i++){
            View view = inflater.inflate(R.layout.include_textview_shop_list, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_home_tag);
            textView.setText(classroomData.getTypeNameList().get(i));
            holder.ll_item_consult_tag.addView(view);
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the row children that getView
     * looks up once.
     */
    static class ViewHolder {
        ImageView iv_item_consult_img;//图片
        TextView iv_item_consult_title;//课程名称
        TextView iv_item_consult_count;//热度
        LinearLayout ll_item_consult_tag;//标签

    }

}
