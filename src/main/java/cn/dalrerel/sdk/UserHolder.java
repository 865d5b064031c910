/*
 * Static slot for the current user, written by setUser and read by initSdk.
 */
package cn.dalrerel.sdk;

import cn.dalrerel.sdk.model.User;

/**
 * 保存当前的用户信息
 */
public final class UserHolder {

    private static User user;

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        UserHolder.user = user;
    }

}
