/*
 * Byte codes for codecs: audio uses 0x10 to 0x13, video 0x1 and 0x2, and 0 means none.
 */
package com.welvidex.ftcodec;

public class CodecType {
	public static byte AAC = 0x11;
    public static byte MP3 = 0x12;
    public static byte OPUS = 0x13;
    public static byte PCM = 0x10;
    
    public static byte NONE = 0;
	
    public static byte H264 = 0x1;
    public static byte VP8 = 0x2;
}
