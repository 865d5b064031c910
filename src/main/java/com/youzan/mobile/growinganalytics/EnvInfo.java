/*
 * Holds one immutable snapshot of the app and device environment and turns it into a JSON object
 * under short keys with toJson. equals, hashCode and toString each cover all nine fields. Two
 * snapshots built from identical values therefore compare equal, hash alike and print alike.
 */
package com.youzan.mobile.growinganalytics;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点环境信息
 */
public final class EnvInfo {
    private final String appVersion;
    private final String appChannel;
    private final String os;
    private final String osVersion;
    private final String networkType;
    private final String deviceType;
    private final int screenWidth;
    private final int screenHeight;
    private final String ip;
    
    public EnvInfo(String appVersion, String appChannel, String os, String osVersion, String networkType, String deviceType, int screenWidth, int screenHeight, String ip) {
        this.appVersion = appVersion;
        this.appChannel = appChannel;
        this.os = os;
        this.osVersion = osVersion;
        this.networkType = networkType;
        this.deviceType = deviceType;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.ip = ip;
    }
    
    /**
     * Builds a new object on each call, and the short key names are the output format, so renaming
     * one changes what consumers receive. With Android's org.json, putting a null string removes
     * the key, so a null field is absent from the result rather than present as JSON null.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("av", appVersion);
        json.put("ac", appChannel);
        json.put("os", os);
        json.put("osv", osVersion);
        json.put("net", networkType);
        json.put("dt", deviceType);
        json.put("sw", screenWidth);
        json.put("sh", screenHeight);
        json.put("ip", ip);
        
        return json;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EnvInfo)) return false;
        EnvInfo that = (EnvInfo) other;
        // Intrinsics.areEqual is Kotlin's null-safe equality: two null fields count as equal, and
        // a null on one side never throws.
        return Intrinsics.areEqual(appVersion, that.appVersion)
                && Intrinsics.areEqual(appChannel, that.appChannel)
                && Intrinsics.areEqual(os, that.os)
                && Intrinsics.areEqual(osVersion, that.osVersion)
                && Intrinsics.areEqual(networkType, that.networkType)
                && Intrinsics.areEqual(deviceType, that.deviceType)
                && screenWidth == that.screenWidth
                && screenHeight == that.screenHeight
                && Intrinsics.areEqual(ip, that.ip);
    }
    
    @Override
    public int hashCode() {
        // Folds the same fields equals compares, using multiplier 31 and 0 for null, so equal
        // objects get equal hashes. Example: with every string null, width 2 and height 3, the
        // result is 0, then 0*31+2=2, then 2*31+3=65, then 65*31+0=2015. Overflow wraps silently
        // in int arithmetic.
        int result = appVersion != null ? appVersion.hashCode() : 0;
        result = result * 31 + (appChannel != null ? appChannel.hashCode() : 0);
        result = result * 31 + (os != null ? os.hashCode() : 0);
        result = result * 31 + (osVersion != null ? osVersion.hashCode() : 0);
        result = result * 31 + (networkType != null ? networkType.hashCode() : 0);
        result = result * 31 + (deviceType != null ? deviceType.hashCode() : 0);
        result = result * 31 + screenWidth;
        result = result * 31 + screenHeight;
        result = result * 31 + (ip != null ? ip.hashCode() : 0);
        
        return result;
    }
    
    @Override
    public String toString() {
        // The printed label is Env, not the class name.
        return "Env("
                + "appVersion=" + appVersion + ", "
                + "appChannel=" + appChannel + ", "
                + "os=" + os + ", "
                + "osVersion=" + osVersion + ", "
                + "networkType=" + networkType + ", "
                + "deviceType=" + deviceType + ", "
                + "screenWidth=" + screenWidth + ", "
                + "screenHeight=" + screenHeight + ", "
                + "ip=" + ip
                + ")";
    }
}
