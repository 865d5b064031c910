/*
 * Stand-in for the Umeng social SDK's UMSocialService (com.umeng.socialize.controller), which
 * can't be had: the service the app asks for and keeps; it offers nothing further.
 */
package com.umeng.socialize.controller;

public class UMSocialService {
    private final String descriptor;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }
}
