package com.galrarix.util;

public class DYPhoneNumberCheckout {
    /**
     * 判断手机格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits: a 1, then one of 3, 5, 8 or 7, then nine more digits. A null input throws
        // NullPointerException.
        String telRegex = "[1][3587]\\d{9}";// "[1]"代表第1位为数字1，"[3587]"
        // 代表第二位可以为3、5、8、7中的一个，
        // "\\d{9}"代表后面是可以是0～9的数字，有9位.
        return mobiles.matches(telRegex);
    }

    /**
     * 判断美国手机号格式: ten digits, the first of them 2 to 9.
     */
    public static boolean isMobileUSA(String mobiles) {
        return mobiles.matches("[2-9]\\d{9}");
    }
}
