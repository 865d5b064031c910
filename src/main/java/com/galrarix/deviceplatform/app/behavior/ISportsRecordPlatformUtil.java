/*
 * Declares the styling hooks a sports record list reads: an app tag, colors for the top, center
 * and bottom areas (some as int arrays), bottom icons as resource ids, and the empty-state text
 * and icon.
 */
package com.galrarix.deviceplatform.app.behavior;

/**
 * 运动记录列表的配置项
 * 可以重写参数
 */
public interface ISportsRecordPlatformUtil {

    /**
     * 设置app前缀
     */
    int getAppTag();

    //顶部

    /**
     * 顶部背景色
     */
    int[] getTopBgColor();

    /**
     * 顶部大数字颜色
     */
    int getTopTextBigColor();

    /**
     * 顶部中数字颜色
     */
    int getTopTextNormalColor();

    /**
     * 顶部小数字颜色
     */
    int getTopTextSmallColor();


    //中间

    /**
     * 中间背景色
     */
    int[] getCenterBgColor();

    /**
     * 中间文字颜色
     */
    int getCenterTextColor();

    /**
     * 中间大线颜色
     */
    int getCenterBigLineColor();

    /**
     * 中间小线颜色
     */
    int[] getCenterSmallLineColor();


    //底部

    /**
     * 底部背景色
     */
    int getBottomBgColor();

    /**
     * 底部左边图片icon
     */
    int getBottomLeftIcon();

    /**
     * 底部右边图片Icon
     */
    int getBottomRightIcon();

    /**
     * 底部中间文字颜色
     */
    int getBottomTextColor();

    /**
     * 空数据文案
     */
    String getBottomEmptyText();

    /**
     * 空图标icon
     */
    int getBottomIEmptyIcon();

    /**
     * Fields in an interface are implicitly static and final, so these are constants. The default
     * implementation returns DOIT as its app tag.
     */
    public static int DOIT = 17;
    public static int N3 = 34;
}
