package com.galrarix.base.image.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrarix.base.ImageLoader;
import com.galrarix.base.R;
import com.galrarix.base.image.photo.ChooseAlbumActivity;

import java.util.List;

/**
 * The grid of an album's pictures. Each cell has a check mark that marks the picture chosen
 * (through ChooseAlbumActivity.toggleSelection); head mode picks by tapping the cell, so it has
 * no marks.
 */
public class ChoosePhotoAdapter extends BaseAdapter {

    private final ChooseAlbumActivity activity;
    private final List<String> photos;
    private final List<String> selected;
    private final boolean isHeadMode;

    public ChoosePhotoAdapter(ChooseAlbumActivity activity, List<String> photos, List<String> selected,
            boolean isHeadMode) {
        this.activity = activity;
        this.photos = photos;
        this.selected = selected;
        this.isHeadMode = isHeadMode;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_choose_photo_grid, parent, false);
        }
        ImageLoader.loadImage(photos.get(position), (ImageView) convertView.findViewById(R.id.item_choose_photo_image), 2);
        final ImageView check = (ImageView) convertView.findViewById(R.id.item_choose_photo_check);
        check.setVisibility(isHeadMode ? View.GONE : View.VISIBLE);
        check.setSelected(selected.contains(photos.get(position)));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.toggleSelection(position)) {
                    check.setSelected(selected.contains(photos.get(position)));
                }
            }
        });
        return convertView;
    }
}
