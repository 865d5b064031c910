/*
 * Shows a share panel for one circle post. On creation it builds a share page address from the
 * post's cid and mid, and loads a fixed title, the post text and an image into a ShareUtil. Each
 * platform icon then shares with its own type code and closes the dialog, while the close icon
 * only dismisses.
 */
package com.galrarix.app.circle.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.app.circle.dto.CircleDynamicDTO;
import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

/**
 * 健康圈动态分享弹出框
 */
public class CircleShareDialog extends BaseDialog {

    private Activity mContext;
    private ImageView circle_share_delcet, share_qq, share_qq_space,
            share_weixin, share_pyq;
    private ShareUtil shareUtil;
    private String web_url;
    private CircleDynamicDTO shareDTO;

    public CircleShareDialog(Activity context, CircleDynamicDTO shareDTO) {
        super(context);
        this.mContext = context;
        this.shareDTO = shareDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_share);
        // ShareUtil must exist before initView runs, because initView both fills its share info
        // and captures it in the click listeners.
        shareUtil = new ShareUtil(mContext);
        if (!shareDTO.equals("")) {
            initView();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        share_qq = (ImageView) findViewById(R.id.circle_share_qq);
        share_qq_space = (ImageView) findViewById(R.id.circle_share_space);
        share_weixin = (ImageView) findViewById(R.id.circle_share_weixin);
        share_pyq = (ImageView) findViewById(R.id.circle_share_pyq);
        circle_share_delcet = (ImageView) findViewById(R.id.circle_share_delcet);

        // For example, a post with cid 5 and mid 42 gives baseUrl followed by
        // message/detail/share/?circle_id=5&message_id=42.
        web_url = ApplicationController.baseUrl
                + "message/detail/share/?circle_id="
                + shareDTO.getCid() + "&message_id="
                + shareDTO.getMid();

        // An empty message text is replaced by a resource string, so the share never carries a
        // blank description. In both branches the image is the post's pp value appended to
        // imageBaseUrl.
        if (shareDTO.getM().equals("")) {
            shareUtil
                    .setShareInfo("动吖健康-健康圈", web_url,
                            mContext.getString(R.string.dont_have_share_content),
                            ApplicationController.imageBaseUrl
                                    + shareDTO.getPp());
        } else {
            shareUtil.setShareInfo("动吖健康-健康圈", web_url, shareDTO.getM(),
                    ApplicationController.imageBaseUrl + shareDTO.getPp());
        }

        // Each platform listener sets its type code on the shared ShareUtil and shares at click
        // time, so the info set above applies to whichever icon is tapped. The dialog closes right
        // after the share is started.
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.setShareType(2).share();
                dismiss();
            }
        });
        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.setShareType(0).share();
                dismiss();
            }
        });
        share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.setShareType(1).share();
                dismiss();
            }
        });
        share_qq_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.setShareType(3).share();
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
