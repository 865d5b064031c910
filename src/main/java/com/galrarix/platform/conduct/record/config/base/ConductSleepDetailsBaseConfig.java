/*
 * Default sleep details configuration with fixed values. The three chart colours and
 * topViewTextColor are opaque ARGB ints with alpha byte 0xff. The icon and background methods
 * return bundled mipmap ids. topViewBgColor returns 0, an ARGB value whose alpha is zero.
 */
package com.galrarix.platform.conduct.record.config.base;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.record.config.IConductSleepDetailsConfig;

public class ConductSleepDetailsBaseConfig implements IConductSleepDetailsConfig {

    @Override
    public int awakeChartColor() {
        return 0xffffeb0b;
    }

    @Override
    public int deepChartColor() {
        return 0xff8d8bfc;
    }

    @Override
    public int lowChartColor() {
        return 0xff02d2ff;
    }

    @Override
    public int sunChartIcon() {
        return R.mipmap.c_ic_sleep_sun;
    }

    @Override
    public int moonChartIcon() {
        return R.mipmap.c_ic_sleep_moon;
    }

    @Override
    public int defaultChartBg() {
        return R.mipmap.c_img_sleep_nodata;
    }

    @Override
    public int topViewBgColor() {
        return 0;
    }

    @Override
    public int topViewTextColor() {
        return 0xff333333;
    }
}
