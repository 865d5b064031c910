/* Stand-in for the Youzan shop SDK's StringUtils (com.youzan.base.util). */
package com.youzan.base.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
