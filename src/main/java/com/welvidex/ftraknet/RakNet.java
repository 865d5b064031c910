/*
 * Java front end for the native ftraknet library. Loading the class loads the library, then passes
 * the name of the mNativeContext field to native init. Connection, NAT, send and receive calls are
 * native. Four send kinds and receive each have an overload without an ordering channel, which
 * uses channel 0. Results are returned as ints.
 */
package com.welvidex.ftraknet;

public class RakNet {

	private static native void init(String fieldName);

	static {
		// The library must be loaded first, because init is itself a native method.
		System.loadLibrary("ftraknet");
		init("mNativeContext");
	}
	/*
	 * RakNet parameter
	 */
	static public int PR_PEER_INVALID = -1;
	static public int PR_CONNECT_SUCCEED = -2;
	static public int PR_CONNECT_FAILED = -3;
	static public int PR_CONNECT_LOST = -4;
	static public int PR_NOT_NEED_UP_DEAL = 0;

	static public int PR_PUNCHTHROUGH_FAILURE = -9;

	/**
	 * This field's name is passed to init as a string, so renaming the field breaks that link.
	 */
	protected int mNativeContext = 0;

	public native void create(int maxsize);

	public native void release();

	public native void connect(String serverIP, int port, int timeout);
	public native int openNatConnect(String serverIP, String token, int timeout);
	public native int closeNatConnect();
	
	public native void closeConnect();

	/**
	 * Uses ordering channel 0, like the other overloads that omit the channel.
	 */
	public int reliableSend(byte[] sbuf, int offset, int length){
		return reliableSend(sbuf,offset,length,(byte) 0);
	}

	public native int reliableSend(byte[] sbuf, int offset, int length,byte orderingChannel);

	public int unreliableSend(byte[] sbuf, int offset, int length){
		return unreliableSend(sbuf,offset,length,(byte) 0);
	}
	
	public native int unreliableSend(byte[] sbuf, int offset, int length,byte orderingChannel);

	public int unreliableSeqSend(byte[] sbuf, int offset, int length){
		return unreliableSeqSend(sbuf,offset,length,(byte)0);
	}

	public native int unreliableSeqSend(byte[] sbuf, int offset, int length,byte orderingChannel);

	public int partReliableSend(byte[] sbuf, int offset, int length){
		return partReliableSend(sbuf,offset,length,(byte)0);
	}

	public native int partReliableSend(byte[] sbuf, int offset, int length,byte orderingChannel);

	/**
	 * Reads into rbuf from offset, up to maxlength bytes, on ordering channel 0.
	 */
	public int reciveData(byte[] rbuf, int offset, int maxlength){
		return reciveData(rbuf,offset,maxlength,(byte)0);
	}
	
	public native int reciveData(byte[] rbuf, int offset, int maxlength,byte orderingChannel);
}
