package com.galrarix.base.image.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.base.R;
import com.galrarix.base.image.photo.model.AlbumInfo;

import java.util.List;

/**
 * Rows of the album list: cover, name and count.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AlbumInfo> albums;

    public AlbumListAdapter(Context context, List<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: inflate only when no old row is offered, then reset every field, so
        // no row keeps a previous album's text or cover.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_photo_list_adapter, parent, false);
        }
        AlbumInfo album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.activity_choose_photo_list_adapter_textshow)).setText(album.getName());
        ((TextView) convertView.findViewById(R.id.activity_choose_photo_list_adapter_filenumber)).setText(album.getCount());
        ImageLoader.loadImage(album.getCoverPath(), (ImageView) convertView.findViewById(R.id.activity_choose_photo_list_adapter_imageshow), 2);
        return convertView;
    }
}
