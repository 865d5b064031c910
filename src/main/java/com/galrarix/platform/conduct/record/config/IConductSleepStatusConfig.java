package com.galrarix.platform.conduct.record.config;

/**
 * 睡眠状态选择页面定制
 */
public interface IConductSleepStatusConfig {
    /**
     * 选择背景默认颜色
     */
    int chooseBgDefaultColor();

}
