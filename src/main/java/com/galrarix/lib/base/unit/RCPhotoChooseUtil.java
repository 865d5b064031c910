package com.galrarix.lib.base.unit;

import android.content.Context;

import com.galrarix.base.image.photo.ChooseAlbumListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Choosing photos from the phone's albums (the album screens): one for a head portrait, or up to
 * a number of them. The listener gets the chosen files' paths, an empty list when nothing was
 * chosen.
 */
public class RCPhotoChooseUtil {

    public interface ChooseAlbumListener {
        void over(java.util.List<String> paths);
    }

    private final Context mContext;
    private ChooseAlbumListener listener;

    public RCPhotoChooseUtil(Context context) {
        this.mContext = context;
    }

    public void goChooseHead(ChooseAlbumListener listener) {
        choose(true, 1, listener);
    }

    public void goChoose(int num, ChooseAlbumListener listener) {
        choose(false, num, listener);
    }

    private void choose(boolean head, int num, ChooseAlbumListener listener) {
        // One listener per instance: a second choice started before the first answers replaces it.
        this.listener = listener;
        // Registering only once, since EventBus throws on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ChooseAlbumListActivity.start3(mContext, head, num, null);
    }

    /** The album screens hand the choice back as a list of paths. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChosen(ArrayList<String> paths) {
        // Unregistered at the first list, so later ArrayList events on the bus, whoever posts
        // them, do not reach this listener.
        EventBus.getDefault().unregister(this);
        if (listener != null) {
            listener.over(paths);
        }
    }
}
