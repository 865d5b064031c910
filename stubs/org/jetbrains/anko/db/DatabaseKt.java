/*
 * Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by the registry): creating
 * and dropping a table.
 */
package org.jetbrains.anko.db;

import android.database.sqlite.SQLiteDatabase;

import kotlin.Pair;

public final class DatabaseKt {
    @SafeVarargs
    public static void createTable(SQLiteDatabase db, String tableName, boolean ifNotExists, Pair<String, SqlType>... columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('`').append(tableName).append("`(");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i].getFirst()).append(' ').append(columns[i].getSecond().render());
        }
        db.execSQL(sql.append(')').toString());
    }

    public static void dropTable(SQLiteDatabase db, String tableName, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + '`' + tableName + '`');
    }
}
