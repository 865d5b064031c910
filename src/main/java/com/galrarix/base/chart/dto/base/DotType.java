package com.galrarix.base.chart.dto.base;

/**
 * DotType
 *
 */
public enum DotType {
    /**
     * 使用图片
     */
    IMAGE,
    /**
     * 使用颜色
     */
    Color,
    /**
     * 不使用点
     */
    NONE
}
