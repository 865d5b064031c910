package com.galrarix.app.healthy.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.healthy.AddFamilyActivity;
import com.galrarix.app.healthy.FamilySharedActivity;
import com.galrarix.lib.base.unit.RCAndroid;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.lib.sdk.share.share.ShareUtil;
import com.galrarix.manger.BaseDialog;
import com.galrarix.sdk.shop.R;
import com.galrarix.unit.PhoneContactUtil;

/**
 * A full-screen dialog, shown after family sharing succeeds, that builds one invitation text from
 * a name, a user and a phone number and sends it by SMS, through ShareUtil, or to QQ. Each handled
 * click, including the close icon, ends in finishActivity, which dismisses the dialog, finishes an
 * AddFamilyActivity host and opens FamilySharedActivity.
 */
public class FamilyShareSucessDialog extends BaseDialog implements View.OnClickListener {


    /**
     * These three values are placed into the invitation text; mPhone is also the SMS destination.
     */
    private String mName;
    private String mUser;
    private String mPhone;

    private TextView tv_dialog_share_sms;
    private TextView tv_dialog_share_weixin;
    private TextView tv_dialog_share_qq;
    private ImageView iv_add_attention_dismiss;

    /**
     * Built once in initData and reused by all three share channels.
     */
    private String smsText;
    private ShareUtil shareUtil;

    public FamilyShareSucessDialog(Activity context, String mName, String mUser, String mPhone) {
        super(context, R.style.RC_Dialog_Fullscreen, true);
        this.mName = mName;
        this.mUser = mUser;
        this.mPhone = mPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zendaza.dongya.R.layout.dialog_family_share_success);
        tv_dialog_share_sms = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_share_sms);
        tv_dialog_share_weixin = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_share_weixin);
        tv_dialog_share_qq = (TextView) findViewById(com.zendaza.dongya.R.id.tv_dialog_share_qq);
        iv_add_attention_dismiss = (ImageView) findViewById(com.zendaza.dongya.R.id.iv_add_attention_dismiss);

        tv_dialog_share_sms.setOnClickListener(this);
        tv_dialog_share_weixin.setOnClickListener(this);
        tv_dialog_share_qq.setOnClickListener(this);
        iv_add_attention_dismiss.setOnClickListener(this);

        // Must be created before initData, which passes the text to it.
        shareUtil = new ShareUtil((Activity) mContext);
        initData();
    }

    private void initData() {
        smsText = mName + "，我分享了" + mUser + "的血压血糖数据给你，你可以下载" +
                "动吖健康APP，用你的手机号码" + mPhone + "登录，在首页－关爱家人可以查看。点击下载http://download" +
                ".example/download/download.html";
        // Stores the text in ShareUtil so the later share() call sends it.
        shareUtil.setContext(smsText);
    }


    /**
     * Only the default case and a null chooser return without reaching finishActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zendaza.dongya.R.id.tv_dialog_share_sms:
                PhoneContactUtil.sendMessage(mContext, smsText, mPhone);
                break;
            case com.zendaza.dongya.R.id.tv_dialog_share_weixin:
                shareUtil.setShareType(0).share();
                break;
            case com.zendaza.dongya.R.id.tv_dialog_share_qq:
                // When QQ is not installed, a toast is shown and the break still reaches
                // finishActivity, so the dialog closes.
                if (!RCAndroid.isDownload(mContext, "com.tencent.mobileqq")) {
                    RCToast.Center(mContext, "尚未安装QQ，请先安装QQ", false);
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, smsText);
                    intent.setType("text/plain");
                    // Targets a fixed QQ activity wrapped in a chooser; if anything throws, the
                    // explicit intent is started directly without the chooser.
                    try {
                        intent.setClassName("com.tencent.mobileqq", "com" +
                                ".tencent.mobileqq" +
                                ".activity.JumpActivity");
                        Intent it = Intent.createChooser(intent, "选择分享途径");
                        if (it == null) {
                            return;
                        }
                        mContext.startActivity(it);
                    } catch (Exception e) {
                        mContext.startActivity(intent);
                    }
                    break;
                }
            // The close icon does nothing else, so closing also leads to the shared-family screen.
            case com.zendaza.dongya.R.id.iv_add_attention_dismiss:
                break;
            default:
                return;
        }
        finishActivity();
    }

    /**
     * Dismisses, finishes the host only when it is an AddFamilyActivity, then opens
     * FamilySharedActivity in every case.
     */
    private void finishActivity() {
        dismiss();
        if (mContext instanceof AddFamilyActivity) {
            ((AddFamilyActivity) mContext).finishActivity();
        }
        FamilySharedActivity.goActivity(mContext);
    }

}
