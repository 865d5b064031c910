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
        // Held, not copied: it has to be the very list toggleSelection changes, or the marks won't
        // follow the taps.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_choose_photo_girdlist_adapter, parent, false);
        }
        ImageLoader.loadImage(photos.get(position), (ImageView) convertView.findViewById(R.id.activity_choose_photo_grid_imageshow), 2);
        final View checkArea = convertView.findViewById(R.id.select_photo_ll);
        final View unchecked = convertView.findViewById(R.id.ic_photo_select_no);
        final View checked = convertView.findViewById(R.id.ic_photo_select_ok);
        checkArea.setVisibility(isHeadMode ? View.GONE : View.VISIBLE);
        // Redrawn from selected on every bind, since the cell may be recycled from another
        // picture.
        showCheck(unchecked, checked, selected.contains(photos.get(position)));
        // A new listener on each bind captures this position, so a recycled cell never toggles the
        // picture it showed before.
        checkArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is redrawn only when toggleSelection reports a change; otherwise it
                // stays as it was.
                if (activity.toggleSelection(position)) {
                    showCheck(unchecked, checked, selected.contains(photos.get(position)));
                }
            }
        });
        return convertView;
    }

    private static void showCheck(View unchecked, View checked, boolean isChosen) {
        unchecked.setVisibility(isChosen ? View.GONE : View.VISIBLE);
        checked.setVisibility(isChosen ? View.VISIBLE : View.GONE);
    }
}
