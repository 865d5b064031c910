package com.galrarix.lib.sdk.share.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galrarix.app.share.QQSharedActivity;
import com.galrarix.app.share.QQSharedDTO;
import com.galrarix.app.share.WeiXinShareDTO;
import com.galrarix.app.share.WeixinShareManage;
import com.galrarix.lib.base.unit.RCLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture, a text or a web page (setShareInfo) to one target: 0 a WeChat chat, 1 the
 * WeChat moments, 2 QQ, 3 QQ space (through WeixinShareManage and QQSharedActivity).
 */
public class ShareUtil {

    /**
     * Either an Activity or another Context; the QQ path in share() starts its screen in a new
     * task for the latter.
     */
    private Context mActivity;
    private int shareType;
    private Bitmap bitmap;
    private String text;
    private String title;
    private String webUrl;
    private int iconRes;
    private String imageUrl = "";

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

    /** A web page to share: its title, address, description and picture. */
    public ShareUtil setShareInfo(String title, String webUrl, String content, int iconRes) {
        this.title = title;
        this.webUrl = webUrl;
        this.text = content;
        this.iconRes = iconRes;
        return this;
    }

    /** A web page to share, with the address of its picture. */
    public ShareUtil setShareInfo(String title, String webUrl, String content, String imageUrl) {
        // 0 means no thumbnail in a WeChat web share.
        setShareInfo(title, webUrl, content, 0);
        this.imageUrl = imageUrl;
        return this;
    }

    public void share() {
        // A web page set through setShareInfo wins over a picture or text.
        if (webUrl != null) {
            shareWebPage();
            return;
        }
        // Every type other than 0 and 1 takes the QQ path, and only 3 goes to QQ space.
        if (shareType == 0 || shareType == 1) {
            int scene = shareType == 0 ? WeixinShareManage.WEIXIN_SHARE_TYPE_TALK : WeixinShareManage.WEIXIN_SHARE_TYPE_FRENDS;
            // A picture wins over text.
            if (bitmap != null) {
                WeiXinShareDTO dto = new WeiXinShareDTO();
                dto.setBitmap(bitmap);
                WeixinShareManage.getInstance(mActivity).shareByWeixin(dto, scene);
            } else {
                WXTextObject textObject = new WXTextObject(text);
                WXMediaMessage msg = new WXMediaMessage(textObject);
                msg.description = text;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The time makes each request's transaction different.
                req.transaction = "text" + System.currentTimeMillis();
                req.message = msg;
                req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                WXAPIFactory.createWXAPI(mActivity, null).sendReq(req);
            }
        } else {
            QQSharedDTO dto = new QQSharedDTO();
            if (bitmap != null) {
                dto.setShareWay(QQSharedActivity.QQ_SHareWay_Image);
                // QQ takes the picture from a file, so the bitmap is written out first.
                dto.setImageUrl(saveBitmap());
            } else {
                dto.setShareWay(QQSharedActivity.QQ_SHareWay_Text);
                dto.setSummary(text);
            }
            Intent intent = new Intent(mActivity, QQSharedActivity.class)
                    .putExtra("qqSharedDTO", dto).putExtra("qqShared_type", shareType == 3 ? 1 : 0);
            if (!(mActivity instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mActivity.startActivity(intent);
        }
    }

    private void shareWebPage() {
        if (shareType == 0 || shareType == 1) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = webUrl;
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = title;
            msg.description = text;
            // A failed decode leaves the message without a thumbnail.
            if (iconRes != 0) {
                Bitmap icon = BitmapFactory.decodeResource(mActivity.getResources(), iconRes);
                if (icon != null) {
                    msg.setThumbImage(icon);
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            WXAPIFactory.createWXAPI(mActivity, null).sendReq(req);
        } else {
            QQSharedDTO dto = new QQSharedDTO();
            dto.setShareWay(QQSharedActivity.QQ_SHareWay_Web);
            dto.setTitle(title);
            dto.setTargetUrl(webUrl);
            dto.setSummary(text);
            dto.setImageUrl(imageUrl);
            mActivity.startActivity(new Intent(mActivity, QQSharedActivity.class)
                    .putExtra("qqSharedDTO", dto).putExtra("qqShared_type", shareType == 3 ? 1 : 0));
        }
    }

    /**
     * The picture as a file that QQ can read; its path.
     */
    private String saveBitmap() {
        // Falls back to the internal cache when external storage is unavailable. The time in the
        // name gives each share a new file.
        File file = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir()
                : mActivity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is only logged; the path is returned either way.
            RCLog.e("ShareUtil", e.getMessage());
        }
        return file.getAbsolutePath();
    }
}
