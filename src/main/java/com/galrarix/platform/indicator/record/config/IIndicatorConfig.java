/*
 * Supplies image resource ids and colors for normal and error indicator states, unfold and pack-up
 * toggles, and heart-rate fill.
 */
package com.galrarix.platform.indicator.record.config;

/**
 * 指标界面设置
 */
public interface IIndicatorConfig {


    public int normalImageRes();
    public int errorImageRes();

    public int normalColor();
    public int errorColor();


    public int unfoldImageRes();
    public int packUpImageRes();

    public int HeartRateFillinImageRes();

}
