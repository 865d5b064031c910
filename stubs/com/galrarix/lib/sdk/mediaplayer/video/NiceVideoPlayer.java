/* Stand-in for the NiceVideoPlayer library's NiceVideoPlayer, which the app keeps in its own package (com.galrarix.lib.sdk.mediaplayer.video). */
package com.galrarix.lib.sdk.mediaplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * A video player view: plays the video set up by its address in a VideoView, under its
 * controller (cover picture and title), when the controller is tapped.
 */
public class NiceVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private int playerType;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerType(int playerType) {
        // Stored but never read, unlike the library, where it picks IjkPlayer or the platform
        // MediaPlayer.
        this.playerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url), headers);
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        videoView.start();
    }

    void release() {
        videoView.stopPlayback();
    }
}
