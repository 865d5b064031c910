/* Stand-in for the Youzan shop SDK's Table (com.youzan.mobile.growinganalytics). */
package com.youzan.mobile.growinganalytics;

/** The analytics database's tables. */
public enum Table {
    EVENTS("events");

    private final String tableName;

    Table(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
