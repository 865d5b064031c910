package com.galrarix.app.share;

import android.content.Context;

import com.galrarix.lib.base.unit.RCToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: sends a picture to a WeChat chat (scene 0) or to the moments (scene 1) through the
 * WeChat SDK, and counts the share.
 */
public class WeixinShareManage {
    public static final int WEIXIN_SHARE_TYPE_TALK = 0;
    public static final int WEIXIN_SHARE_TYPE_FRENDS = 1;

    private static WeixinShareManage instance;
    private Context mContext;
    private IWXAPI wxApi;

    private WeixinShareManage(Context context) {
        // Keeps the application context, so the shared instance does not hold on to a screen.
        mContext = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    public static synchronized WeixinShareManage getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later ones are ignored.
            instance = new WeixinShareManage(context);
        }
        return instance;
    }

    /**
     * @param shareContent the picture and the statistics key
     * @param shareType    WEIXIN_SHARE_TYPE_TALK or WEIXIN_SHARE_TYPE_FRENDS
     */
    public void shareByWeixin(WeiXinShareDTO shareContent, int shareType) {
        // With no WeChat app there is a toast and nothing is counted.
        if (!wxApi.isWXAppInstalled()) {
            RCToast.Center(mContext, "您还未安装微信客户端", false);
            return;
        }
        // Counted before sending, so a share the user then cancels still counts.
        ShareUmengUtil.umengShare(mContext, ShareUmengUtil.Share_Do_Open,
                shareContent.getShareCountType(), shareContent.getShareCountValue());
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(shareContent.getBitmap()));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based id, prefixed "img", tells this request apart in the reply.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any value other than WEIXIN_SHARE_TYPE_FRENDS goes to a chat.
        req.scene = shareType == WEIXIN_SHARE_TYPE_FRENDS ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
