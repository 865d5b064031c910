/*
 * Defines the numeric command codes of the chat protocol and a fixed 9-byte header that frames
 * each message. A header carries the command in byte 0 and the body length as a big-endian 32-bit
 * value in bytes 5 to 8. Bytes 1 to 4 are written as zero and ignored when reading. The int
 * constructor and getBytes build outgoing headers, the byte-array constructor parses incoming
 * ones, and getCommandString turns a code into its name for logging.
 */
package com.welvidex.ftchat.client;

public class CommandHead {
	public static final int FT_PROTO_CLIENT_LOGIN    = 0x01;
	public static final int FT_PROTO_MOBILE_LOGIN    = 0x02;
	public static final int FT_PROTO_DRUGGIST_LOGIN  = 0x03;
	public static final int FT_PROTO_DOCTOR_LOGIN    = 0x04;
	public static final int FT_PROTO_MONITOR_LOGIN   = 0x05;
	public static final int FT_PROTO_PROXY_LOGIN     = 0x06;
	
	public static final int FT_PROTO_HEARTBEAT       = 0x07;
	public static final int FT_PROTO_LOGOUT          = 0x08;
	public static final int FT_PROTO_DISCONNECT      = 0x09;
	
	public static final int FT_PROTO_MATCH_WAIT      = 0x0A;
	public static final int FT_PROTO_MATCH_SUCCESS   = 0x0B;
	public static final int FT_PROTO_MATCH_FAILURE   = 0x0C;
	public static final int FT_PROTO_FREE            = 0x0D;
	
	public static final int FT_PROTO_AV_START        = 0x14;
	public static final int FT_PROTO_AV_CONTROL      = 0x15;
	
	public static final int FT_PROTO_FILE            = 0x19;
	public static final int FT_PROTO_PUSH_DRUG       = 0x1A;
	public static final int FT_PROTO_END_BUSINESS    = 0x1B;
	
	public  static final int FT_PROTO_GPS_INFO  = 0x1C;
	public  static final int FT_PROTO_LEAVE     = 0x1E;
	public  static final int FT_PROTO_MATCHER_OFFLINE     = 0x1F;
	
	/**
	 * Header length in bytes: byte 0 is the command, bytes 1 to 4 are unused here, and bytes 5 to
	 * 8 hold the body size.
	 */
	public static final int SIZE = 9;
	
	
	private int  command;
	private int  bodySize;
	
	/**
	 * Plain linear comparison against every constant. Codes with no constant, such as 0x1D or
	 * 0x10, return "other".
	 */
	public static String getCommandString(int command){
		if(command == FT_PROTO_CLIENT_LOGIN){
			return "FT_PROTO_CLIENT_LOGIN";
		}else if(command == FT_PROTO_MOBILE_LOGIN){
			return "FT_PROTO_MOBILE_LOGIN";
		}else if(command == FT_PROTO_DRUGGIST_LOGIN){
			return "FT_PROTO_DRUGGIST_LOGIN";
		}else if(command == FT_PROTO_DOCTOR_LOGIN){
			return "FT_PROTO_DOCTOR_LOGIN";
		}else if(command == FT_PROTO_MONITOR_LOGIN){
			return "FT_PROTO_MONITOR_LOGIN";
		}else if(command == FT_PROTO_PROXY_LOGIN){
			return "FT_PROTO_PROXY_LOGIN";
		}else if(command == FT_PROTO_HEARTBEAT){
			return "FT_PROTO_HEARTBEAT";
		}else if(command == FT_PROTO_LOGOUT){
			return "FT_PROTO_LOGOUT";
		}else if(command == FT_PROTO_DISCONNECT){
			return "FT_PROTO_DISCONNECT";
		}else if(command == FT_PROTO_MATCH_WAIT){
			return "FT_PROTO_MATCH_WAIT";
		}else if(command == FT_PROTO_MATCH_SUCCESS){
			return "FT_PROTO_MATCH_SUCCESS";
		}else if(command == FT_PROTO_MATCH_FAILURE){
			return "FT_PROTO_MATCH_FAILURE";
		}else if(command == FT_PROTO_FREE){
			return "FT_PROTO_FREE";
		}else if(command == FT_PROTO_AV_START){
			return "FT_PROTO_AV_START";
		}else if(command == FT_PROTO_AV_CONTROL){
			return "FT_PROTO_AV_CONTROL";
		}else if(command == FT_PROTO_FILE){
			return "FT_PROTO_FILE";
		}else if(command == FT_PROTO_PUSH_DRUG){
			return "FT_PROTO_PUSH_DRUG";
		}else if(command == FT_PROTO_END_BUSINESS){
			return "FT_PROTO_END_BUSINESS";
		}else if(command == FT_PROTO_GPS_INFO){
			return "FT_PROTO_GPS_INFO";
		}else if(command == FT_PROTO_LEAVE){
			return "FT_PROTO_LEAVE";
		}else if(command == FT_PROTO_MATCHER_OFFLINE){
			return "FT_PROTO_MATCHER_OFFLINE";
		}
		return "other";
	}

	public CommandHead(int command, int bodySize) {
		this.command  = command;
		this.bodySize = bodySize;
	}
	
	/**
	 * Needs at least SIZE bytes, or indexing head[8] throws ArrayIndexOutOfBoundsException. Byte 0
	 * is sign-extended, so a value of 0x80 or above would become negative; all defined codes are
	 * below 0x80. Masking each length byte with 0xFF stops sign extension, so bytes 00 00 01 2C
	 * give 300.
	 */
	public CommandHead(byte[] head) {
		this.command  = (int)head[0];
		this.bodySize = (head[5] & 0xFF) << 24 | (head[6] & 0xFF) << 16 | (head[7] & 0xFF) << 8 | (head[8] & 0xFF);
	}
	
	public int getBodySize() {
		return bodySize;
	}
	
	/**
	 * The command is cut to its low 8 bits. A bodySize of 300 becomes 00 00 01 2C in bytes 5 to 8,
	 * and bytes 1 to 4 stay zero from the new array.
	 */
	public byte[] getBytes(){
		byte[] head = new byte[SIZE];
		head[0] = (byte) command;
		head[5] = (byte) ((bodySize >> 24) & 0xFF);
		head[6] = (byte) ((bodySize >> 16) & 0xFF);
		head[7] = (byte) ((bodySize >> 8) & 0xFF);
		head[8] = (byte) (bodySize & 0xFF);
		return head;
	}

	public int getCommand() {
		return command;
	}
}
