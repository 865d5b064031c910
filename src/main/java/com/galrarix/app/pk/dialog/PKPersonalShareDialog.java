/*
 * Builds and shows a result card for one player's finish in a walking contest, and lets the player
 * share it. The constructor only stores the rank, reward, step count and contest id. onCreate
 * inflates the layout and creates the ShareUtil, then initView fills the card and initShareView
 * sets up sharing. initShareView builds the share text and link once and hands them to ShareUtil.
 * After that, each share button only picks a share type code, calls share(), and closes the
 * dialog.
 */
package com.galrarix.app.pk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.base.ImageLoader;
import com.galrarix.manger.BaseDialog;
import com.galrarix.lib.base.view.CircleImageView;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

public class PKPersonalShareDialog extends BaseDialog {
    /**
     * Picks the rank image and goes into every rank text; only 1, 2 and 3 get their own image.
     */
    private int ranking_number;
    private ImageView pk_ranking_iv;
    private TextView pk_ranking_tv;
    private ImageView pk_ranking_back;
    private ImageView share_qq;
    private ImageView share_qq_space;
    private ImageView share_weixin;
    private TextView pk_ranking_bottom_tv;
    private TextView pk_ranking_bottom_money;
    private TextView pk_ranking_bottom_result;
    private ShareUtil shareUtil;
    private String content;
    private String team_title;
    private String image;
    private String web_url;
    private ImageView share_pyq;
    private ImageView circle_share_delcet;
    private CircleImageView user_head;
    private int pk_id;

    /**
     * Both are inserted verbatim by string concatenation, so a null value would show up as the
     * text "null" on the card and in the share text.
     */
    private String reward;
    private String walk_number;

    /**
     * Only stores the arguments; no view is looked up until onCreate, so the card cannot be filled
     * before the dialog is created.
     */
    public PKPersonalShareDialog(Activity mContext, int ranking_number, String reward, String walk_number, int pk_id) {
        super(mContext);
        this.ranking_number = ranking_number;
        this.reward = reward;
        this.walk_number = walk_number;
        this.pk_id = pk_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_pk_share);
        // Must run before initShareView, which calls setShareInfo on this instance; reversing the
        // two steps would dereference a null shareUtil.
        shareUtil = new ShareUtil(mContext);
        initView();
        initShareView();
    }

    private void initView() {
        pk_ranking_iv = (ImageView) findViewById(R.id.pk_ranking_iv);
        pk_ranking_tv = (TextView) findViewById(R.id.pk_ranking_tv);
        pk_ranking_back = (ImageView) findViewById(R.id.pk_ranking_back);
        user_head = (CircleImageView) findViewById(R.id.pk_user_head_portrait_iv);
        pk_ranking_bottom_tv = (TextView) findViewById(R.id.pk_ranking_bottom_tv);
        pk_ranking_bottom_money = (TextView) findViewById(R.id.pk_ranking_bottom_money);
        pk_ranking_bottom_result = (TextView) findViewById(R.id.pk_ranking_bottom_result);
        circle_share_delcet = (ImageView) findViewById(R.id.pk_ranking_center_bg);
        // Any rank outside 1 to 3, including 0 or a negative value, falls to the last branch; for
        // example, rank 4 shows ic_share_flower.
        if (ranking_number == 1) {
            pk_ranking_iv.setImageResource(R.mipmap.ic_share_first);
        } else if (ranking_number == 2) {
            pk_ranking_iv.setImageResource(R.mipmap.ic_open_ranking_second);
        } else if (ranking_number == 3) {
            pk_ranking_iv.setImageResource(R.mipmap.ic_open_ranking_third);
        } else {
            pk_ranking_iv.setImageResource(R.mipmap.ic_share_flower);
        }
        // The rank is passed as a String, so the format resource needs a placeholder that accepts
        // a string; a %d placeholder would throw IllegalFormatConversionException.
        pk_ranking_tv.setText(String.format(mContext.getString(R.string.task_pk_share_ranking_tv), ranking_number + ""));

        // The portrait comes from the stored user info as read at this moment, not from any
        // argument of this dialog.
        ImageLoader.loadImage(PreferncesUserInfo.getUserInfo().getPortrait(), user_head, 1);
        pk_ranking_bottom_tv.setText("我获得了走步公开赛的第" + ranking_number + "名");
        pk_ranking_bottom_money.setText("+ " + reward);
        pk_ranking_bottom_result.setText("3天 " + walk_number + "步");
        ((TextView) findViewById(R.id.pk_ranking_bottom_text)).setText("哈哈哈 来赞美我吧");
        // The back image only dismisses; it does not share.
        pk_ranking_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initShareView() {
        share_qq = (ImageView) findViewById(R.id.pk_share_qq);
        share_qq_space = (ImageView) findViewById(R.id.pk_share_space);
        share_weixin = (ImageView) findViewById(R.id.pk_share_weixin);
        share_pyq = (ImageView) findViewById(R.id.pk_share_pyq);

        // Built once when the dialog is created, so later changes to the rank, reward or steps are
        // not reflected in what gets shared.
        content = "我参加了走步公开赛，获得了第" + ranking_number + "名哦～来赞美我吧...";
        team_title = "我三天走了" + walk_number + "步,赚了" + reward + "金币";
        image = "/app/icon.png";
        // The path is appended straight after baseUrl with no separator added; for pk_id 12 and
        // last user id 7 the link is baseUrl + "pk/person/share/12/?uid=7".
        web_url = ApplicationController.baseUrl + "pk/person/share/" + pk_id + "/?uid=" + PreferncesBasicInfo.getLastUserId();


        // Set once before any listener is attached, so all four buttons share the same title, link
        // and text, and differ only in the type code they pass.
        shareUtil.setShareInfo(team_title, web_url, content, R.mipmap.ic_dongya);
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button sets its type code, shares, then dismisses; the codes used are
                // 2, 0, 1 and 3 for the four buttons.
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
        // Tapping the centre background view closes the dialog without sharing.
        circle_share_delcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
