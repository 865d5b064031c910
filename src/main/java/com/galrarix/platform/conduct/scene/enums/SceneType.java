/*
 * Lists four exercise kinds plus NONE, and getString maps each kind to a Chinese display label for
 * showing to the user.
 */
package com.galrarix.platform.conduct.scene.enums;

public enum SceneType {
    //室内跑步 室外跑步 室内骑行 室外骑行 空
    RUN, RUNGPS, CYCLING, CYCLINGGPS, NONE;

    public static String getString(SceneType type) {
        // A null type throws NullPointerException at this switch, because switching on an enum
        // reads from the value; NONE reaches the default branch and gets no label.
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
