/*
 * Maps MessageEntity objects to and from rows of the chat message table, and leaves the SQL itself
 * to ChatUserDatabase. One shared helper is created lazily by getInstance and torn down by close.
 * close shuts the writable database and clears the instance, so the next getInstance opens it
 * again. insertMessage builds a row from an entity and writes the generated id back into it.
 * updateMessage changes only the send state and, when given, the content. queryMessages turns
 * cursor rows into entities by column position.
 */
package com.alreria.healthtalk.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alreria.healthtalk.entity.MessageEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 该类的主要作用于用户聊天信息的操作
 */
public class ChatUserHelper{
    //数据库helper类
    private ChatUserDatabase database;
    /**
     * Null until the first getInstance call, and reset to null by close.
     */
    private static ChatUserHelper instance;

    private ChatUserHelper(Context context,String dataBaseName ) {
        database = new ChatUserDatabase(context,dataBaseName);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; once it exists, the
     * application argument is ignored.
     */
    public static synchronized ChatUserHelper getInstance(Application application) {
    	if(instance == null)
    	{
    	// The same fixed name is used every time, so close followed by getInstance reopens the
    	// same database.
    	String dataBaseName = "1111";
    		instance = new ChatUserHelper(application,dataBaseName);
    	}
        return  (instance);
    }
    
    /**
     * Closing through the instance also nulls the static handle shared in DataBase, so a later
     * constructor reopens it; calling close twice does nothing the second time.
     */
    public static  synchronized void close()
    {
    	if(instance != null)
    	{
    		instance.database.closeWritable();
    	}
    	instance = null;
    }

    /**
     * 根据传入的实体更新对应的数据库
     * @param messageEntity 要更新的实体
     */
	public void updateMessage(MessageEntity messageEntity) {

		ContentValues contentValues = new ContentValues();
		
		// The send state is always written, but a null content is skipped, so the stored text
		// keeps its old value instead of being cleared.
		contentValues.put("sendstate", messageEntity.getSendState());
		if(messageEntity.getContent()!=null){
			contentValues.put("message_content", messageEntity.getContent());
		}
		// The row is chosen by the entity id, which insertMessage sets to the string form of the
		// generated row id.
		database.updateMessage(messageEntity.getId(), contentValues);
	}

	/**
	 * 	查询所有的消息记录
	 */
	public List<MessageEntity> queryMessages(String curentUserId,String messageType,boolean separateGroupHelper,String eqOrNeGroupHelper,String orderByb) {
		List<MessageEntity> messageEntities = new ArrayList<MessageEntity>();
		Cursor cursor = null;
		List<MessageEntity> noDeletedMsgs = new ArrayList<MessageEntity>();
		try {
			// Columns are read by index 0 to 14, so the column order selected in
			// ChatUserDatabase.queryMessages must match these positions.
			cursor = database.queryMessages(curentUserId, messageType, separateGroupHelper, eqOrNeGroupHelper, orderByb);			
			while (cursor.moveToNext()) {
				String msg_id = cursor.getString(0);						
				int msgtype = cursor.getInt(1);
				String sender_id = cursor.getString(2);
				String receiver_id = cursor.getString(3);
				int message_type = cursor.getInt(4);
				String message_content = cursor.getString(5);
				String voice_length = cursor.getString(6);
				String path = cursor.getString(7);
				int downorup = cursor.getInt(8);
				int read_tag = cursor.getInt(9);				
				long time = cursor.getLong(10);
				int issend = cursor.getInt(11);
				String json = cursor.getString(12);
				String server_id = cursor.getString(13);
				String msg_server_state = cursor.getString(14);
				//加载这条实体对象
				MessageEntity message = new MessageEntity();
				message.setServerId(server_id);
				message.setId(msg_id);
				message.setSendState(msgtype);
				message.setSenderId(sender_id);
				message.setReceiverId(receiver_id);
				message.setMessageType(message_type);
				message.setContent(message_content);
				message.setReadTag(read_tag);
				message.setDownOrUpState(downorup);
				message.setPath(path);
				message.setTime(time);
				message.setVoiceLength(voice_length);
				// Only a stored value of 1 counts as sent; 0 or any other value gives false.
				message.setSend(issend == 1);
				
				if(json!=null){
					try {
						// A malformed JSON string is logged and leaves jsonContent unset, but the
						// message is still added.
						message.setJsonContent(new JSONArray(json));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				messageEntities.add(message);
				if( "-1".equals(msg_server_state) && server_id != null){
					noDeletedMsgs.add(message);
				}
			}
		} catch (SQLException e) {
			// Rows read before the failure are still returned; if the query itself throws, the
			// list is empty.
			e.printStackTrace();
		} finally{
			// The cursor stays null when queryMessages throws before returning one.
			if(cursor!=null)
				cursor.close();
		}
		return messageEntities;
	}

	/**
	 *  初始化一条待发送的消息记录
	 * @param message 消息实体对象
	 * @return - id 数据库生成的对象ID
	 */
	public long insertMessage(MessageEntity message) {


		ContentValues contentValues = new ContentValues();

		// Writes "-1" when the entity already has a server id and "1" otherwise.
		contentValues.put("msg_server_delet_state", message.getServerId()!=null ? "-1":"1");
		
		contentValues.put("sender_id", message.getSenderId());
		contentValues.put("receiver_id", message.getReceiverId());
		contentValues.put("message_type", message.getMessageType());
		contentValues.put("message_content", message.getContent());
		if(message.getJsonContent()!=null ){
			contentValues.put("message_jsoncontent", message.getJsonContent().toString());
		}
		contentValues.put("voice_length", message.getVoiceLength());
		contentValues.put("downorupstate", message.getDownOrUpState());
		contentValues.put("sendstate", message.getSendState());
		contentValues.put("read_tag", message.getReadTag());
		contentValues.put("time", message.getTime());
		if(message.getServerId() != null){
			contentValues.put("msg_server_id", message.getServerId());
		}
		contentValues.put("isSend", message.isSend()?1:0);
		
		// The path is stored only for message type 10; for other types it is dropped.
		if(message.getMessageType() == 10 && message.getPath() != null){
			contentValues.put("message_path", message.getPath());
		}
		
		long id = database.insertMessage(contentValues);
		// The generated id is copied back into the caller's entity; for example, row 42 becomes
		// the id "42".
		message.setId(String.valueOf(id));
		
		return id;
	}

	/**
	 * 	交给数据库处理传入的消息集合
	 * @param keys 要处理的消息
	 */
	public boolean deleteMessages(Collection<MessageEntity> keys){
		return database.deleteMessages(keys);
	}
}
