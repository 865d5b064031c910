package com.galrarix.base;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrarix.lib.base.unit.RCImageShow;

import java.io.File;

/**
 * The picture loader of the screens, under the names they call: each form loads through
 * RCImageShow (mode 1 a circle, 2 cropped, 3 rounded, other fitted; an optional placeholder).
 * A drawable id or a file path loads the same way as an address.
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        // Mode 0 gives the fitted form and placeholder 0 is passed on as it is.
        loadImage(url, imageView, 0, 0);
    }

    public static void loadImage(int resId, ImageView imageView) {
        // A drawable id goes straight to Glide, not through RCImageShow, so it gets no mode and no
        // placeholder.
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, int mode) {
        loadImage(url, imageView, mode, 0);
    }

    public static void loadImage(String url, ImageView imageView, int mode, int placeholder) {
        if (url != null && url.startsWith("/") && new File(url).exists()) {
            url = "file://" + url;
        }
        RCImageShow.loadUrl(url, imageView, mode, placeholder);
    }


    /**
     * Every overload below ends in the four-argument loadImage, so one change there reaches all of
     * them.
     */
    public static void loadImageWithHolder(String url, ImageView imageView, int mode, int placeholder) {
        loadImage(url, imageView, mode, placeholder);
    }

    public static void load(String url, ImageView imageView, int mode) {
        loadImage(url, imageView, mode, 0);
    }

    public static void load(String url, ImageView imageView, int mode, int placeholder) {
        loadImage(url, imageView, mode, placeholder);
    }

    public static void display(int resId, ImageView imageView) {
        loadImage(resId, imageView);
    }

    public static void display(String url, ImageView imageView, int mode) {
        loadImage(url, imageView, mode, 0);
    }

    public static void display(String url, ImageView imageView, int mode, int placeholder) {
        loadImage(url, imageView, mode, placeholder);
    }

    public static void displayImage(String url, ImageView imageView) {
        loadImage(url, imageView, 0, 0);
    }

    public static void displayImage(String url, ImageView imageView, int mode) {
        loadImage(url, imageView, mode, 0);
    }

    public static void displayImage(String url, ImageView imageView, int mode, int placeholder) {
        loadImage(url, imageView, mode, placeholder);
    }

    public static void displayImageSimple(String url, ImageView imageView, int mode) {
        loadImage(url, imageView, mode, 0);
    }

    /**
     * A list scroll listener that holds back picture loading while the list flings and resumes
     * it when the list rests; other events go on to the given listener, if any.
     */
    public static AbsListView.OnScrollListener getScrollListener(final Context context,
            final AbsListView.OnScrollListener listener) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pauses only while flinging; the idle and touch-scroll states resume loading.
                if (scrollState == SCROLL_STATE_FLING) {
                    // Pauses only the requests started for this same context.
                    Glide.with(context).pauseRequests();
                } else {
                    Glide.with(context).resumeRequests();
                }
                // The wrapped listener may be null; events then stop here.
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        };
    }
}
