package com.galrarix.base.image.photo;

import android.content.Context;

import com.galrarix.base.image.photo.event.PhotoChooseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full size in PreviewPhotoActivity and hands what the user kept or chose there
 * back to the listener, once, when the preview closes.
 */
public class ImageViewer {

    private final Context context;
    private ArrayList<String> photos = new ArrayList<>();
    private ChooseOverListener listener;

    public ImageViewer(Context context) {
        this.context = context;
    }

    public ImageViewer setPhotos(List<String> photos) {
        // Copied, so later changes to the caller's list don't reach the preview.
        this.photos = new ArrayList<>(photos);
        return this;
    }

    public ImageViewer setListener(ChooseOverListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the pictures from position on; the user may delete them.
     */
    public void show(int position) {
        // Registered before the launch, so the event posted when the preview closes can't come too
        // early.
        listen();
        PreviewPhotoActivity.launchPreview(context, photos, position);
    }

    /**
     * Shows the pictures from position on so that the user may choose up to max of them,
     * starting with those already selected.
     */
    public void showForChoose(int position, List<String> selected, int max) {
        listen();
        PreviewPhotoActivity.launchChoose(context, photos, position, new ArrayList<>(selected), max);
    }

    private void listen() {
        // Without a listener nothing registers and the result is dropped; the check avoids
        // EventBus's error on registering an object twice.
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoChoose(PhotoChooseEvent event) {
        // Unregister first, so each show delivers at most one result and the bus no longer holds
        // the viewer.
        EventBus.getDefault().unregister(this);
        if (listener != null) {
            listener.chooseOver(event.getImageList(), event.isConfirmed());
        }
    }

    /**
     * The pictures kept or chosen, and whether the user confirmed them.
     */
    public interface ChooseOverListener {
        void chooseOver(List<String> chooseList, boolean isSubmit);
    }
}
