/*
 * Default IIndicatorConfig in which every image method returns 0 and the two colors are parsed
 * from fixed hex strings on each call.
 */
package com.galrarix.platform.indicator.record.config.base;

import android.graphics.Color;

import com.galrarix.platform.indicator.record.config.IIndicatorConfig;

public class IndicatorConfigBaseImpl implements IIndicatorConfig {
    @Override
    public int normalImageRes() {
        // 0 is never a valid Android resource id, so these defaults name no drawable.
        return 0;
    }

    @Override
    public int errorImageRes() {
        return 0;
    }

    @Override
    public int normalColor() {
        // A six-digit #RRGGBB string parses to an opaque ARGB int with alpha 0xFF.
        return Color.parseColor("#1e92ff");
    }

    @Override
    public int errorColor() {
        return Color.parseColor("#ff6c00");
    }

    @Override
    public int unfoldImageRes() {
        return 0;
    }

    @Override
    public int packUpImageRes() {
        return 0;
    }

    @Override
    public int HeartRateFillinImageRes() {
        return 0;
    }
}
