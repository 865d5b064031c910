/*
 * Shows a share sheet with four platform icons and a close icon. Tapping a platform sends the
 * title, link and text through ShareUtil and then dismisses the dialog. The constructor only
 * stores its arguments. ShareUtil is built in onCreate from mContext, and the share info is set
 * once in initView. initView must run after setContentView so that findViewById can find the
 * icons.
 */
package com.galrarix.app.home.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class FindActivityShareDialog extends BaseDialog {

    private ShareUtil shareUtil;
    private ImageView share_qq,share_qq_space,share_weixin,share_pyq,circle_share_delcet;
    private String content,web_url,title;

    /**
     * Values are stored as given; nothing here checks them for null.
     */
    public FindActivityShareDialog(Activity context,String title,String content,String web_url) {
        super(context);
        this.content=content;
        this.title=title;
        this.content=content;
        this.web_url=web_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, which calls setShareInfo on it. Swapping these two steps would
        // leave shareUtil null when initView uses it.
        shareUtil = new ShareUtil(mContext);
        setContentView(R.layout.fragment_find_activity_share_dialog);
        initView();
    }

    private void initView(){
        share_qq= (ImageView) findViewById(R.id.find_activity_share_qq);
        share_qq_space= (ImageView) findViewById(R.id.find_activity_share_space);
        share_weixin= (ImageView) findViewById(R.id.find_activity_share_weixin);
        share_pyq= (ImageView) findViewById(R.id.find_activity_share_pyq);
        circle_share_delcet= (ImageView) findViewById(R.id.find_activity_share_delcet);
        // The shared title is a fixed prefix plus the caller's title, with the launcher icon as
        // the thumbnail.
        shareUtil.setShareInfo("乐跑生活-"+title, web_url, content, R.mipmap.ic_launcher);
        // platform codes: 0 WeChat, 1 WeChat moments, 2 QQ, 3 QQ zone
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setShareType returns the same ShareUtil, so share can be chained onto it. The
                // type is set right before each share because all four buttons use one instance.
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
        // Closes the dialog without sharing.
        circle_share_delcet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
