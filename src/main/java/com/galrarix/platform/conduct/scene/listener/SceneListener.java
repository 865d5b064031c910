/*
 * Callback through which heart-rate updates are pushed to a listener as a single int.
 */
package com.galrarix.platform.conduct.scene.listener;

public interface SceneListener {

    /**
     * 监听更新心率值
     *
     * @param heart
     */
    void HeartInfo(int heart);

}
