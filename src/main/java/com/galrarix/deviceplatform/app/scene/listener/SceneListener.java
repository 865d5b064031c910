/*
 * Callback that receives one heart-rate reading as an int.
 */
package com.galrarix.deviceplatform.app.scene.listener;

public interface SceneListener {
    void HeartInfo(int heart);
}
