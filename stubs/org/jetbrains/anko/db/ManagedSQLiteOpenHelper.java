/*
 * Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by the registry): the
 * open helper base class, here a plain SQLiteOpenHelper.
 */
package org.jetbrains.anko.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Lacks Anko's use() and its open-connection counting.
 */
public abstract class ManagedSQLiteOpenHelper extends SQLiteOpenHelper {
    public ManagedSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
