/*
 * Feeds a list of FileDTO entries to a list view, one row each, showing a cover image loaded from
 * getCoverUrl, the getFilename text and the getCount number. Rows are recycled through a ViewHold
 * tag, and each bind refills all three views from the entry at its position.
 */
package com.galrarix.app.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.photo.dto.FileDTO;
import com.galrarix.app.photo.smallPhoto.ImageLoader;
import com.zendaza.dongya.R;

import java.util.List;

public class PhotoLocationClassificationAdapter extends BaseAdapter {
    /**
     * Used as passed in; getCount calls size() on it, so it must be non-null before the list is
     * shown.
     */
    public List<FileDTO> fileDTOs;
    public Context mContext;

    /**
     * 相册选择图片适配器
     *
     * @param mContext
     * @param fileDTOs 列表
     */
    public PhotoLocationClassificationAdapter(Context mContext, List<FileDTO> fileDTOs) {
        this.mContext = mContext;
        this.fileDTOs = fileDTOs;
    }

    @Override
    public int getCount() {
        return fileDTOs.size();
    }

    @Override
    public Object getItem(int position) {
        return fileDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            ViewHold newHolder = new ViewHold();
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_photo_list_adapter, null);
            newHolder.textView = (TextView) view.findViewById(R.id.activity_choose_photo_list_adapter_textshow);
            newHolder.photo_number = (TextView) view.findViewById(R.id.activity_choose_photo_list_adapter_filenumber);
            newHolder.imageView = (ImageView) view.findViewById(R.id.activity_choose_photo_list_adapter_imageshow);
            view.setTag(newHolder);
        }
        // Both new and recycled rows carry their holder as a tag, so this single lookup serves
        // either case.
        ViewHold holder = (ViewHold) view.getTag();

        String filename = fileDTOs.get(position).getFilename();
        holder.imageView.setImageResource(R.mipmap.queshentu_big_bg);
        ImageLoader.getInstance().loadImage(fileDTOs.get(position).getCoverUrl(),holder.imageView);
        holder.textView.setText(filename);
        // Appending an empty string turns the int into text, because TextView.setText with a bare
        // int would treat it as a string resource id.
        holder.photo_number.setText(fileDTOs.get(position).getCount() + "");

        return view;
    }


    class ViewHold {
        private ImageView imageView;
        private TextView textView;
        private TextView photo_number;
    }


}
