/*
 * Supplies the pages of a full-screen image pager, one per path or URL string, inflating a fresh
 * page view for each position and handing that view back as the page key. In local mode a GIF path
 * is played through a GifDrawable, and any other path goes to PhotoAlbumUtil.fileShowImage. In
 * network mode a cached small version, if present on disk, is shown while ImageDownUtil fetches
 * the full image. The listener callbacks then hide the progress bar and the preview as the load
 * ends. Tapping any page finishes the host activity.
 */
package com.galrarix.app.photo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galrarix.app.photo.smallPhoto.ImageLoader;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.photo.util.PhotoAlbumUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.other.photoview.PhotoView;
import com.zendaza.dongya.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PhotoLocationPreviewAdapter extends PagerAdapter {
    Activity mContext;
    private List<String> sDrawables;
    private LayoutInflater mInflater;
    /**
     * Chosen once in the constructor: true treats every entry as a remote URL, false as a local
     * file path.
     */
    private boolean isNetwork = false;

    public PhotoLocationPreviewAdapter(List<String> sDrawables, Activity context, boolean is) {
        super();
        this.sDrawables = sDrawables;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        isNetwork = is;
    }

    @Override
    public int getCount() {
        return sDrawables.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Pages are not recycled; each call inflates a new view, which destroyItem later removes
        // from the container.
        View view = mInflater.inflate(R.layout.activity_choose_photo_listshow_adapter, null);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoalbum_listimage_icon);
        final ImageView smallImage = (ImageView) view.findViewById(R.id.photoalbum_listimage_icon_small);
        final GifImageView gifView = (GifImageView) view.findViewById(R.id.photoalbum_listimage_icon_power);
        final View progressBar = view.findViewById(R.id.photoalbum_listimage_progressBar);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A tap anywhere on the page closes the preview by finishing the activity passed in.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        // Local mode. Whatever getExtensionNames returns is trimmed and lowercased before
        // comparing, so " GIF" still matches "gif" and the file is decoded as an animated drawable
        // instead of a still image.
        if (!isNetwork) {
            //本地图片
            if (PhotoAlbumUtil.getExtensionNames(sDrawables.get(position)).trim().toLowerCase().equals("gif")) {
                photoView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                // If the GIF cannot be read, the exception is only printed and the GIF view stays
                // empty, while the photo view remains hidden.
                try {
                    final GifDrawable myGifDrawable = new GifDrawable(sDrawables.get(position));
                    gifView.setImageDrawable(myGifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                photoView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
                PhotoAlbumUtil.fileShowImage(sDrawables.get(position), photoView, PhotoAlbumUtil.Type_Small);
            }
        } else {
            if (PhotoAlbumUtil.getExtensionNames(sDrawables.get(position)).trim().toLowerCase().equals("gif")) {
                photoView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                // Looks for a small version under the path getPathFromUrls derives with
                // IMAGE_TYPE_NINE, and loads it into smallImage only if that file already exists.
                File file = new File(ImageDownUtil.getPathFromUrls(sDrawables.get(position), ImageDownUtil.IMAGE_TYPE_NINE));
                DYUtilLog.d("gif图片－取小图片是否有：" + file.isFile() + " － " + file.getPath());
                if (file.isFile()) {
                    ImageLoader.getInstance().loadImage(file.getPath(), smallImage);
                }
                // The GIF is downloaded with IMAGE_TYPE_NONE into gifView. The callbacks below
                // show the progress bar and preview on start, and hide the progress bar on failure
                // or cancel.
                ImageDownUtil.downLoaderImageFromUrl(sDrawables.get(position), gifView, ImageDownUtil.IMAGE_TYPE_NONE, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        DYUtilLog.d("gif图片－" + imageUri + " －开始");
                        smallImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        DYUtilLog.d("gif图片－" + imageUri + " －完成");
                        progressBar.setVisibility(View.GONE);
                        smallImage.setVisibility(View.GONE);
                        // A decoded Bitmap holds only one frame, so the animation is rebuilt from
                        // the file Universal Image Loader stored in its disk cache under the same
                        // URI.
                        File gifFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(imageUri);
                        String filenPath = gifFile.getPath();
                        // Only a non-null bitmap delivered to a GifImageView gets the drawable;
                        // otherwise nothing further is set on the view.
                        if (loadedImage != null) {
                            if (view instanceof GifImageView) {
                                try {
                                    final GifDrawable myGifDrawable = new GifDrawable(
                                            filenPath);
                                    ((GifImageView) view).setImageDrawable(myGifDrawable);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                gifView.setVisibility(View.GONE);
                // Uses the same preview lookup as the GIF branch, then fetches the full image into
                // photoView with IMAGE_TYPE_ALBUM.
                File file = new File(ImageDownUtil.getPathFromUrls(sDrawables.get(position), ImageDownUtil.IMAGE_TYPE_NINE));
                DYUtilLog.d("图片－取小图片是否有：" + file.isFile() + " － " + file.getPath());
                if (file.isFile()) {
                    ImageLoader.getInstance().loadImage(file.getPath(), smallImage);
                }
                ImageDownUtil.downLoaderImageFromUrl(sDrawables.get(position), photoView, ImageDownUtil.IMAGE_TYPE_ALBUM, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        DYUtilLog.d("图片－" + imageUri + " －开始");
                        progressBar.setVisibility(View.VISIBLE);
                        smallImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        DYUtilLog.d("图片－" + imageUri + " －Failed");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        DYUtilLog.d("图片－" + imageUri + " －完成");
                        progressBar.setVisibility(View.GONE);
                        smallImage.setVisibility(View.GONE);
                        // The photo view is made visible only here, once the full bitmap has
                        // arrived, and the preview is hidden at the same moment.
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        DYUtilLog.d("图片－" + imageUri + " －Cancelled");
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the test is whether the view
        // and the key are the same object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }


    private class ViewHold {
        PhotoView photoView;
        GifImageView imageView;

    }

}
