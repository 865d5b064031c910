/*
 * Runs a QQ share as a short-lived screen. It reads a QQSharedDTO from the intent extra
 * qqSharedDTO, creates the Tencent client, and at once sends a link, local image or text share,
 * either to QQ friends or, when qqShared_type is 1, to Qzone. Text always goes to friends. Each
 * send logs an open event through ShareUmengUtil; the shared listener then logs the outcome, shows
 * a toast and closes the screen. onActivityResult passes QQ's result back to the SDK so that this
 * listener is called.
 */
package com.galrarix.app.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrarix.manger.BaseActivity;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.util.DYUtilToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zendaza.dongya.R;

import java.util.ArrayList;

public class QQSharedActivity extends BaseActivity {

    QQSharedActivity mContext;
    /**
     * Sent as cflag in the friends link bundle; the Qzone bundle sends 1 instead.
     */
    private int mExtarFlag = 0;// 标识
    QQSharedDTO qqSharedDTO;
    private MyHandler myHandle;
    /**
     * Share way codes compared with the DTO's share way in onCreate; any value other than 0 or 1
     * is treated as text.
     */
    public static final int QQ_SHareWay_Web = 0;
    public static final int QQ_SHareWay_Image = 1;
    public static final int QQ_SHareWay_Text = 2;

    private TextView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        myHandle = new MyHandler(mContext);

        // 判断是否包含了启动页bundle
        if (!getIntent().hasExtra("qqSharedDTO")) {
            // Without the DTO there is nothing to share, so the screen closes before any view or
            // SDK setup.
            finishActivity();
            return;
        }
        qqSharedDTO = (QQSharedDTO) getIntent().getSerializableExtra(
                "qqSharedDTO");
        if (qqSharedDTO == null) {
            finishActivity();
            return;
        }

        // Must run before any doShare call, because both of them use mTencent.
        regToQQ();
        // A full-size TextView with a transparent background serves as the content, so the screen
        // shows little while QQ opens.
        view = new TextView(mContext);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setText("QQ分享跳转页面");
        view.setBackgroundResource(R.drawable.transparent);
        setContentView(view);

