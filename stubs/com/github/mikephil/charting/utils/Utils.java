/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry: only the members this app calls. */
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for chart labels.
 */
public class Utils {
    /**
     * The number rounded half up to digitCount decimals, with "," between thousands when
     * separateThousands is set.
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        BigDecimal value = new BigDecimal(Float.toString(number)).setScale(digitCount, RoundingMode.HALF_UP);
        String pattern = (separateThousands ? "#,##0" : "0") + (digitCount > 0 ? "." + "0".repeat(digitCount) : "");
        return new java.text.DecimalFormat(pattern).format(value);
    }
}
