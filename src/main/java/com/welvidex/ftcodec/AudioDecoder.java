/*
 * Receives Opus audio packets, holds them in a jitter buffer, and decodes and plays them on a
 * dedicated thread. inputMedia runs on the caller's thread: it checks each packet, pushes it into
 * PackageBuffer under that buffer's monitor and notifies. run pulls packets through readPackage in
 * one of two modes. The out-of-order mode prebuffers until enough packets arrive. The in-order
 * mode follows 16-bit sequence numbers and asks the decoder to conceal gaps. Every 200 played
 * frames it trims surplus buffered packets and lowers the prebuffer target. start creates the
 * buffer and must come before inputMedia; stop wakes and joins the thread, then releases the
 * buffer.
 */
package com.welvidex.ftcodec;

import android.os.Process;
import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.buffer.PackageBuffer;
import com.welvidex.ftcodec.codec.OPUSDecoder;

public class AudioDecoder implements Runnable {
	private volatile boolean runFlag;
	private Thread thread;
	private OPUSDecoder decoder;
	private VoiceEngine voiceEngine;
	private static String TAG = "AudioDecoder";
	public static boolean ENABLE_LOG = false;
	private PackageBuffer packageBuffer;

	private int errorBuffCount = 0;  //buff出错次数，用于打印日志
	private int readPackageErrorCount = 0;

	/**
	 * Sequence number of the last packet consumed or discarded. It is shared by readPackage and
	 * popPackage under the packageBuffer lock.
	 */
	private int packageNum = 0;
	private long firstPlayTime = 0;
	private long playFrames = 0;

	private final int frameSize;
	private int frameBytes;

	public AudioDecoder(VoiceEngine voiceEngine) {
		int channels = voiceEngine.getChannels();
		int sampleRate = voiceEngine.getSampleRate();
		this.voiceEngine = voiceEngine;

		// 采样率除以50代表20ms，是opus支持的几个帧长度之一
		frameSize = sampleRate / 50;
		// 16-bit PCM bytes per 20 ms frame. At 48000 Hz stereo that is 960 samples × 2 channels ×
		// 2 bytes = 3840.
		frameBytes = 2 * channels * frameSize;

		decoder = new OPUSDecoder(sampleRate, channels, frameSize);
	}
	
