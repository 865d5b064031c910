/*
 * Integer tags for media kinds; AudioEncoder passes AUDIO with each encoded packet.
 */
package com.welvidex.ftcodec;

public class MediaType {
	/*视频*/
	public static int VIDEO = 1;
	
	/*音频*/
	public static int AUDIO = 2;
	
	/*图片*/
	public static int PICTURE = 3;
}
