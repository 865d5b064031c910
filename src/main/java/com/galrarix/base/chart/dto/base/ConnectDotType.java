/*
 * Selects which chart points are joined by lines, if any.
 */
package com.galrarix.base.chart.dto.base;

public enum ConnectDotType {
    /**
     * 同时连接未选中的点和选中的点
     */
    ALL,
    /**
     * 仅连接选中的点
     */
    SELECT,
    /**
     * 不连接点
     */
    NONE
}