	private void playSound(byte[] data, int offset, int readSize){
		if(voiceEngine == null)return;
		
		 long tick = System.nanoTime();
		 // Each call plays half a 20 ms frame, so the target time is firstPlayTime plus 10 ms per
		 // call already made, in nanoseconds. If playback has fallen behind (pass < 0), the clock
		 // restarts from now. Otherwise the thread sleeps the remaining time, cut to whole
		 // milliseconds.
		 long pass = firstPlayTime + playFrames*10*1000 * 1000 - tick;
		 if(pass < 0){
			 pass = 0;
			 playFrames = 0;
			 firstPlayTime = tick;
		 }
		 
		 if(pass > 0){
			 try {
				Thread.sleep(pass/1000/1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		 }
		 
		voiceEngine.playback(data, offset, readSize);
		playFrames++;
	}

	/**
	 * Drops up to count of the oldest packets. packageNum moves to the last dropped number so
	 * in-order reading resumes right after them.
	 */
	private void popPackage(int count){
		synchronized (packageBuffer) {
			for(int i =0;i<count;i++){
				MediaPackage p = packageBuffer.front();
				if(p==null)break;
				packageNum = packageBuffer.front().getNumber();
				packageBuffer.pop();
			}
		}
	}

	// index[0]表示当前在buff中的包个数
	private int readPackage(MediaPackage p, boolean acceptOutOrder, int maxWaitPackageCount, int[] index) {
		synchronized (packageBuffer) {
			index[0] = packageBuffer.getSize();
			if (acceptOutOrder) {
				// 乱序接收,先保证有足够的包再弹出来
				if (packageBuffer.getSize() < maxWaitPackageCount) {
					// Waits while holding the lock; wait releases it until inputMedia or stop
					// calls notify.
					waitData();
					return -1;
				}

				// 解决第一次接收包数据时，不能累加，要重新赋值
				packageBuffer.pop(p);
				packageNum = p.getNumber();
				return 1;
			}

			short differ = 0;
			MediaPackage front = null;

			// 顺序接收，弹出序号不大于当前序号的旧包
			while ((front = packageBuffer.front()) != null) {
				// Casting the difference to short handles wraparound. For example, packageNum
				// 65535 and a front packet numbered 0 give -65535, which becomes short 1.
				differ = (short) (front.getNumber() - packageNum);
				if (differ > 0) {
					break;
				}

				// Packets at or before packageNum are stale or duplicates and are dropped. Logging
				// stops after 10 until a successful read resets the counter in run.
				if(readPackageErrorCount++<10){
					Log.e(TAG, String.format("ReadPackage %d packageNum:%d ,p.getNumber():%d",
							readPackageErrorCount, packageNum, front.getNumber()));
				}
				
				packageBuffer.pop();// 把较早的包弹出来
			}
			index[0] = packageBuffer.getSize();

			// 取出差值为1的下一包
			if (front == null) {
				if(readPackageErrorCount++<10){
					Log.e(TAG, String.format("ReadPackage  %d p == null", readPackageErrorCount));
				}
				waitData();
				return -1;
			}
			if (differ == 1) {
				packageNum = front.getNumber();
				packageBuffer.pop(p);
				return 1;
			}else{
				Log.e(TAG, "readPackage differ:" + differ);
				// With more than 30 packets buffered, it skips the missing ones. Otherwise
				// packageNum is set just behind the front, so the next calls conceal up to 2
				// frames. For example, packageNum 5 and front 10 give differ 5, clamped to 3, so
				// packageNum becomes 8 and this call returns 0. The next call sets packageNum to 9
				// and returns 0 again, and the third call pops packet 10.
				if(packageBuffer.getSize() > 30){
					// 缓冲包过多时直接取出下一包，不再等待缺失的包
					packageNum = front.getNumber();
					packageBuffer.pop(p);
					return 1;
				}else{
					if (differ > 3) {
						differ = 3;// 限制差值，最多按3个丢包处理
					}
					packageNum = front.getNumber() - differ+1;
					return 0;
				}
			}
		}
	}

	/**
	 * Skipped once runFlag is false, so a read after stop cannot block again. An interrupt simply
	 * ends the wait.
	 */
	private void waitData() {
		try {
			if (runFlag) {
				packageBuffer.wait();
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Valid only between start and stop, since packageBuffer is created in start and nulled in
	 * stop.
	 */
	public void inputMedia(byte[] buff, int offset, int bufferSize) {
		// 只接收长度在(4, 1024]之间的包
		if (bufferSize <= 4 || bufferSize > 1024) {
			if(errorBuffCount++ < 30){
				Log.e(TAG, String.format("check package fail %d: buffSize:%d", errorBuffCount,bufferSize));
			}
			return;
		}

		if (!MediaPackage.check(buff, offset, bufferSize, CodecType.OPUS)) {
			if(errorBuffCount++ < 30){
				Log.e(TAG,String.format("check package fail %d:%02x %02x %02x %02x",errorBuffCount,buff[0],buff[1],buff[2],buff[3]));
			}
			return;
		}

		synchronized (packageBuffer) {
			boolean isSuccess = packageBuffer.push(buff, offset, bufferSize);
			if(!isSuccess){
				if(errorBuffCount++ < 30){
					Log.e(TAG, String.format("Push fail %d", errorBuffCount));
				}
			}
			// Notifies even if the push failed, so a waiting decoder thread rechecks the buffer.
			packageBuffer.notify();
		}
	}

	public void release() {
		if (decoder != null) {
			decoder.release();
			decoder = null;
		}
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

		MediaPackage p = new MediaPackage();
		// opus帧大小通常是每秒50帧，所以采样率除以50就是帧大小
		byte[] pcmData = new byte[frameBytes];
		int[] index = new int[1];

		// The loop begins by prebuffering 4 packets out of order and switches to in-order mode
		// after the first played frame. Whenever in-order reading runs dry, it goes back to
		// prebuffering and raises the target by 4 while the target is below 30, giving 4, 8, up to
		// 32.
		boolean acceptOutOrder = true;
		int cacheSize = 0; // 本统计周期内已播放的包数
		int cacheSizeMin = 100; // 缓冲buff最小值
		int cacheSizeMax = 0; // 缓冲buff最大值，
		int cacheSizeCount = 4;

		final int halfSize = pcmData.length / 2;
		int continueCount = 0;
		while (runFlag) {
			int r = readPackage(p, acceptOutOrder, cacheSizeCount, index);
			if (r < 0) {
				if (!acceptOutOrder) {
					acceptOutOrder = true;
					if (cacheSizeCount < 30) {
						cacheSizeCount = cacheSizeCount + 4;
					}
					Log.e(TAG, String.format("buff reset waitSize:%d", cacheSizeCount));
				}
				continue;
			}

			readPackageErrorCount = 0;

			// r == 0 表示丢包，传入空数据让解码器补帧
			int ret = decoder.decode(r > 0 ? p.getPackageData() : null, r > 0 ? p.getDataOffset() : 0, r > 0 ? p.getSize() : 0,
					pcmData, 0);
			// A decode failure skips playback and forces in-order mode.
			if (ret < 0) {
				if(continueCount++ < 10){
					Log.e(TAG, String.format("opus_decode fail:%d ,ret:%d", continueCount, ret));
				}
				acceptOutOrder = false;
				continue;
			} else {
				// Each decoded 20 ms frame is played as two halves, and playSound paces each half
				// as 10 ms.
				playSound(pcmData, 0, halfSize);
				playSound(pcmData, halfSize, halfSize);
			}
			continueCount = 0;
			

			// Tracks the lowest and highest buffer occupancy over a window of 200 played frames.
			if (index[0] < cacheSizeMin) {
				cacheSizeMin = index[0];
			}
			if (index[0] > cacheSizeMax) {
				cacheSizeMax = index[0];
			}
			cacheSize++;

			if(cacheSize >= 200){
				if(ENABLE_LOG){
					Log.e(TAG, String.format("buffer:[%d,%d]", cacheSizeMin, cacheSizeMax));
				}
				cacheSize = 0;
				
				// If the buffer never dropped below 10 packets, half the excess is dropped. For
				// example, a minimum of 30 drops (30-10)/2 = 10 packets. The prebuffer target then
				// moves toward 4 when it exceeds 6: a target of 20 becomes 20 - 8 = 12.
				int count = (cacheSizeMin - 10)/2;
				if(count>0){
					popPackage(count);
					Log.e(TAG, String.format("popPackage:%d,[%d,%d]", count, cacheSizeMin, cacheSizeMax));
					
					if(cacheSizeCount -4 > 2){
						cacheSizeCount = cacheSizeCount - ((cacheSizeCount-4)/2);
						Log.e(TAG, String.format("reduce waitSize:%d", cacheSizeCount));
					}
				}
				
				cacheSizeMin = 100;
				cacheSizeMax = 0;
				acceptOutOrder = false;
			}else{
				acceptOutOrder = false;
			}
		}
	}


	public boolean start() {
		if (thread != null)
			return true;

		errorBuffCount = 0;
		readPackageErrorCount = 0;

		// If the decoder cannot open, it returns false without creating the buffer or the thread.
		if (decoder.open() != 0) {
			Log.e(TAG, "打开AacDecoder.open失败");
			return false;
		}
		packageBuffer = new PackageBuffer(100);
		if(ENABLE_LOG){
			packageBuffer.enableLog();
		}
		runFlag = true;
		thread = new Thread(this);
		thread.start();
		return true;
	}

	public void stop() {
		if (thread == null)
			return;

		// runFlag is cleared before taking the lock. A thread that saw it true in waitData still
		// holds the lock, so this notify reaches it once it waits.
		runFlag = false;
		synchronized (packageBuffer) {
			packageBuffer.notify();
		}

		try {
			thread.join();
			thread = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The buffer is released only after join, so the decoding thread can no longer touch it.
		packageBuffer.release();
		packageBuffer = null;

		decoder.close();
	}
}
