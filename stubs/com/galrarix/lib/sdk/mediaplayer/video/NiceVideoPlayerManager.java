/* Stand-in for the NiceVideoPlayer library's NiceVideoPlayerManager, which the app keeps in its own package (com.galrarix.lib.sdk.mediaplayer.video). */
package com.galrarix.lib.sdk.mediaplayer.video;

/**
 * The one video player that is playing, so that a screen can stop it when it leaves.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * The player takes the back key only in full screen, which this player has not: always false.
     */
    public boolean onBackPressd() {
        return false;
    }
}
