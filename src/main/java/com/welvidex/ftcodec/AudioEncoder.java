/*
 * Captures PCM from VoiceEngine on its own thread, encodes each 20 ms frame with Opus, and passes
 * the result to MediaCallback as a sequence-numbered MediaPackage. A one-time check after 200
 * capture rounds records in the static HAS_VOICE whether the capture returned any non-zero sample.
 * start opens the encoder and launches the thread, and stop ends the loop and closes the encoder.
 * release frees the encoder.
 */
package com.welvidex.ftcodec;

import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.codec.OPUSEncoder;

public class AudioEncoder implements Runnable{
    private volatile boolean runFlag;
    private Thread thread;
    private OPUSEncoder encoder;
    private MediaCallback callback;
    private VoiceEngine voiceEngine;
    private static final String TAG = "AudioEncoder";
    
    private final int frameSize;

	private int frameBytes;
	
	/**
	 * 是否有声音，初始化是假设有，录音200帧后检测是否有声音，
	 * 如果pcm全是0，认为录音设备有问题,这时为false,
	 * 调用者根据这个标志来判断是否使用语音识别
	 */
	public static boolean HAS_VOICE = true;
	/**
	 * Checks only once, on the 200th call, and then marks itself done. A non-positive readSize
	 * counts as no voice; otherwise any non-zero byte in pcm counts as voice.
	 */
	private class TestVoice{
		int   frameCount = 0;
		boolean testVoice = false;
		
		private boolean hasVoice(byte[] pcm){
			boolean hasVoice = false;
			for(int i=0; i<pcm.length; i++){
				if(pcm[i] != 0){
					hasVoice = true;
					break;
				}
			}
			return hasVoice;
		}
		
		public void test(byte[] pcm, int readSize){
			if(testVoice)return;
			
			frameCount++;
			if(frameCount < 200)return;
			
			String str = null;
			if(readSize <=0){
				HAS_VOICE = false;
				str = "hasVoice=false,readSize:"+readSize;
			}else{
				HAS_VOICE = hasVoice(pcm);
				str = "hasVoice= "+HAS_VOICE;
			}
			Log.e(TAG, str);
			testVoice = true;
		}
	}
    
	/**
	 * 
	 * @param callback 编码后的音频数据回调
	 * @param voiceEngine 音频底层录音的引擎
	 * @param quality  opus音频品质
	 */
	public AudioEncoder(MediaCallback callback, VoiceEngine voiceEngine, int quality) {
		int channels   = voiceEngine.getChannels();
		int sampleRate = voiceEngine.getSampleRate();
		HAS_VOICE      = true;
		this.callback = callback;
		this.voiceEngine = voiceEngine;

		// 采样率除以50代表20ms，是opus支持的几个帧长度之一
		frameSize = sampleRate / 50;
		// 编码前的数据长度。
		frameBytes = 2 * channels * frameSize;
		encoder = new OPUSEncoder(sampleRate, channels, frameSize, quality);
	}

	
	/**
	 * Calls capture again with both buffers at the same growing offset until pcmBuff is full or
	 * capture returns 0 or less. It returns the total. needReadData is passed unchanged on every
	 * call.
	 */
	private int readData(byte[] pcmBuff, byte[] tempBuff, int needReadData){
		int hasReadData = 0;
		while(true){
			int readSize = voiceEngine.capture(pcmBuff, hasReadData, tempBuff, hasReadData, needReadData);
			if(readSize <= 0){
				break;
			}
			
			hasReadData += readSize;
			if(hasReadData<pcmBuff.length){
				continue;
			}
			break;
		}
		return hasReadData;
	}
	
    public void release(){
    	if(encoder != null){
    		encoder.release();
    		encoder = null;
    	}	
	}
    
    @Override
	public void run() {
    	byte[] pcmBuff = new byte[frameBytes];
    	byte[] tempBuff = new byte[frameBytes];
    	// Limits one encoded frame to 512 bytes.
    	byte[] opusBuff = new byte[512]; 
    	MediaPackage out = new MediaPackage();
    	// Sequence number kept as a short, so after 32767 it wraps to -32768.
    	short num =0;
    	
    	TestVoice testVoice = new TestVoice();
    	while(runFlag){
    		int hasReadData = readData(pcmBuff, tempBuff, frameBytes/2);
    		testVoice.test(pcmBuff, hasReadData);
    		
    		// Nothing was captured, so it sleeps 5 ms to avoid spinning.
    		if(hasReadData <= 0){
    			try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					 e.printStackTrace();
				}
    			continue;
    		}
    		
    		int encodeLen = encoder.encode(tempBuff, 0, opusBuff, 0, opusBuff.length);
    		// Only successful encodes are sent and use up a sequence number. The same MediaPackage
    		// is re-initialized on every round.
    		if(encodeLen > 0){
    			out.init(CodecType.OPUS, num, opusBuff, 0, encodeLen);
    			callback.onMediaData(out.getPackageData(), out.getPackageSize(), MediaType.AUDIO, CodecType.OPUS,this);
    			num++;
    		}
    	}
	}
    
    public boolean start(){
    	if(thread != null)return true;
    	
    	// If the encoder cannot open, no thread is started and it returns false.
    	if(encoder.open() !=0 )return false;
    	
    	runFlag = true;
		thread = new Thread(this);
		thread.start();
		
		return true;
	}
    
	/**
	 * runFlag is volatile, so the worker thread sees the write and join can return.
	 */
	public void stop(){
		if(thread == null)return;
		
		runFlag = false;
		try {
			thread.join();
			thread = null;
		} catch (InterruptedException e) {
			 e.printStackTrace();
		}
		
		// The encoder is closed only after join, so the capture thread no longer uses it.
		encoder.close();
	}
}
