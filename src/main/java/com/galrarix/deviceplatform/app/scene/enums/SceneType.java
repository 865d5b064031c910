/*
 * Enumerates the scene kinds, indoor and GPS variants of running and cycling, plus NONE.
 */
package com.galrarix.deviceplatform.app.scene.enums;

public enum SceneType {
    RUN,
    RUNGPS,
    CYCLING,
    CYCLINGGPS,
    NONE;

    /**
     * Maps each kind to its display label; NONE falls to the default and yields an empty string,
     * while a null type throws NullPointerException at the switch.
     */
    public static String getString(SceneType type) {
        switch (type) {
            case RUN:
                return "室内跑步";
            case RUNGPS:
                return "室外跑步";
            case CYCLING:
                return "室内骑行";
            case CYCLINGGPS:
                return "室外骑行";
            default:
                return "";
        }
    }

}
