/*
 * Shows a share sheet that invites others to a contest. The share content is fixed and depends
 * only on the from flag. Two title and link pairs are kept as fields, and from picks which pair
 * goes to ShareUtil once, while the view is set up. Each of the four share buttons then only
 * chooses a share type code, calls share(), and closes the dialog.
 */
package com.galrarix.app.pk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.manger.BaseDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

public class PKShareDialog extends BaseDialog {

    private ImageView share_qq;
    private ImageView share_qq_space;
    private ImageView share_weixin;
    private ImageView circle_share_delcet;
    private ShareUtil shareUtil;

    /**
     * Field initializers run during construction, so the user id in both links is read when the
     * dialog is built, not when it is shown or shared.
     */
    private String walk_url = "pk/person/share/?uid=" + PreferncesBasicInfo.getLastUserId();
    private String team_url = "pk/team/share/?uid=" + PreferncesBasicInfo.getLastUserId();
    private String content = "金币可兑换各种实物礼品哦～";
    private String walk_title = "和我一起参加走步公开赛吧～";
    private String team_title = "和我一起参加团队对抗赛吧～";
    private String image = "/app/icon.png";
    private String web_url;
    private ImageView share_pyq;


    /**
     * 0 selects the walk title and link; any other value, such as 1 or -1, selects the team pair.
     */
    private int from;

    public PKShareDialog(Activity mContext, int from) {
        super(mContext);
        this.mContext = mContext;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareUtil is created before initView because initView calls setShareInfo on it right
        // away.
        setContentView(R.layout.dialog_circle_share);
        shareUtil = new ShareUtil(mContext);
        initView();
    }

    private void initView() {
        share_qq = (ImageView) findViewById(R.id.circle_share_qq);
        share_qq_space = (ImageView) findViewById(R.id.circle_share_space);
        share_weixin = (ImageView) findViewById(R.id.circle_share_weixin);
        share_pyq = (ImageView) findViewById(R.id.circle_share_pyq);
        circle_share_delcet = (ImageView) findViewById(R.id.circle_share_delcet);
        // For from 0, web_url becomes baseUrl + "pk/person/share/?uid=" + the user id captured at
        // construction; no separator is added between baseUrl and the path.
        if (from == 0) {
            web_url = ApplicationController.baseUrl + walk_url;
        } else {
            web_url = ApplicationController.baseUrl + team_url;
        }
        // Tests the same flag as the link choice above, so the title always matches the link; both
        // share the same content text and icon.
        if (from == 0) {
            shareUtil.setShareInfo(walk_title, web_url, content, R.mipmap.ic_dongya);
        } else {
            shareUtil.setShareInfo(team_title, web_url, content, R.mipmap.ic_dongya);
        }
        // Each share button applies its type code (2, 0, 1 or 3), shares the content set above,
        // then dismisses.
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
        // Closes the sheet without sharing.
        circle_share_delcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
