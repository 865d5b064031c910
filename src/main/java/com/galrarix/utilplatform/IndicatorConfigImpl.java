/*
 * Supplies the indicator module with fixed display settings: two colours parsed from hex strings
 * and mipmap image ids for the normal, error, unfold, pack-up and heart-rate fill-in states. Every
 * method returns a constant and keeps no state.
 */
package com.galrarix.utilplatform;

import android.graphics.Color;

import com.galrarix.platform.indicator.record.config.IIndicatorConfig;
import com.zendaza.dongya.R;

public class IndicatorConfigImpl implements IIndicatorConfig {
    @Override
    public int normalColor() {
        // Color.parseColor runs on each call; a six-digit #RRGGBB string gives a fully opaque
        // colour int.
        return Color.parseColor("#1e92ff");
    }

    @Override
    public int errorColor() {
        return Color.parseColor("#ff6c00");
    }

    @Override
    public int normalImageRes() {
        return R.mipmap.config_ic_index_normal;
    }

    @Override
    public int errorImageRes() {
        return R.mipmap.config_ic_index_error;
    }

    @Override
    public int unfoldImageRes() {
        return R.mipmap.config_ic_index_unfold;
    }

    @Override
    public int packUpImageRes() {
        return R.mipmap.config_ic_index_pack_up;
    }

    @Override
    public int HeartRateFillinImageRes() {
        return R.mipmap.config_ic_runing_bianji;
    }
}
