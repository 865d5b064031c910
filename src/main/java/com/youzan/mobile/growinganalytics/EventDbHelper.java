/*
 * Manages the events SQLite database through Anko's helper, building the table from EventColumns
 * and rebuilding it from scratch when the schema version rises. It keeps a handle on the database
 * file so callers can check storage headroom or delete the file outright. The storage floor used
 * in that check comes from the AnalyticsConfig instance fetched in the constructor.
 */
package com.youzan.mobile.growinganalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kotlin.TuplesKt;
import org.jetbrains.anko.db.DatabaseKt;
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;
import org.jetbrains.anko.db.SqlTypesKt;

import java.io.File;

/**
 * 事件数据库操作
 */
final class EventDbHelper extends ManagedSQLiteOpenHelper {
    private final File databaseFile;
    private final AnalyticsConfig storageInfo;
    
    public EventDbHelper(Context ctx, String dbName) {
        super(ctx, dbName, null, EventColumns.getVersion());
        
        databaseFile = ctx.getDatabasePath(dbName);
        storageInfo = AnalyticsConfig.Companion.getInstance(ctx);
    }
    
    /**
     * Closes the helper before deleting, so no open connection is still using the file. A later
     * open creates a fresh file, and onCreate builds the table again.
     */
    public final void deleteFile() {
        close();
        databaseFile.delete();
        
    }
    
    /**
     * 数据库文件不存在，或剩余空间不小于文件大小时返回 true
     */
    public final boolean isUsable() {
        // Free space is raised to at least the configured minimum before comparing. With 1 MB
        // free, a 20 MB minimum and a 5 MB file, the check passes because 20 >= 5.
        return !databaseFile.exists() || Math.max(databaseFile.getUsableSpace(), storageInfo.getMinimumDatabaseLimit()) >= databaseFile.length();
    }
    
    public final File getDatabaseFile() {
        return databaseFile;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // The true flag makes the create conditional on the table not existing. The type
            // column defaults to 1, which is LogType.EVENT's code, and it alone allows null. The
            // length and two flag columns are NOT NULL and default to 0.
            DatabaseKt.createTable(db, Table.EVENTS.getTableName(), true,
                    TuplesKt.to(EventColumns.getIdColumn(), SqlTypesKt.getINTEGER().plus(SqlTypesKt.getPRIMARY_KEY()).plus(SqlTypesKt.getAUTOINCREMENT())),
                    TuplesKt.to(EventColumns.getDataColumn(), SqlTypesKt.getTEXT().plus(SqlTypesKt.getNOT_NULL())),
                    TuplesKt.to(EventColumns.getCreatedAtColumn(), SqlTypesKt.getINTEGER().plus(SqlTypesKt.getNOT_NULL())),
                    TuplesKt.to(EventColumns.getDataLengthColumn(), SqlTypesKt.getINTEGER().plus(SqlTypesKt.getNOT_NULL()).plus(SqlTypesKt.DEFAULT("0"))),
                    TuplesKt.to(EventColumns.getIsAutoColumn(), SqlTypesKt.getINTEGER().plus(SqlTypesKt.getNOT_NULL()).plus(SqlTypesKt.DEFAULT("0"))),
                    TuplesKt.to(EventColumns.getIsDebugColumn(), SqlTypesKt.getINTEGER().plus(SqlTypesKt.getNOT_NULL()).plus(SqlTypesKt.DEFAULT("0"))),
                    TuplesKt.to(EventColumns.getTypeColumn(), SqlTypesKt.getINTEGER().plus(SqlTypesKt.DEFAULT("1")))
            );
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            // Drops rather than migrates, so every row is lost whenever the version rises.
            DatabaseKt.dropTable(db, Table.EVENTS.getTableName(), true);
            onCreate(db);
        }
    }
}
