/* Stand-in for the Youzan shop SDK's AnalyticsConfig (com.youzan.mobile.growinganalytics). */
package com.youzan.mobile.growinganalytics;

import android.content.Context;

/** The analytics settings: the space the event database may always take. */
public final class AnalyticsConfig {
    public static final Companion Companion = new Companion();
    private static AnalyticsConfig instance;

    private final long minimumDatabaseLimit = 20L * 1024 * 1024;

    public long getMinimumDatabaseLimit() {
        return minimumDatabaseLimit;
    }

    public static final class Companion {
        public synchronized AnalyticsConfig getInstance(Context context) {
            if (instance == null) {
                instance = new AnalyticsConfig();
            }
            return instance;
        }
    }
}
