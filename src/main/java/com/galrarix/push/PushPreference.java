/*
 * Keeps per-user counters and the latest raw JSON payload for push messages, grouped by an integer
 * type. Counts are stored under "push"+type and payloads under "push_data"+type. Both live in a
 * SharedPreferences file named from PushData plus the last user id, and every accessor reopens
 * that file, so a different user id reads and writes a separate set. savePushData is the entry
 * point: it parses a payload, bumps the count for its type, then stores the payload.
 */
package com.galrarix.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galrarix.lib.base.unit.RCUtilEncode;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送信息记录
 * <p/>
 * 信息的种类：
 * 10  圈子  Circle Message
 * 11  积分  Integral Message
 * 12  健康方案小助手  Health Message
 * 13  活动  Activity Message
 * 14  系统消息  System Message
 * <p/>
 * <p/>
 * 1000 消息界面
 * <p/>
 * 1001发现界面
 *
 *
 */
public class PushPreference {


    public static final String Push_Type = "pushtype";

    /**
     * Screen codes, kept apart from the message type codes 10 to 14 below.
     */
    public static final int Message = 1000;
    public static final int Foound = 1001;

    /**
     * 推送信息分类<br>
     */
    public static final int

            // 圈子
    Push_Circle = 10,
    // 积分
    Push_Integral = 11,
    // 健康方案小助手
    Push_Health = 12,
    // 活动
    Push_Activity = 13,
    // 系统通知
    Push_System = 14;

    /**
     * Prefix of the preference file name; the current user id is appended before the name is
     * hashed.
     */
    private static final String PushData = "pushdata";

    /**
     * 取类型消息对应数量
     *
     * @param type 同推送消息中的分类
     * @return 数量
     */
    public static int getDataCountFromType(int type) {
        // Returns 0 for a type never counted or just cleaned; the key for health, for example, is
        // "push12".
        return getSharedPreferences().getInt("push" + type, 0);
    }

    /**
     * 对应类型消息数量加一
     *
     * @param type 同推送消息中的分类
     */
    public static void setDataCountFromType(int type) {
        Editor editor = getSharedPreferencesEditor();
        // Despite the method name this increments: a stored count of 2 is read and then written
        // back as 3.
        editor.putInt("push" + type, getDataCountFromType(type) + 1);
        editor.commit();
    }

    /**
     * 获取全部消息数量
     *
     * @return 数量
     */
    public static int getAllDataCount() {
        // Sums only the system, integral, health and activity counts, so the circle count (type
        // 10) is left out; counts of 1, 2, 0 and 3 with 5 circle give 6.
        return getSharedPreferences().getInt("push" + PushPreference.Push_System, 0)
                + getSharedPreferences().getInt("push" + PushPreference.Push_Integral, 0)
                + getSharedPreferences().getInt("push" + PushPreference.Push_Health, 0)
                + getSharedPreferences().getInt("push" + PushPreference.Push_Activity, 0);
    }


    /**
     * 清除某类型消息标记
     *
     * @param type 同推送消息中的分类
     */
    public static void cleanDataCountFromType(int type) {
        Editor editor = getSharedPreferencesEditor();
        // Writes 0 rather than removing the key, so a cleaned type reads the same as one never
        // counted.
        editor.putInt("push" + type, 0);
        editor.commit();
    }

    /**
     * 获得本地存储的某类型详细消息内容
     *
     * @param type 同推送消息中的分类
     * @return 消息内容
     */
    public static String getMessageLastData(int type) {
        // Empty string when nothing of that type was stored; saveMessageLastData never writes a
        // circle payload.
        return getSharedPreferences().getString("push_data" + type, "");
    }

    /**
     * 存入某类型详细消息内容
     *
     * @param type 类型
     * @param data 消息的json数据
     */
    public static void saveMessageLastData(int type, String data) {
        Editor editor = getSharedPreferencesEditor();

        // Only types 11 to 14 put a payload; circle and unknown types put nothing, though commit
        // below still runs.
        switch (type) {
            case Push_Circle:

                break;
            case Push_Integral:
                editor.putString("push_data" + Push_Integral, data);
                break;
            case Push_Health:
                editor.putString("push_data" + Push_Health, data);
                break;
            case Push_Activity:
                editor.putString("push_data" + Push_Activity, data);
                break;
            case Push_System:
                editor.putString("push_data" + Push_System, data);
                break;

            default:
                break;
        }
        editor.commit();

    }

    /**
     * 获取sp
     *
     * @return SharedPreferences sp
     */
    private static SharedPreferences getSharedPreferences() {
        // The file name depends on PreferncesBasicInfo.getLastUserId() at each call, so the data
        // follows whichever user id is current at that moment.
        return ApplicationController.getInstance().getSharedPreferences(RCUtilEncode
                .getMd5StrUpper16(PushData + PreferncesBasicInfo.getLastUserId()),
                Context.MODE_PRIVATE);
    }

    /**
     * 获取sp编辑器
     *
     * @return Editor sp编辑器
     */
    private static Editor getSharedPreferencesEditor() {
        return getSharedPreferences().edit();
    }


    /**
     * 将收到的消息记录
     *
     * @param data 消息的json数据
     */
    public static void savePushData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Payloads without a "type" field are ignored; invalid JSON, or a type that cannot be
            // read as an int, lands in the catch and records nothing.
            if (jsonObject.has("type")) {
                int type = jsonObject.getInt("type");
                // Counting runs for every type, including circle and unknown ones, even though
                // only types 11 to 14 keep their payload.
                PushPreference.setDataCountFromType(type);
                PushPreference.saveMessageLastData(type, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
