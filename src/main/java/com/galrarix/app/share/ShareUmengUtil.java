/*
 * Builds the key and value strings for share statistics and sends them as Umeng events. The
 * Share_Do codes choose the event id, and the helper methods build values from fixed prefixes and
 * ids.
 */
package com.galrarix.app.share;

import android.content.Context;

import com.galrarix.util.DYUtilLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShareUmengUtil {

    private static final String action = "share_umeng_";

    public static final int Share_Do_Open = 0;
    public static final int Share_Do_Success = 1;
    public static final int Share_Do_Cancel = 2;

    public static final String ShareType_DY_Z = "DY_Z";
    public static final String ShareType_QQ_F = "QQ_F";
    public static final String ShareType_QQ_Z = "QQ_Z";
    public static final String ShareType_WX_F = "WX_F";
    public static final String ShareType_WX_Z = "WX_Z";

    /**
     * The id is appended to a prefix, so circle 12 gives C_12, and shareTaskCount(5) gives T_5.
     */
    public static String shareCircleCount(int cid) {
        return "C_" + cid;
    }

    public static String sharePKCount() {
        return "PK";
    }

    public static String shareBMICount() {
        return "BMI";
    }

    public static String shareTaskCount(int tid) {
        return "T_" + tid;
    }

    public static String shareInvitationCount(){
        return "I";
    }

    public static String shareActivityCount()
    {
        return "A";
    }


    /**
     * 友盟分享事件统计
     *
     * @param shareDoType
     * @param key
     * @param value
     */
    public static void umengShare(Context context, int shareDoType, String key, String value) {
        // The event id is share_umeng_ plus the action code, for example share_umeng_1 for
        // success; the map carries one entry, key to value.
        DYUtilLog
                .log("umeng事件"+" >> action ->" + action + shareDoType+";key->"+key+";value->"+value);
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, action + shareDoType, map);
    }

}
