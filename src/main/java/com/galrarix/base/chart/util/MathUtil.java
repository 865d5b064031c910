/*
 * Static helpers round values to two decimals. Instance methods scan chart data for an axis range,
 * reading getDataValue from each bar entry, and getMaxAndMin also takes plain line values. Neither
 * instance method keeps state between calls.
 */
package com.galrarix.base.chart.util;

import com.galrarix.base.chart.dto.XDataBaseEntity;

import java.math.BigDecimal;
import java.util.List;

public class MathUtil<T extends XDataBaseEntity> {

    public MathUtil() {
    }

    public static double formatDouble(double d) {
        BigDecimal bd = new BigDecimal(d);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. The BigDecimal holds the exact binary
        // value, so 2.675 becomes 2.67, because it is stored just below 2.675.
        bd = bd.setScale(2, 4);
        return bd.doubleValue();
    }

    public static double formatFloat(float d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2, 4);
        // The float result is widened back to double on return.
        return bd.floatValue();
    }

    /**
     * Returns {top, bottom}, padded by a fifth of the span and truncated to whole numbers; for
     * example, values 10 to 60 give span 50, padding 10 and result {70, 0}.
     */
    public double[] getMaxAndMin(List<Double> lines, List<T>... barList) {
        // 0.0 and -1.0 mean no value has been seen yet; the first value scanned replaces them.
        double maxOld = 0.0D;
        double minOld = -1.0D;
        double maxNew;
        double minNew;
        int i;
        if (lines != null) {
            for (i = 0; i < lines.size(); ++i) {
                if (maxOld == 0.0D) {
                    maxOld = lines.get(i).doubleValue();
                } else {
                    maxOld = Math.max(maxOld, lines.get(i).doubleValue());
                }

                if (minOld == -1.0D) {
                    minOld = lines.get(i).doubleValue();
                } else {
                    minOld = Math.min(minOld, lines.get(i).doubleValue());
                }
            }
        }

        if (barList != null) {
            for (i = 0; i < barList.length; ++i) {
                for (int j = 0; j < barList[i].size(); ++j) {
                    if (maxOld == 0.0D) {
                        maxOld = barList[i].get(j).getDataValue();
                    } else {
                        maxOld = Math.max(maxOld, barList[i].get(j).getDataValue());
                    }

                    if (minOld == -1.0D) {
                        minOld = barList[i].get(j).getDataValue();
                    } else {
                        minOld = Math.min(minOld, barList[i].get(j).getDataValue());
                    }
                }
            }
        }

        maxNew = maxOld;
        minNew = minOld;
        int newcount = (int) ((maxNew - minNew) * 0.2D);
        // When all values are equal the span is zero, so the padding is a fifth of the max
        // instead: all 5 gives padding 1 and {6, 4}. Empty input leaves {0, -1}.
        if (newcount == 0) {
            newcount = (int) (maxNew * 0.2D);
        }

        return new double[]{(double) ((int) (maxNew + (double) newcount)), (double) ((int) (minNew - (double) newcount))};
    }

    /**
     * Runs the same scan as getMaxAndMin over the bar lists only and returns the raw {max, min},
     * with no padding or truncation.
     */
    public double[] getMaxAndMinNoAdd(List<T>... barList) {
        double maxOld = 0.0D;
        double minOld = -1.0D;
        double maxNew;
        double minNew;
        if (barList != null) {
            for (int i = 0; i < barList.length; ++i) {
                for (int j = 0; j < barList[i].size(); ++j) {
                    if (maxOld == 0.0D) {
                        maxOld = barList[i].get(j).getDataValue();
                    } else {
                        maxOld = Math.max(maxOld, barList[i].get(j).getDataValue());
                    }

                    if (minOld == -1.0D) {
                        minOld = barList[i].get(j).getDataValue();
                    } else {
                        minOld = Math.min(minOld, barList[i].get(j).getDataValue());
                    }
                }
            }
        }

        maxNew = maxOld;
        minNew = minOld;
        return new double[]{maxNew, minNew};
    }
}
