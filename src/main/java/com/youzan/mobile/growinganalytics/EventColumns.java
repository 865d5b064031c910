/*
 * Fixed schema constants for the events table, exposed through static getters that EventDbHelper
 * reads when it opens the database and creates the table. Each getter always returns the same
 * literal. A changed column name reaches the schema only when the table is created anew.
 */
package com.youzan.mobile.growinganalytics;

/**
 * 事件表列名
 */
public final class EventColumns {
    public static final int getVersion() {
        return version;
    }
    
    public static final String getIdColumn() {
        return idColumn;
    }
    
    public static final String getDataColumn() {
        return dataColumn;
    }
    
    public static final String getCreatedAtColumn() {
        return createdAtColumn;
    }
    
    public static final String getDataLengthColumn() {
        return dataLengthColumn;
    }
    
    public static final String getIsAutoColumn() {
        return isAutoColumn;
    }
    
    public static final String getIsDebugColumn() {
        return isDebugColumn;
    }
    
    public static final String getTypeColumn() {
        return typeColumn;
    }
    
    /**
     * Passed to SQLite as the schema version. Raising it makes onUpgrade drop and recreate the
     * table, which discards every stored row.
     */
    private static final int version = 2;
    private static final String idColumn = "_id";
    private static final String dataColumn = "data";
    private static final String createdAtColumn = "created_at";
    private static final String dataLengthColumn = "data_length";
    private static final String isAutoColumn = "is_auto";
    private static final String isDebugColumn  = "is_debug";
    private static final String typeColumn = "type";
}
