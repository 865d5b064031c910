/*
 * Gives the sports-record platform this app's fixed tag, ARGB colours for the top, centre and
 * bottom areas, the empty-list text and mipmap icon ids. The three colour arrays each hold five
 * entries, so one index picks matching top, centre background and centre line colours.
 */
package com.galrarix.utilplatform;

import com.galrarix.deviceplatform.app.behavior.ISportsRecordPlatformUtil;
import com.zendaza.dongya.R;

public class SportsRecordConfig implements ISportsRecordPlatformUtil {

    @Override
    public int getAppTag() {
        return 17;
    }

    @Override
    public int[] getTopBgColor() {
        // Each call builds a new array, so a caller that changes it does not affect later calls.
        return new int[]{0xFF01D889, 0xFF1E92FF, 0xFF1BBCFF, 0xFFFFBA25, 0xFF5D87F1};
    }

    @Override
    public int getTopTextBigColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getTopTextNormalColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getTopTextSmallColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getCenterBigLineColor() {
        return 0xFFE0E0E0;
    }

    @Override
    public int[] getCenterBgColor() {
        return new int[]{0xFF02C87F, 0xFF0987FD, 0xFF02A7EB, 0xFFFFA81E, 0xFF4778F3};
    }

    @Override
    public int[] getCenterSmallLineColor() {
        // Matches the top background array at every index except 0, which repeats the centre
        // background colour instead.
        return new int[]{0xFF02C87F, 0xFF1E92FF, 0xFF1BBCFF, 0xFFFFBA25, 0xFF5D87F1};
    }

    @Override
    public int getCenterTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getBottomBgColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getBottomTextColor() {
        return 0xFF333333;
    }

    @Override
    public String getBottomEmptyText() {
        // Plain string rather than a resource, so it is not localised.
        return "暂无记录";
    }

    @Override
    public int getBottomLeftIcon() {
        return R.mipmap.ic_record_left_dy;
    }

    @Override
    public int getBottomRightIcon() {
        return R.mipmap.ic_record_right_dy;
    }

    @Override
    public int getBottomIEmptyIcon() {
        return R.mipmap.ic_record_without_dy;
    }
}
