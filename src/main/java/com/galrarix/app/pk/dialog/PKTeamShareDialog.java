/*
 * Shows a result card for a team that won a contest and lets the user share it. The constructor
 * stores only the reward, step count and contest id. onCreate inflates the layout, and initView
 * fills the fixed card text. initShareView then builds the share title, text and link, creates the
 * ShareUtil, and wires the four share buttons. Each button sets its type code, shares, and closes
 * the dialog.
 */
package com.galrarix.app.pk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.manger.ApplicationController;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.manger.BaseDialog;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.zendaza.dongya.R;

public class PKTeamShareDialog extends BaseDialog {
    private TextView pk_ranking_bottom_tv;
    private TextView pk_ranking_bottom_money;
    private TextView pk_ranking_bottom_result;
    private ImageView circle_share_delcet;
    private ShareUtil shareUtil;
    private String content;
    private String team_title;
    private String image = "/app/icon.png";
    private String web_url;
    /**
     * Inserted verbatim into the card and the share text; a null value appears as "null".
     */
    private String reward;
    private ImageView pk_ranking_bottom_back;
    private ImageView share_qq;
    private ImageView share_qq_space;
    private ImageView share_weixin;
    private ImageView share_pyq;
    private String walk_number;
    private int pk_id;

    /**
     * Only stores the arguments; the views are filled in onCreate.
     */
    public PKTeamShareDialog(Activity mContext, String reward, String walk_number, int pk_id) {
        super(mContext);
        this.reward = reward;
        this.walk_number = walk_number;
        this.pk_id = pk_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_team_pk_share);
        // initShareView creates shareUtil itself, so the two calls can run in either order, but
        // share clicks only work once initShareView has run.
        initView();
        initShareView();
    }

    private void initView() {
        pk_ranking_bottom_tv = (TextView) findViewById(R.id.pk_ranking_bottom_tv);
        pk_ranking_bottom_money = (TextView) findViewById(R.id.pk_ranking_bottom_money);
        pk_ranking_bottom_result = (TextView) findViewById(R.id.pk_ranking_bottom_result);
        circle_share_delcet = (ImageView) findViewById(R.id.pk_ranking_bottom_back);
        pk_ranking_bottom_back = (ImageView) findViewById(R.id.pk_ranking_bottom_back);
        // The card text is fixed and has no rank, unlike the personal result card.
        pk_ranking_bottom_tv.setText("在团队对抗赛中，我所在的团队获胜");
        pk_ranking_bottom_money.setText("+ " + reward);
        // The step count is printed as given; for walk_number "12000" the line reads "3天 12000步".
        pk_ranking_bottom_result.setText("3天 " + walk_number + "步");
        // The back image only dismisses the dialog.
        pk_ranking_bottom_back.setOnClickListener(new View.OnClickListener() {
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

        // Content and title are fixed here once, so later changes to the reward or steps are not
        // shared.
        content = "我参加了团队对抗赛，赚了" + reward + "金币,快来围观吧～";
        team_title = "我三天走了" + walk_number + "步,赚了" + reward + "金币";
        // For pk_id 5 and last user id 7, the link is baseUrl + "pk/team/share/5/?uid=7", with no
        // separator added after baseUrl.
        web_url = ApplicationController.baseUrl + "pk/team/share/" + pk_id + "/?uid=" + PreferncesBasicInfo.getLastUserId();

        // Created here, after the layout is set, so mContext is used only once the dialog exists;
        // setShareInfo must follow it before any click.
        shareUtil = new ShareUtil(mContext);
        shareUtil.setShareInfo(team_title, web_url, content, R.mipmap.ic_dongya);
        // The type codes 2, 0, 1 and 3 match those of the other share dialogs, and each click
        // dismisses after sharing.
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

    }

}
