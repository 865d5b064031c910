/*
 * Default diet record configuration; its one method returns the bundled mipmap c_bg_diet_record as
 * the top background image.
 */
package com.galrarix.platform.conduct.record.config.base;

import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.record.config.IConductDietRecordConfig;

public class ConductDietRecordBaseConfig implements IConductDietRecordConfig{

    @Override
    public int getTopBgImageResId() {
        return R.mipmap.c_bg_diet_record;
    }
}
