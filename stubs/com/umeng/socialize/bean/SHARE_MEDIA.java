/*
 * Stand-in for the umeng social SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA):
 * only the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
