/*
 * Supplies sleep details chart colours, sun and moon icon ids, a default chart background and top
 * view colours.
 */
package com.galrarix.platform.conduct.record.config;

public interface IConductSleepDetailsConfig {

    int awakeChartColor();

    int deepChartColor();

    int lowChartColor();

    int sunChartIcon();

    int moonChartIcon();

    int defaultChartBg();

    int topViewBgColor();

    int topViewTextColor();
}
