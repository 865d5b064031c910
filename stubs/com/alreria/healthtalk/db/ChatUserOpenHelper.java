/* Stand-in for the doctor chat SDK's ChatUserOpenHelper (com.alreria.healthtalk.db). */
package com.alreria.healthtalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the chat database of the given name and creates its message table.
 */
public class ChatUserOpenHelper extends SQLiteOpenHelper {

	static final String TABLE_MESSAGE = "chat_message";

	public ChatUserOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sendstate INTEGER,"
				+ " sender_id TEXT, receiver_id TEXT, message_type INTEGER, message_content TEXT, voice_length TEXT,"
				+ " message_path TEXT, downorupstate INTEGER, read_tag INTEGER, time INTEGER, isSend INTEGER,"
				+ " message_jsoncontent TEXT, msg_server_id TEXT, msg_server_delet_state TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
