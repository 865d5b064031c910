/* Stand-in for the band SDK's LogUtil (cn.dalrerel.sdk.pm). */
package cn.dalrerel.sdk.pm;

import cn.dalrerel.sdk.BongLog;
import cn.dalrerel.sdk.db.DBBongBlock;

import java.util.List;

/**
 * Log lines for the sdk's records.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void formatList(List<?> list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            BongLog.verbose("LogUtil", String.valueOf(item));
        }
    }

    public static String formatBongBlock(DBBongBlock block) {
        return String.valueOf(block);
    }
}
