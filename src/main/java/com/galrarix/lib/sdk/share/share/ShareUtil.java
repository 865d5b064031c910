package com.galrarix.lib.sdk.share.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.app.share.WeiXinShareDTO;
import com.galrarix.app.share.WeixinShareManage;
import com.galrarix.lib.base.unit.RCLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture or a text to one target: 0 a WeChat chat, 1 the WeChat moments, 2 QQ,
 * 3 QQ space (through WeixinShareManage and QQSharedActivity).
 */
public class ShareUtil {

    private Context mActivity;
    private int shareType;
    private Bitmap bitmap;
    private String text;

    public ShareUtil(Context activity) {
        mActivity = activity;
    }

    public ShareUtil setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareUtil setImageFromBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareUtil setContext(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        if (shareType == 0 || shareType == 1) {
            int scene = shareType == 0 ? WeixinShareManage.WEIXIN_SHARE_TYPE_TALK : WeixinShareManage.WEIXIN_SHARE_TYPE_FRENDS;
            if (bitmap != null) {
                WeiXinShareDTO dto = new WeiXinShareDTO();
                dto.setBitmap(bitmap);
                WeixinShareManage.getInstance(mActivity).shareByWeixin(dto, scene);
            } else {
                WXTextObject textObject = new WXTextObject(text);
                WXMediaMessage msg = new WXMediaMessage(textObject);
                msg.description = text;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "text" + System.currentTimeMillis();
                req.message = msg;
                req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                WXAPIFactory.createWXAPI(mActivity, null).sendReq(req);
            }
        } else {
            QQSharedDTO dto = new QQSharedDTO();
            if (bitmap != null) {
                dto.setShareWay(QQSharedActivity.QQ_SHareWay_Image);
                dto.setImageUrl(saveBitmap());
            } else {
                dto.setShareWay(QQSharedActivity.QQ_SHareWay_Text);
                dto.setSummary(text);
            }
            Intent intent = new Intent(mActivity, QQSharedActivity.class)
                    .putExtra("qqSharedDTO", dto).putExtra("qqShared_type", shareType == 3 ? 1 : 0);
            if (!(mActivity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mActivity.startActivity(intent);
        }
    }

    /**
     * The picture as a file that QQ can read; its path.
     */
    private String saveBitmap() {
        File file = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir()
                : mActivity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            RCLog.e("ShareUtil", e.getMessage());
        }
        return file.getAbsolutePath();
    }
}
