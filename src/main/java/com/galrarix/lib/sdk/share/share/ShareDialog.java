package com.galrarix.lib.sdk.share.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 分享: shares one picture to WeChat, the moments, QQ or QQ space; each button shares once and
 * closes the dialog.
 */
public class ShareDialog extends BaseDialog {

    private Bitmap mBitmap;

    public ShareDialog(Context context, Bitmap bitmap) {
        // Shown at the bottom of the screen.
        super(context, R.style.MyDialogStyle, Gravity.BOTTOM);
        this.mBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene_share);
        // One ShareUtil serves all four buttons; each click sets its own type first.
        final ShareUtil shareUtil = new ShareUtil(mContext);
        // Order matters: a button's position is its share type, 0 WeChat chat, 1 moments, 2 QQ, 3
        // QQ space.
        int[] buttons = {R.id.run_share_weixin, R.id.run_share_pyq, R.id.run_share_qq, R.id.run_share_space};
        for (int i = 0; i < buttons.length; i++) {
            final int type = i;
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No web page is set, so this takes the picture path in share().
                    shareUtil.setShareType(type).setImageFromBitmap(mBitmap).share();
                    dismiss();
                }
            });
        }
        findViewById(R.id.run_share_delcet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
