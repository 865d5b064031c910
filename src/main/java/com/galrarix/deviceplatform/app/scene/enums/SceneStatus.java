/*
 * Enumerates scene states: start, restart, pause, stop, or NONE.
 */
package com.galrarix.deviceplatform.app.scene.enums;

public enum SceneStatus {
    START,
    RESTART,
    PAUSE,
    STOP,
    NONE
}
