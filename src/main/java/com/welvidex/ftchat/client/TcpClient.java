/*
 * Non-blocking NIO TCP client that connects on a background thread and reports progress through a
 * Callback. open validates the address, creates the channel, starts the connect and then starts
 * the thread. run waits on the selector for the connection, completes it and reports success or
 * failure. It then loops on select and calls onRecv after each wakeup, while recv exposes the
 * channel for reading. send writes directly on the caller's thread. close interrupts and joins the
 * thread before closing the selector and channel, so the worker never sees them closed underneath
 * it by close.
 */
package com.welvidex.ftchat.client;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TcpClient implements Runnable{
	private static final String TAG = "TcpClient";
	/**
	 * Both methods run on the worker thread. onStatus receives one of the STATUS_ values. An
	 * IOException thrown from onRecv ends the read loop and is reported as STATUS_DISCONNECTED.
	 */
	public interface Callback{
		void onStatus(int status);
		void onRecv() throws IOException;
	};
	
	public  static int STATUS_CONNECT_SUCCESS = 1;
	public  static int STATUS_CONNECT_FAIL    = 2;
	public  static int STATUS_DISCONNECTED    = 3;
	public  static int STATUS_CONNECTING      = 0;  
	
	private Selector        selector;
	private SocketChannel   socketChannel;
	private Thread          thread;
	
	private final String   ip;
	private final int      port;
	
	private Callback  callback;
	/**
	 * Written by the worker thread and read by getStatus from other threads, hence volatile.
	 */
	private volatile int status = STATUS_CONNECTING;
	
	public TcpClient(String ip, int port, Callback callback) {
		this.ip = ip;
		this.port = port;
		this.callback = callback;
	}

	/**
	 * Each close has its own try block, so a failing selector close still lets the channel close.
	 * Both fields end up null either way.
	 */
	private void clear(){
		try {
			if(selector != null){
				selector.close();
			}
			selector = null;
		} catch (Exception e) {
		}
		
		try {
			if(socketChannel != null){
				socketChannel.close();
			}
			socketChannel = null;
		} catch (Exception e2) {
		}
	}
	
	/**
	 * 关闭连接。
	 */
	public void close(){
		// Does nothing if open never started a thread.
		if(thread == null){
			return;
		}
		
		// Interrupting a thread blocked in Selector.select wakes it, and the loop's isInterrupted
		// check then exits. join waits for that before the channel is closed.
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		
		thread = null;
		clear();
	}
	
	public int getStatus() {
		return status;
	}
	
	public boolean open(){
		if(TextUtils.isEmpty(ip) || port <=0){
			Log.e(TAG,String.format("open fail ip:%s, port:%d", ip, port));
			return false;
		}
		
		if(callback == null){
			Log.e(TAG,"open callback==null");
			return false;
		}
		
		// Already running: reports success without reconnecting.
		if(thread != null)return true;
		try {
			
			socketChannel = SocketChannel.open();
			// Non-blocking mode makes connect return at once; the connection is completed in run
			// via finishConnect.
			socketChannel.configureBlocking(false);
			socketChannel.socket().setSendBufferSize(50 * 1024);
			socketChannel.socket().setReceiveBufferSize(50 * 1024);
			socketChannel.socket().setSoTimeout(10 * 1000);

			socketChannel.connect(new InetSocketAddress(ip, port));
			selector = Selector.open();
		} catch (Exception e) {
			// Releases whatever part of the channel or selector was created before the failure.
			clear();
			Log.e(TAG, String.format("open connect fail ip:%s, port:%d",ip, port),e);
			return false;
		}
		status = STATUS_CONNECTING;
		thread = new Thread(this);
		thread.start();
		return true;
	}
	
	/**
	 * 接收数据，要给buf设置大小,否则会接收的数据长度是0
	 * @param buf
	 * @return -1数据不存在或者接口出错
	 * 读取的数据总数，可能出现读到的数据是0，需要下次再读
	 * @throws IOException 
	 */
	public int recv(ByteBuffer buf) throws IOException{
		// Returns -1 if not open. Otherwise it returns SocketChannel.read's result: bytes read, 0
		// when nothing is available in non-blocking mode, or -1 at end of stream.
		if(socketChannel == null || buf == null){
			return -1;
		}
		return socketChannel.read(buf);
	}
	@Override
	public void run() {
		try {
			// select blocks until the pending connect, or data, is ready.
			socketChannel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);	
			int ret = selector.select();
			if(ret<= 0){
				Log.e(TAG,"wait connect select:"+ret);
			}
			
			// finishConnect throws IOException if the connection was refused or failed, and the
			// catch reports that as STATUS_CONNECT_FAIL.
			if(!socketChannel.finishConnect()){
				Log.e(TAG,"wait connect finishConnect:false");
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("connect fail ip:%s,port:%d",ip,port), e);
			status = STATUS_CONNECT_FAIL;
			callback.onStatus(STATUS_CONNECT_FAIL);
			return;
		}
		
		Log.e(TAG, String.format("connect success ip:%s,port:%d",ip,port));
		status = STATUS_CONNECT_SUCCESS;
		callback.onStatus(STATUS_CONNECT_SUCCESS);
		try {
			// Replaces the interest set with OP_READ only, so the completed connect no longer
			// counts as readiness.
			socketChannel.register(selector, SelectionKey.OP_READ);
			while(!thread.isInterrupted()){
				// select never returns a negative count, so onRecv is called after every wakeup,
				// including wakeups that select nothing.
				if(selector.select() >= 0){
					callback.onRecv();
					continue;
				}
		        
				if(!thread.isInterrupted()){
					Thread.sleep(10);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("recv data fail may be disconnect ip:%s,port:%d ",ip,port)+e.getMessage());
			status = STATUS_DISCONNECTED;
			callback.onStatus(STATUS_DISCONNECTED);
		}
	}
	
	/**
	 * 发送指定的数据
	 * @param buff
	 * @return 发送的数据字节数量，0表示可能是系统缓冲区不够，可以重发一次，-1表示出错。
	 */
	public  int send(byte[] buff){
		if(buff == null){
			return -1;
		}
		return send(buff, 0, buff.length);
	}
	
	/**
	 * 发送指定的数据
	 * @param buff
	 * @param offset
	 * @param count
	 * @return 发送的数据字节数量，0表示可能是系统缓冲区不够，可以重发一次，-1表示出错。
	 */
	public  int send(byte[] buff, int offset, int count){
		// A count of zero is rejected with -1. An offset plus count beyond buff.length makes
		// ByteBuffer.wrap throw IndexOutOfBoundsException, which this catch does not handle.
		if(buff == null || offset < 0 || count <= 0){
			return -1;
		}
		if(socketChannel == null)return -1;
		
		try {
			// One non-blocking write may send fewer bytes than asked. For example, count 1000 may
			// return 600, leaving the caller to resend the other 400.
			int ret = socketChannel.write( ByteBuffer.wrap(buff, offset, count));
			if(ret < 0){
				Log.e(TAG, "send "+ret);
			}
			return ret;
		} catch (IOException e) {
			Log.e(TAG, "send fail "+e.getMessage());
		}
		return -1;
	}
}
