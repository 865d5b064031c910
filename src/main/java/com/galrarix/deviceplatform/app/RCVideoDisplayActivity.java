package com.galrarix.deviceplatform.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrarix.deviceplatform.R;
import com.galrarix.lib.base.config.RCBaseConfig;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.statuscolor.RCStatusColorHelper;
import com.galrarix.lib.sdk.mediaplayer.video.NiceVideoPlayer;
import com.galrarix.lib.sdk.mediaplayer.video.NiceVideoPlayerManager;
import com.galrarix.lib.sdk.mediaplayer.video.TxVideoPlayerController;

/**
 * 视频播放
 */
public class RCVideoDisplayActivity extends RCBaseActivity {

    private String title;
    private String image;
    private String url;
    private int length;
    private NiceVideoPlayer mNiceVideoPlayer;

    /**
     * 页面跳转
     *
     * @param context 上下文
     * @param title   视频名称
     * @param image   视频封面图
     * @param url     视频url
     * @param length  视频长度
     */
    public static void goActivity(Context context,
                                  String title,
                                  String image,
                                  String url,
                                  int length) {
        // These extra keys must match the ones onCreate reads, or the fields come back null or 0.
        Intent it = new Intent(context, RCVideoDisplayActivity.class);
        it.putExtra("title", title);
        it.putExtra("image", image);
        it.putExtra("url", url);
        it.putExtra("length", length);
        context.startActivity(it);
    }

    private void init() {
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(222);
        // By this point onCreate has already turned url into a full address.
        mNiceVideoPlayer.setUp(this.url, null);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        // The cover image is cropped into the controller's image view, with
        // R.mipmap.ic_transparency passed as its fallback drawable.
        RCImageShow.loadUrl(image, controller.imageView(), RCImageShow.MODE_CROP, R.mipmap.ic_transparency);
        mNiceVideoPlayer.setController(controller);

        // The on-screen back button finishes the activity directly and skips the manager check in
        // onBackPressed.
        findViewById(R.id.nice_video_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // If the manager consumes the press, the activity stays open; otherwise the default back
        // handling runs.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNotAddHead(true);
        // The layout must be set before init, because init looks up views by id.
        setContentView(R.layout.activity_video_display);

        this.title = getIntent().getStringExtra("title");
        this.image = getIntent().getStringExtra("image");
        // The url extra is required: a missing one makes the startsWith checks below throw.
        this.url = getIntent().getStringExtra("url");
        // 相对路径补全为完整地址
        if (!this.url.startsWith("http://") && !this.url.startsWith("https://")) {
            this.url = RCBaseConfig.getImageURL(this.url);
        }
        // This defaults to 0 when the caller passed no length.
        this.length = getIntent().getIntExtra("length", 0);
        // init runs after the url is resolved, so the player receives the completed address.
        init();
        RCStatusColorHelper.statusBarLightMode(mContext, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs on every stop, not only on finish, so leaving for another screen also releases
        // the player.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