        // Links and images honour qqShared_type; a missing extra reads as -1 and goes to QQ
        // friends.
        if (qqSharedDTO.getShareWay() == QQ_SHareWay_Web) {
            // qqShared_type为1时分享到QQ空间，否则分享给QQ好友
            if (getIntent().getIntExtra("qqShared_type", -1) == 1) {
                doShareToQQ_KongJian(getShareBundle_KongJian(qqSharedDTO));
            } else {
                doShareToQQ(getShareBundle(qqSharedDTO));
            }
        } else if (qqSharedDTO.getShareWay() == QQ_SHareWay_Image) {
            if (getIntent().getIntExtra("qqShared_type", -1) == 1) {
                doShareToQQ_KongJian(getShareImage(qqSharedDTO));
            } else {
                doShareToQQ(getShareImage(qqSharedDTO));
            }
        } else {
            // Any other share way, including QQ_SHareWay_Text, sends text to QQ friends only.
            doShareToQQ(getShareBundleTxt(qqSharedDTO));
        }

    }

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private Tencent mTencent;

    /**
     * Creates the SDK client for QQ_APP_ID, bound to this activity.
     */
    public void regToQQ() {

        /**
         * 第一个参数是 qq_app_id，第二个是当前 activity 的 context
         */

        mTencent = Tencent.createInstance(QQ_APP_ID, mContext);

    }

    /**
     * 获取跳转到QQ时所带的参数bundle
     * <p/>
     * 这里取的是UI上传入的某些参数
     */
    private Bundle getShareBundle(QQSharedDTO qqSharedDTO) {
        // Friend link share: title, target URL, summary and image URL from the DTO, plus the app
        // name; req_type and cflag are passed as set here.
        Bundle params = new Bundle();

        params.putString("title", qqSharedDTO.getTitle());// 标题
        params.putString("targetUrl",
                qqSharedDTO.getTargetUrl());
        params.putString("summary",
                qqSharedDTO.getSummary());// 你们分享的摘要
        params.putString("imageUrl",
                qqSharedDTO.getImageUrl());// 图片的url
        params.putString("appName",
                mContext.getString(R.string.app_name));// APP名字
        params.putInt("req_type",
                1);
        params.putInt("cflag", mExtarFlag);
        return params;
    }

    /**
     * 获取跳转到QQ空间时所带的参数bundle
     * <p/>
     * 这里取的是UI上传入的某些参数
     */
    private Bundle getShareBundle_KongJian(QQSharedDTO qqSharedDTO) {
        // The Qzone bundle carries the image as a list, so the single image URL is wrapped in an
        // ArrayList.
        Bundle params = new Bundle();

        params.putInt("req_type", 1);

        params.putString("title", qqSharedDTO.getTitle());// 标题
        params.putString("summary",
                qqSharedDTO.getSummary());// 你们分享的摘要
        params.putString("targetUrl",
                qqSharedDTO.getTargetUrl());// 你点击分享消息的时候跳转URL
        ArrayList<String> imageUrl = new ArrayList<String>();
        imageUrl.add(qqSharedDTO.getImageUrl());
        params.putStringArrayList("imageUrl", imageUrl);
        params.putInt("cflag", 1);
        return params;
    }

    /**
     * 获取跳转到QQ时所带的文本参数bundle
     *
     * @param qqSharedDTO
     * @return
     */
    private Bundle getShareBundleTxt(QQSharedDTO qqSharedDTO) {
        // Text share carries only the summary and the app name, with no title or URL.
        Bundle params = new Bundle();
        params.putString("summary", qqSharedDTO.getSummary());// 你们分享的摘要
        params.putString("appName",
                mContext.getString(R.string.app_name));// APP名字
        params.putInt("req_type",
                1);
        return params;
    }

    /**
     * 获取跳转到QQ时所带的图片参数bundle
     *
     * @param qqSharedDTO
     * @return
     */
    private Bundle getShareImage(QQSharedDTO qqSharedDTO) {
        // The DTO's image URL is sent as imageLocalUrl, so it must be a path on the device;
        // req_type differs from the link bundles.
        Bundle params = new Bundle();
        //得到你要分享图片的本地地址
        String imagePath = qqSharedDTO.getImageUrl();
        params.putString("imageLocalUrl", imagePath);//本地图片
        params.putInt("req_type", 5);
        return params;
    }

    /**
     * 请求API发送bundle到QQ
     */
    private void doShareToQQ(Bundle params) {
        // The open event is logged as soon as the request is made, before the outcome is known.
        mTencent.shareToQQ(mContext, params, qqShareListener);
        ShareUmengUtil.umengShare(mContext, ShareUmengUtil.Share_Do_Open, qqSharedDTO.getShareCountType(), qqSharedDTO.getShareCountValue());
    }

    /**
     * 请求API发送bundle到QQ空间
     */
    private void doShareToQQ_KongJian(Bundle params) {
        mTencent.shareToQzone(mContext, params, qqShareListener);
        ShareUmengUtil.umengShare(mContext, ShareUmengUtil.Share_Do_Open, qqSharedDTO.getShareCountType(), qqSharedDTO.getShareCountValue());
    }

    /**
     * QQ不同回调的监听器
     * <p/>
     * IUiListener 这个接口 里面有三个方法onCancel() 取消 onComplete() 完成 onError() 出错
     */
    IUiListener qqShareListener = new IUiListener() {
        // Each callback logs an event, shows a toast and finishes. The listener reads qqSharedDTO,
        // which onCreate sets before any share starts.
        @Override
        public void onCancel() {
            ShareUmengUtil.umengShare(mContext, ShareUmengUtil.Share_Do_Cancel, qqSharedDTO.getShareCountType(), qqSharedDTO.getShareCountValue());
            DYUtilToast
                    .Center(mContext, "取消分享", false);
            finishActivity();
        }

        @Override
        public void onComplete(Object o) {
            ShareUmengUtil.umengShare(mContext, ShareUmengUtil.Share_Do_Success, qqSharedDTO.getShareCountType(), qqSharedDTO.getShareCountValue());
            DYUtilToast
                    .Center(mContext, "分享成功", false);

            finishActivity();

        }

        @Override
        public void onError(UiError e) {
            // Errors are logged with the cancel event code, so the statistics do not separate
            // errors from cancellations.
            ShareUmengUtil.umengShare(mContext, ShareUmengUtil.Share_Do_Cancel, qqSharedDTO.getShareCountType(), qqSharedDTO.getShareCountValue());
            DYUtilToast
                    .Center(mContext, "分享出错", false);

            finishActivity();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK is passed on to the SDK,
        // which then calls qqShareListener.
        if (requestCode == 10103 && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, qqShareListener);
        }
    }
}
