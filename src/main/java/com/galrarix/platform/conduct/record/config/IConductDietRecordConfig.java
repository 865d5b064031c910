/*
 * Lets callers supply the resource id for the diet record's top background image.
 */
package com.galrarix.platform.conduct.record.config;

public interface IConductDietRecordConfig {

    int getTopBgImageResId();

}
