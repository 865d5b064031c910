/*
 * Supplies banner images to BannerLayout by handing each path and its target view to
 * RCImageShow.loadUrl in crop mode; the context argument goes unused.
 */
package com.galrarix.app.home.utils;

import android.content.Context;
import android.widget.ImageView;

import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.view.BannerLayout;

public class GlideImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {

        RCImageShow.loadUrl(path,imageView,RCImageShow.MODE_CROP);
    }
}
