/*
 * Holds two static SQLite handles that every subclass shares. The constructor a subclass calls
 * decides which handle is opened, and it opens only when that handle is still null. The close
 * methods close a handle and null it, so a later construction reopens it.
 */
package com.alreria.healthtalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DataBase {
    
    protected static SQLiteDatabase readableDatabase;
     
    protected static SQLiteDatabase writableDatabase;

    DataBase(Context context) {
        if(null==readableDatabase){
            // The read-only handle comes from an asset-backed helper that is passed a null name.
            readableDatabase = new SQLiteAssetOpenHelper(context,null).getReadableDatabase();
        }
    }
    
    DataBase(Context context,String name) {
        if(null==writableDatabase){
            writableDatabase = new ChatUserOpenHelper(context,name).getWritableDatabase();
        }
    }
	
    protected synchronized void closeWritable(){
    	if(writableDatabase != null){
    		writableDatabase.close();
    		writableDatabase = null;
    	}
    }
    
    protected synchronized void closeReadable(){
    	if(readableDatabase != null){
    		readableDatabase.close();
    		readableDatabase = null;
    	}
    }
}
