/*
 * A dialog that sends an invitation text to a family member through one of three channels. The
 * channels are SMS, ShareUtil with share type 0, or an explicit share intent to a fixed package.
 * onCreate wires the buttons, creates ShareUtil and then runs initData, which builds the text from
 * the name, user and phone and hands it to ShareUtil. The onClick branches nearly all end in
 * finishActivity, which dismisses the dialog, closes an AddFamilyActivity host and opens
 * FamilySharedActivity.
 */
package com.galrarix.app.homepage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.homepage.AddFamilyActivity;
import com.galrarix.app.homepage.FamilySharedActivity;
import com.galrarix.base.third.share.util.ShareUtil;
import com.galrarix.utils.AppUtil;
import com.galrarix.utils.CursorUtil;
import com.galrarix.utils.ToastUtil;
import com.galrarix.manger.BaseDialog;
import com.zendaza.dongya.R;

public class FamilyShareSucessDialog extends BaseDialog implements
        View.OnClickListener {

    /**
     * mName starts the text, mUser names whose data is shared, and mPhone is both the SMS
     * recipient and the login number in the text.
     */
    private String mName, mUser, mPhone;

    private ShareUtil shareUtil;

    private TextView tv_dialog_share_sms, tv_dialog_share_weixin,
            tv_dialog_share_qq;
    private ImageView iv_add_attention_dismiss;

    /**
     * The text is built once in initData and reused by all three channels.
     */
    private String smsText;

    public FamilyShareSucessDialog(Activity context, String name, String user,
                                   String phone) {
        super(context, R.style.Dialog_Fullscreen, true);
        this.mName = name;
        this.mUser = user;
        this.mPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_success);
        tv_dialog_share_sms = (TextView) findViewById(R.id.tv_dialog_share_sms);
        tv_dialog_share_weixin = (TextView) findViewById(R.id.tv_dialog_share_weixin);
        tv_dialog_share_qq = (TextView) findViewById(R.id.tv_dialog_share_qq);
        iv_add_attention_dismiss = (ImageView) findViewById(R.id.iv_add_attention_dismiss);

        tv_dialog_share_sms.setOnClickListener(this);
        tv_dialog_share_weixin.setOnClickListener(this);
        tv_dialog_share_qq.setOnClickListener(this);
        iv_add_attention_dismiss.setOnClickListener(this);

        shareUtil = new ShareUtil(mContext);

        initData();
    }

    private void initData() {
        // String concatenation turns a null name, user or phone into the word "null" in the text.
        smsText = mName + "，我分享了" + mUser
                + "的血压血糖数据给你，你可以下载安心APP，用你的手机号码" + mPhone
                + "登录，在首页－关爱家人可以查看。点击下载" + "http://app.example/download/download.html";
        shareUtil.setShareContent(smsText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_share_sms:
                // The text is sent to mPhone, the same number quoted inside it.
                CursorUtil.sendSms(mContext, smsText, mPhone);
                finishActivity();
                break;
            case R.id.tv_dialog_share_weixin:
                // Share type 0 is set on ShareUtil just before share is called.
                shareUtil.setShareType(0).share();
                finishActivity();
                break;
            case R.id.tv_dialog_share_qq:
                // If the package is missing, a toast is shown, but finishActivity still runs
                // afterwards.
                if (!AppUtil.isAppInstalled(mContext,
                        "com.tencent.mobileqq")) {
                    ToastUtil.showToast(mContext, "尚未安装QQ，请先安装QQ", false);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, smsText);
                    intent.setType("text/plain");
                    try {
                        // The explicit class name is set, and the intent is then wrapped in a
                        // chooser.
                        intent.setClassName("com.tencent.mobileqq",
                                "com.tencent.mobileqq.activity.JumpActivity");
                        Intent chooser = Intent.createChooser(intent, "选择分享途径");
                        // A null chooser leaves the switch through break, skipping finishActivity,
                        // so the dialog stays open.
                        if (chooser == null) {
                            break;
                        }
                        mContext.startActivity(chooser);

                    } catch (Exception e) {
                        // If the try fails, the intent is started directly; this call is outside
                        // the try, so its own exception propagates.
                        mContext.startActivity(intent);
                    }
                }
                finishActivity();
                break;
            case R.id.iv_add_attention_dismiss:
                finishActivity();
                break;

            default:
                break;
        }
    }

    /**
     * Dismiss comes first, then the host is closed only if it is an AddFamilyActivity.
     */
    private void finishActivity() {
        this.dismiss();
        if (mContext instanceof AddFamilyActivity) {
            ((AddFamilyActivity) mContext).finishActivity();
        }
        // FamilySharedActivity opens whatever the host type is.
        FamilySharedActivity.goActivity(mContext);
    }
}
