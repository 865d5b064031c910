/*
 * Offers four share targets for one bitmap given at construction, plus a close icon. The ShareUtil
 * is built in onCreate from the owning Activity. Each share icon logs the tap, then passes its own
 * type code and the bitmap to ShareUtil through a chained setShareType, setImageFromBitmap and
 * share call, and then dismisses. The close icon only dismisses.
 */
package com.galrarix.deviceplatform.app.scene.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.deviceplatform.R;
import com.galrarix.lib.base.manage.RCBaseDialog;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.sdk.share.share.ShareUtil;

public class SceneShareDialog extends RCBaseDialog {
    /**
     * Owning Activity, passed to ShareUtil when the dialog is created.
     */
    private Activity mContext;
    /**
     * The image sent by every share button; the same bitmap is reused on each tap.
     */
    private Bitmap mBitmap;
    private ShareUtil shareUtil;
    private ImageView share_qq, share_qq_space, share_weixin, share_pyq, circle_share_delcet;
    private int type;

    public SceneShareDialog(Activity cont, Bitmap bitmap) {
        super(cont);
        this.mBitmap = bitmap;
        this.mContext = cont;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene_share);
        // Created before initView so that the click handlers registered there have a ShareUtil to
        // call.
        shareUtil = new ShareUtil(mContext);
        initView();
    }

    private void initView() {
        share_qq = (ImageView) findViewById(R.id.run_share_qq);
        share_qq_space = (ImageView) findViewById(R.id.run_share_space);
        share_weixin = (ImageView) findViewById(R.id.run_share_weixin);
        share_pyq = (ImageView) findViewById(R.id.run_share_pyq);
        circle_share_delcet = (ImageView) findViewById(R.id.run_share_delcet);
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCLog.e("N3_shares", "====点击分享QQ======");
                // Each button passes a different type code (2 here, then 0, 1 and 3 below) to pick
                // the target; the chain sets the type and image before share() runs.
                shareUtil.setShareType(2).setImageFromBitmap(mBitmap).share();
                // Dismisses as soon as share() returns.
                dismiss();
            }
        });
        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCLog.e("N3_shares", "====点击分享WEIXIN======");
                shareUtil.setShareType(0).setImageFromBitmap(mBitmap).share();
                dismiss();
            }
        });
        share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCLog.e("N3_shares", "====点击分享PYQ======");
                shareUtil.setShareType(1).setImageFromBitmap(mBitmap).share();
                dismiss();
            }
        });
        share_qq_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RCLog.e("N3_shares", "====点击分享空间======");
                shareUtil.setShareType(3).setImageFromBitmap(mBitmap).share();
                dismiss();
            }
        });
        circle_share_delcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
