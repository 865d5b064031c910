/*
 * Declares int-valued getters for the colors, icons and backgrounds that scene screens use, so
 * each implementation can supply its own values; also holds two int constants.
 */
package com.galrarix.deviceplatform.app.scene;

public interface ISceneMainPlatformUtil {

    int DOIT = 17;
    int N3 = 34;
    int getTopTextSelectColor();

    int getTopTextUnselectColor();

    /**
     * Returns an array rather than a single value; its length and the meaning of each slot are
     * settled by implementers and callers, not here.
     */
    int[] getRunOrRindBtnIcon();

    int getSelectDeviceIcon();

    int getSceneHelpIcon();

    int getSceneRunImgBg();

    int getSceneRunTextBgColor();

    int getSceneCyclingImgBg();

    int getSceneCyclingTextBgColor();

    int getSceneMapIcon();

    int getSceneMapCloseIcon();
    
    int editHeartIcon();

    int getRunEndBottomButton();

    int getRunEndPathColor();

    int getRunEndCoordinate();

    int getRunEndIndicator();

    int getRunShareIcon();
}
