/*
 * Holds the audio and video session settings and converts them to and from JSON through
 * JsonSerializable. Seven settings go into JSON under keys named like the fields: the on/off
 * flags, orientation, screen size and the two codec codes. Codec values use the same byte codes as
 * CodecType.
 */
package com.welvidex.ftchat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class AVControlParam implements JsonSerializable{
	/**
	 * A new instance defaults to audio on, video off, OPUS audio and VP8 video.
	 */
	private boolean video = false;
	private boolean audio = true;
	
	public static byte AAC = 0x11;
    public static byte MP3 = 0x12;
    public static byte OPUS = 0x13;
    public static byte PCM = 0x10;
    
    public static byte NONE = 0;
	
    public static byte H264 = 0x1;
    public static byte VP8 = 0x2;
	
	private int videoOrientation      = 0;
	/***屏幕宽度*/
	private int screenWidth;
	/***屏幕高度*/
	private int screenHeight;
	
	/***音频编码*/
	private int audioCodec            = OPUS;
	/***视频编码*/
	private int videoCodec            = VP8;
	
	@Override
	public void deserialize(JSONObject param) {
		// The defaults for missing keys differ from the field initializers. A JSON object without
		// "audio" yields false, and one without "audioCodec" yields 0, which is NONE.
		video               = param.optBoolean("video", false);
		audio               = param.optBoolean("audio", false);
		videoOrientation    = param.optInt("videoOrientation", 0);
		screenWidth         = param.optInt("screenWidth", 0);
		screenHeight        = param.optInt("screenHeight", 0);
		audioCodec          = param.optInt("audioCodec", 0);
		videoCodec          = param.optInt("videoCodec", 0);
	}

	public int getAudioCodec() {
		return audioCodec;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getVideoCodec() {
		return videoCodec;
	}

	public int getVideoOrientation() {
		return videoOrientation;
	}

	public boolean isAudio() {
		return audio;
	}

	public boolean isVideo() {
		return video;
	}
	
	@Override
	public void serialize(JSONObject param) {
		// On a JSONException the stack trace is printed and any keys after the failing put are
		// left out.
		try {
			param.put("video", video);
			param.put("audio", audio);
			param.put("videoOrientation", videoOrientation);
			param.put("screenWidth", screenWidth);
			param.put("screenHeight", screenHeight);
			param.put("audioCodec", audioCodec);
			param.put("videoCodec", videoCodec);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	/**
	 * Setters accept any int without checking it against the codec constants.
	 */
	public void setAudioCodec(int audioCodec) {
		this.audioCodec = audioCodec;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	public void setVideoCodec(int videoCodec) {
		this.videoCodec = videoCodec;
	}

	public void setVideoOrientation(int videoOrientation) {
		this.videoOrientation = videoOrientation;
	}
}
