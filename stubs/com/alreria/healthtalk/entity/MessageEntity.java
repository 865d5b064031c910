/* Stand-in for the doctor chat SDK's MessageEntity (com.alreria.healthtalk.entity). */
package com.alreria.healthtalk.entity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

/**
 * 聊天消息实体. The chat screen and the chat database name some values differently: the type is
 * getType()/getMessageType(), the JSON parts getJsonArray()/getJsonContent() and the direction
 * isOutgoing()/isSend(); each pair is one value, so a message read back from the database shows as
 * it was sent.
 */
public class MessageEntity {

	/** The row views of the chat list. */
	public static class ViewHolder {
		public ImageView headImage;
		public TextView contentText;
		public TextView timeText;
		public CheckBox selectBox;
		public CheckBox stateBox;
	}

	/** The row this message is shown in now. */
	public WeakReference<ViewHolder> holderRef;
	/** The option links built for this message, kept between binds. */
	public CharSequence spannedText;

	private String id;
	private String serverId;
	private String senderId;
	private String receiverId;
	private int type;
	private int sendState;
	private boolean outgoing;
	private String content;
	private JSONArray jsonArray;
	private String voiceLength;
	private String path;
	private int downOrUpState;
	private int readTag;
	private long time = System.currentTimeMillis();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMessageType() {
		return type;
	}

	public void setMessageType(int messageType) {
		this.type = messageType;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public boolean isOutgoing() {
		return outgoing;
	}

	public void setOutgoing(boolean outgoing) {
		this.outgoing = outgoing;
	}

	public boolean isSend() {
		return outgoing;
	}

	public void setSend(boolean send) {
		this.outgoing = send;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public JSONArray getJsonContent() {
		return jsonArray;
	}

	public void setJsonContent(JSONArray jsonContent) {
		this.jsonArray = jsonContent;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDownOrUpState() {
		return downOrUpState;
	}

	public void setDownOrUpState(int downOrUpState) {
		this.downOrUpState = downOrUpState;
	}

	public int getReadTag() {
		return readTag;
	}

	public void setReadTag(int readTag) {
		this.readTag = readTag;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
