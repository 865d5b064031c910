/*
 * Supplies a default value for every hook of the record list styling interface: fixed opaque ARGB
 * colors, the DOIT app tag, and mipmap resources for the bottom icons and the empty state. A
 * subclass can override single getters to change the style of one area while keeping the rest.
 */
package com.galrarix.deviceplatform.app.behavior;

import com.galrarix.deviceplatform.R;

/**
 * 运动记录列表的默认配置
 */
public class SportsRecordPlatformBaseImpl implements ISportsRecordPlatformUtil {

    @Override
    public int getAppTag() {
        return DOIT;
    }

    // 实现重写 返回的颜色 可以控制具体样式

    //顶部

    @Override
    public int[] getTopBgColor() {
        // Each call builds a new five-entry array, so a caller that changes it does not alter
        // later results. The center background and center line arrays also hold five entries each.
        return new int[]{0xff01d889, 0xff1e92ff, 0xff1bbcff, 0xffffba25, 0xff5d87f1};
    }

    @Override
    public int getTopTextBigColor() {
        return 0xffffffff;
    }

    @Override
    public int getTopTextNormalColor() {
        return 0xffffffff;
    }

    @Override
    public int getTopTextSmallColor() {
        return 0xffffffff;
    }


    //中间

    @Override
    public int[] getCenterBgColor() {
        return new int[]{0xff02c87f, 0xff0987fd, 0xff02a7eb, 0xffffa81e, 0xff4778f3};

    }

    @Override
    public int getCenterTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getCenterBigLineColor() {
        return 0xffe0e0e0;
    }

    @Override
    public int[] getCenterSmallLineColor() {
        return new int[]{0xff02c87f, 0xff1e92ff, 0xff1bbcff, 0xffffba25, 0xff5d87f1};

    }


    //底部

    @Override
    public int getBottomBgColor() {
        return 0xffffffff;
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
    public int getBottomTextColor() {
        return 0xff333333;
    }

    @Override
    public String getBottomEmptyText() {
        // The empty text is a fixed literal rather than a string resource, so it does not follow
        // the device language.
        return "暂无记录";
    }

    @Override
    public int getBottomIEmptyIcon() {
        return R.mipmap.ic_record_without_dy;
    }

}
