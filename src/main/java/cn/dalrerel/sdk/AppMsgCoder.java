/*
 * Builds the frame sequence for pushing a notification: a header from a hex string, a title frame
 * led by '+', then content frames led by ',' and a last one led by '-'. Type and config values
 * come from the public constants declared here.
 */
package cn.dalrerel.sdk;

import android.text.TextUtils;
import android.util.Log;

import cn.dalrerel.sdk.codec.BitCodec;
import cn.dalrerel.sdk.codec.Utf8Truncator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppMsgCoder {


    public static final int NOTIFY_TYPE_APP = 0x04;
    public static final int NOTIFY_TYPE_CALL = 0x05;
    public static final int NOTIFY_TYPE_SMS = 0x06;
    public static final int NOTIFY_CFG_ADD = 0;
    public static final int NOTIFY_CFG_MODIFY = 1;
    public static final int NOTIFY_CFG_DEL = 2;

    /**
     * 将通知编码为多帧数据：
     * 数据头（0x2A、类型、应用id、配置）| 以 '+' 开头的标题帧（最多19字节）|
     * 以 ',' 开头的内容帧 ... | 以 '-' 开头的最后一帧（内容最多97字节）
     */
    public static byte[][] encodeNotification(int type, int id, int cfg, String title, String msg) {
        Log.d("AppMsgCoder", "encodeNotification() called with: " + "type = [" + type + "], id = [" + id + "], cfg = [" + cfg + "], title = [" + title + "], msg = [" + msg + "]");
        // Two hex digits each for 0x2A, type and cfg, plus eight for id, give 14 digits and a
        // 7-byte header; a type or cfg above 0xFF prints more digits and lengthens it.
        String head = String.format(Locale.ENGLISH, "2A%02X%08X%02X", type, id, cfg);
        byte[] headData = BitCodec.hexToBytes(head);
        // Title bytes use the platform default charset and are cut by Utf8Truncator to a 19-byte
        // limit, so with the '+' prefix the title frame is at most 20 bytes.
        byte[] titleData = Utf8Truncator.truncateToUtf8Limit(TextUtils.isEmpty(title) ? new byte[0] : title.getBytes(), 19);
        byte[] allTitle = new byte[titleData.length + 1];
        allTitle[0] = '+';
        System.arraycopy(titleData, 0, allTitle, 1, titleData.length);

        byte[] msgData = Utf8Truncator.truncateToUtf8Limit(TextUtils.isEmpty(msg) ? new byte[0] : msg.getBytes(), 97);
        List<byte[]> list = new ArrayList<>();
        int index, otherIndex = 0;
        // Walks msgData in 19-byte steps and emits a ',' frame only while bytes remain after the
        // chunk, so the remainder, even a full 19 bytes, becomes the '-' frame; e.g. 40 bytes give
        // ',' with 19, ',' with 19, then '-' with 2.
        while (otherIndex < msgData.length) {
            if (otherIndex + 19 < msgData.length) {
                byte[] item = new byte[20];
                item[0] = ',';
                System.arraycopy(msgData, otherIndex, item, 1, 19);
                list.add(item);
                otherIndex += 19;
            } else {
                byte[] item = new byte[msgData.length + 1 - otherIndex];
                item[0] = '-';
                System.arraycopy(msgData, otherIndex, item, 1, item.length - 1);
                list.add(item);
                break;
            }
        }

        // An empty message gives no chunks, so one extra slot holds a lone '-' frame; the result
        // therefore always has at least three frames.
        byte[][] result = new byte[list.size() == 0 ? list.size() + 3 : list.size() + 2][];
        result[0] = headData;
        result[1] = allTitle;
        if (list.size() == 0) {
            result[2] = new byte[]{'-'};
        } else
            for (index = 2; index < result.length; index++) {
                result[index] = list.get(index - 2);
            }
        return result;
    }


}
