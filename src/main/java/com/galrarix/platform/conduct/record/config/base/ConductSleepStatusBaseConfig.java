/*
 * Default sleep status configuration; it returns a fixed opaque ARGB colour, alpha byte 0xff, for
 * the choice background.
 */
package com.galrarix.platform.conduct.record.config.base;

import com.galrarix.platform.conduct.record.config.IConductSleepStatusConfig;

public class ConductSleepStatusBaseConfig implements IConductSleepStatusConfig {

    @Override
    public int chooseBgDefaultColor() {
        return 0xfff3f4fa;
    }
}
