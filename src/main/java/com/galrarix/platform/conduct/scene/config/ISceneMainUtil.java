package com.galrarix.platform.conduct.scene.config;

/**
 * Supplies the drawable ids and ARGB colors used by the run and cycling screens, so a host can
 * restyle them by implementing this interface.
 */
public interface ISceneMainUtil {

    /**
     * Returned by getRunEndBottomButton in the base implementation, so that method returns this
     * constant rather than a resource id.
     */
    public int DOIT = 17;
    /**
     * Evaluates to 34.
     */
    public int N3 = 2 + 32;

    /**
     * select_setting 选择设备图标
     */
    public int getSelectDeviceIcon();

    /**
     * points_help 运动积分图标
     */
    public int getSceneHelpIcon();

    /**
     * map_heart 运动地图路径选择图标
     */
    public int getSceneMapIcon();

    /**
     * run_cloud 运动图片背景
     */
    public int getSceneRunImgBg();

    /**
     * run_info_bg 运动文字背景背景色
     */
    public int getSceneRunTextBgColor();

    /**
     * run_cloud_up 骑行图片背景
     */
    public int getSceneCyclingImgBg();

    /**
     * run_info_bg 骑行文字背景背景色
     */
    public int getSceneCyclingTextBgColor();

    /**
     * run_coordinate 运动结束坐标展示及起点图标
     */
    public int getRunEndCoordinate();

    /**
     * bg_running_end_title 运动结束标题背景
     */
    public int getRunEndIndicator();

    /**
     * 运动结束跑步路径样式
     */
    public int getRunEndPathColor();

    /**
     * doit 运动结束底部按钮
     */
    public int getRunEndBottomButton();

    /**
     * run_share_icon 运动结束分享按钮图标
     */
    public int getRunShareIcon();

}
