package com.youzan.mobile.growinganalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import d.d_2;
import org.a.a.a.a_2;
import org.a.a.a.b_2;
import org.a.a.a.g_2;

import java.io.File;

/**
 * 事件数据库操作
 */
final class EventDbHelper extends b_2 {
    private final File databaseFile;
    private final AnalyticsConfig storageInfo;
    
    /**
     * The file path comes from the same name the helper opens, so deleteFile and isUsable act on
     * this database.
     */
    public EventDbHelper(Context ctx, String dbName) {
        super(ctx, dbName, null, EventColumns.getVersion());
        
        databaseFile = ctx.getDatabasePath(dbName);
        storageInfo = AnalyticsConfig.Companion.getInstance(ctx);
    }
    
    /**
     * The helper is closed before the file is deleted, so no open connection still refers to the
     * removed file.
     */
    public final void deleteFile() {
        close();
        databaseFile.delete();
        
    }
    
    /**
     * 数据库文件不存在，或剩余空间不小于文件大小时返回 true
     */
    public final boolean isUsable() {
        // The larger of the free space and the configured minimum is compared with the file size.
        // For example, with 5 MB free, a 20 MB minimum and a 10 MB file, the result is true.
        return !databaseFile.exists() || Math.max(databaseFile.getUsableSpace(), storageInfo.getMinimumDatabaseLimit()) >= databaseFile.length();
    }
    
    public final File getDatabaseFile() {
        return databaseFile;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // The _id column is built differently from the others. data_length, is_auto and
            // is_debug default to "0", and type defaults to "1".
            a_2.a(db, Table.EVENTS.getTableName(), true,
                    d_2.a(EventColumns.getIdColumn(), g_2.a().a(g_2.c()).a(g_2.e())),
                    d_2.a(EventColumns.getDataColumn(), g_2.b().a(g_2.d())),
                    d_2.a(EventColumns.getCreatedAtColumn(), g_2.a().a(g_2.d())),
                    d_2.a(EventColumns.getDataLengthColumn(), g_2.a().a(g_2.d()).a(g_2.a("0"))),
                    d_2.a(EventColumns.getIsAutoColumn(), g_2.a().a(g_2.d()).a(g_2.a("0"))),
                    d_2.a(EventColumns.getIsDebugColumn(), g_2.a().a(g_2.d()).a(g_2.a("0"))),
                    d_2.a(EventColumns.getTypeColumn(), g_2.a().a(g_2.a("1")))
            );
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            a_2.a(db, Table.EVENTS.getTableName(), true);
        }
    }
}
