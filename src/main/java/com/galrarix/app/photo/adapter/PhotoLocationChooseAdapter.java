/*
 * Backs a photo grid: each cell shows a placeholder, then loads the photo path at its position,
 * and, unless ishead is set, carries a tappable selection area whose select_no/select_ok icons
 * mirror whether that path is in the shared selected list. Taps are forwarded to the owning
 * PhotoLocationChooseActivity through selectPhoto(position), whose boolean result decides whether
 * a cell may turn selected. The adapter itself never edits either list.
 */
package com.galrarix.app.photo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrarix.app.photo.PhotoLocationChooseActivity;
import com.galrarix.app.photo.smallPhoto.ImageLoader;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class PhotoLocationChooseAdapter extends BaseAdapter {

    PhotoLocationChooseActivity context;
    private LayoutInflater mInflater;
    private ArrayList<String> mPhotos;
    /**
     * This is the list object the caller passes in, not a copy. It is read on every bind, so
     * changes the activity makes to it appear once the grid rebinds. It must be non-null whenever
     * ishead is false.
     */
    private ArrayList<String> mSelectedPhotos;
    /**
     * When true, the selection area is hidden and no click listener is attached, so the grid only
     * displays photos.
     */
    private boolean ishead;

    public PhotoLocationChooseAdapter(final PhotoLocationChooseActivity context, ArrayList<String> photos, ArrayList<String> selectedPhotos, boolean ishead) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        mPhotos = photos;
        mSelectedPhotos = selectedPhotos;
        this.ishead = ishead;
    }

    @Override
    public int getCount() {
        // A null photo list yields an empty grid rather than an exception, and getItem and getView
        // are only reached for positions below this count.
        if (mPhotos != null) {
            return mPhotos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_choose_photo_girdlist_adapter,
                    parent, false);
            holder = new ViewHolder();

            holder.select_no = (ImageView) convertView
                    .findViewById(R.id.ic_photo_select_no);
            holder.select_ok = (ImageView) convertView
                    .findViewById(R.id.ic_photo_select_ok);
            holder.select_photo_ll = (LinearLayout) convertView
                    .findViewById(R.id.select_photo_ll);
            holder.simpleDraweeView =  (ImageView) convertView
                    .findViewById(R.id.activity_choose_photo_grid_imageshow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Resetting to the placeholder first keeps a recycled cell from showing its previous photo
        // while the new one loads.
        holder.simpleDraweeView.setImageResource(R.mipmap.queshentu_big_bg);
        ImageLoader.getInstance().loadImage(mPhotos.get(position),holder.simpleDraweeView);
        if (ishead) {
            holder.select_photo_ll.setVisibility(View.GONE);
        } else {
            // The listener is replaced on every bind so it captures this call's position and
            // holder. A listener left from an earlier position on a recycled cell would toggle the
            // wrong photo.
            holder.select_photo_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting always flips the icons back and ignores selectPhoto's result.
                    // Selecting shows select_ok only when selectPhoto returns true, so the
                    // activity can refuse a selection.
                    if (holder.select_ok.getVisibility() == View.VISIBLE) {

                        holder.select_no.setVisibility(View.VISIBLE);
                        holder.select_ok.setVisibility(View.GONE);
                        context.selectPhoto(position);
                    } else {
                        if (!context.selectPhoto(position)) {
                            holder.select_no.setVisibility(View.VISIBLE);
                            holder.select_ok.setVisibility(View.GONE);
                        } else {
                            holder.select_no.setVisibility(View.GONE);
                            holder.select_ok.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });

            // Icon state is rebuilt from the selected list on each bind, because a recycled cell
            // still shows the icons of whichever photo it held before.
            if (mSelectedPhotos.contains(mPhotos.get(position))) {
                holder.select_no.setVisibility(View.GONE);
                holder.select_ok.setVisibility(View.VISIBLE);
            } else {
                holder.select_no.setVisibility(View.VISIBLE);
                holder.select_ok.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView select_no;
        public ImageView select_ok;
        private ImageView simpleDraweeView;
        private LinearLayout select_photo_ll;
    }
}
