/*
 * Stand-in for the Umeng social SDK's UMServiceFactory (com.umeng.socialize.controller), which
 * can't be had: hands out the social service for a descriptor.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}
