/*
 * A MediaStream over a RakNet NAT punch-through connection to a peer id at the given address.
 * start opens the connection and launches a thread that runs run. run polls for packets and routes
 * them to the callback as audio or video, using the codec byte at index 1. send chooses unreliable
 * or partly reliable delivery. stop closes the connection and joins the thread, and release frees
 * the RakNet instance.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.MediaType;
import com.welvidex.ftraknet.RakNet;

public class PenetrationStream implements MediaStream, Runnable {
    public interface OnConnectListener {
        void onFail(int error);
    }

    public PenetrationStream(Callback callback, String ip, int port, String destClientId,
                             OnConnectListener l) {
        this.callback = callback;
        this.ip = ip;
        this.port = port;
        this.targetId = destClientId;
        onConnectListener = l;
        rakNet.create(0);
    }

    @Override
    public void release() {
        if (rakNet != null) {
            rakNet.release();
            rakNet = null;
        }
    }

    @Override
    public void run() {
        // One 100 KiB array is reused for every packet. The callback sees bytes that the next
        // receive overwrites, so it must copy anything it keeps.
        byte[] recvBuff = new byte[1024 * 100];
        int errorCount = 0;

        while (runFlag) {
            int recvSize = rakNet.reciveData(recvBuff, 0, recvBuff.length);
            // After calling onFail(-1), punch-through failure ends the thread but leaves runFlag
            // set. stop is therefore still needed before start can succeed again.
            if (recvSize == RakNet.PR_PUNCHTHROUGH_FAILURE) {
                if (onConnectListener != null) {
                    onConnectListener.onFail(-1);
                }
                return;
            } else if (recvSize == RakNet.PR_NOT_NEED_UP_DEAL) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            } else if (recvSize <= 4) {
                if (errorCount < 10) {
                    ++errorCount;
                    Log.e(TAG, String.format("接收udp数据错误，recvSize%d", recvSize));
                }
                continue;
            }

            if (recvBuff[1] == CodecType.OPUS) {
                if (callback != null) {
                    // The whole packet, header included, goes to the callback.
                    callback.onStreamData(recvBuff, 0, recvSize, MediaType.AUDIO);
                }
                errorCount = 0;
            } else if (recvBuff[1] == CodecType.VP8) {
                if (callback != null) {
                    callback.onStreamData(recvBuff, 0, recvSize, MediaType.VIDEO);
                }
                errorCount = 0;
            } else {
                if (errorCount < 10) {
                    ++errorCount;
                    Log.e(TAG, String.format("接收udp数据错误，codecType%d", recvBuff[1]));
                }
            }
        }
    }

    @Override
    public boolean send(byte[] data, int offset, int size, int mediaType) {
        if (!runFlag) {
            return false;
        }

        if (mediaType == CodecType.OPUS) {
            // RakNet returning nonzero counts as sent. Any other type returns false.
            return rakNet.unreliableSend(data, offset, size) != 0;
        } else if (mediaType == CodecType.VP8) {
            return rakNet.partReliableSend(data, offset, size) != 0;
        }
        return false;
    }

    @Override
    public boolean start() {
        if (runFlag) {
            return false;
        }
        rakNet.openNatConnect(targetId, ip, port);
        runFlag = true;
        thread = new Thread(this);
        thread.start();
        return true;
    }

    @Override
    public void stop() {
        if (!runFlag) {
            return;
        }

        // Clearing runFlag lets the loop exit at its next check, and join then waits for the
        // thread before it is dropped.
        rakNet.closeNatConnect();
        runFlag = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
    }

    private static final String TAG = "PenetrationStream";
    private final OnConnectListener onConnectListener;
    private final Callback callback;
    private final String targetId;
    private final String ip;
    private final int port;
    /**
     * Declared volatile so the receive thread sees the change stop makes.
     */
    private volatile boolean runFlag;
    private RakNet rakNet = new RakNet();
    private Thread thread;
}
