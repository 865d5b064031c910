package com.galrarix.lib.base.dialog;

/**
 * Hears the date (yyyyMMdd) or time (yyyyMMddHHmmss) chosen in a PersonDateDialog or
 * PersonTimeDialog.
 */
public interface PersonClickListener {
    /**
     * The date dialog sends yyyyMMdd; the time dialog sends yyyyMMddHHmm00.
     */
    void onclick(String data);
}
