package com.galrarix.base.image.photo;

import android.content.Context;

import com.galrarix.lib.base.unit.RCPhotoChooseUtil;

import java.util.List;

/**
 * Picking photos for a post (up to a number) or one for a head portrait: show() opens the album
 * screens, and the listener gets the chosen files' paths.
 */
public class PhotoPickerDialog {

    /**
     * The same object serves as the album chooser's listener, so it also has to handle
     * ChooseAlbumListener's callbacks.
     */
    public interface PhotoSelectListener extends RCPhotoChooseUtil.ChooseAlbumListener {
        void over(List<String> paths);
    }

    private final Context context;
    private final boolean head;
    private final int maxCount;
    private final PhotoSelectListener listener;

    public PhotoPickerDialog(Context context, int maxCount, PhotoSelectListener listener) {
        this(context, false, maxCount, listener);
    }

    public PhotoPickerDialog(Context context, boolean head, PhotoSelectListener listener) {
        // Head mode fixes the count at 1; show() then calls goChooseHead, which takes no count.
        this(context, head, 1, listener);
    }

    private PhotoPickerDialog(Context context, boolean head, int maxCount, PhotoSelectListener listener) {
        this.context = context;
        this.head = head;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    public void show() {
        RCPhotoChooseUtil chooser = new RCPhotoChooseUtil(context);
        if (head) {
            chooser.goChooseHead(listener);
        } else {
            chooser.goChoose(maxCount, listener);
        }
    }
}
