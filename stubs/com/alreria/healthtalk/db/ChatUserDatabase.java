/* Stand-in for the doctor chat SDK's ChatUserDatabase (com.alreria.healthtalk.db). */
package com.alreria.healthtalk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alreria.healthtalk.entity.MessageEntity;

import java.util.Collection;

/**
 * The chat messages table, on DataBase's shared writable handle.
 */
public class ChatUserDatabase extends DataBase {

	private static final String COLUMNS = "_id, sendstate, sender_id, receiver_id, message_type, message_content,"
			+ " voice_length, message_path, downorupstate, read_tag, time, isSend, message_jsoncontent, msg_server_id,"
			+ " msg_server_delet_state";

	public ChatUserDatabase(Context context, String name) {
		super(context, name);
	}

	public long insertMessage(ContentValues values) {
		return writableDatabase.insert(ChatUserOpenHelper.TABLE_MESSAGE, null, values);
	}

	public int updateMessage(String id, ContentValues values) {
		return writableDatabase.update(ChatUserOpenHelper.TABLE_MESSAGE, values, "_id=?", new String[]{id});
	}

	/**
	 * The messages between the two ids (in a group chat: all sent to the group) whose id is below
	 * beforeId: the last {@code limit} of them, oldest first.
	 */
	public Cursor queryMessages(String userId, String otherId, boolean groupChat, String beforeId, String limit) {
		String where = groupChat ? "receiver_id=?" : "((sender_id=? AND receiver_id=?) OR (sender_id=? AND receiver_id=?))";
		String[] args = groupChat ? new String[]{otherId, beforeId, limit}
				: new String[]{userId, otherId, otherId, userId, beforeId, limit};
		return writableDatabase.rawQuery("SELECT * FROM (SELECT " + COLUMNS + " FROM " + ChatUserOpenHelper.TABLE_MESSAGE
				+ " WHERE " + where + " AND _id<? ORDER BY _id DESC LIMIT ?) ORDER BY _id", args);
	}

	public boolean deleteMessages(Collection<MessageEntity> messages) {
		writableDatabase.beginTransaction();
		try {
			for (MessageEntity message : messages) {
				writableDatabase.delete(ChatUserOpenHelper.TABLE_MESSAGE, "_id=?", new String[]{message.getId()});
			}
			writableDatabase.setTransactionSuccessful();
			return true;
		} finally {
			writableDatabase.endTransaction();
		}
	}
}
