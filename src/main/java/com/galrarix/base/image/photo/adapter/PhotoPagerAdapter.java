package com.galrarix.base.image.photo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrarix.base.ImageLoader;

import java.util.List;

/**
 * One page per picture, fitted to the screen; an address or a file path.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final List<String> images;
    private final Context context;
    private final boolean isNetworkImage;

    public PhotoPagerAdapter(List<String> images, Context context, boolean isNetworkImage) {
        this.images = images;
        this.context = context;
        this.isNetworkImage = isNetworkImage;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Fitted whole within the page, keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadImage(images.get(position), imageView, 0);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is the page's own key: isViewFromObject compares against it and destroyItem
        // removes it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a removed or moved
        // picture leaves no stale page behind.
        return POSITION_NONE;
    }
}
