package com.galrarix.platform.conduct.scene.enums;

/**
 * NONE means no scene state. The other values follow the session control actions.
 */
public enum SceneStatus {
    //开始 重新开始 暂停 结束 空
    START, RESTART, PAUSE, STOP, NONE
}
