/* Stand-in for the doctor chat SDK's SQLiteAssetOpenHelper (com.alreria.healthtalk.db). */
package com.alreria.healthtalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's read-only database (DataBase's readable handle). Nothing in the SDK creates
 * tables in it.
 */
public class SQLiteAssetOpenHelper extends SQLiteOpenHelper {

	public SQLiteAssetOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, "healthtalk.db", factory, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
