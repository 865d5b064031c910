/*
 * A MediaStream over a RakNet client connection to ip:port, identified by clientId. start requests
 * the connection and launches a thread running run. run polls RakNet, handles connection events,
 * and passes each packet to the callback as audio or video according to the codec byte at index 1.
 * send picks the delivery mode by media type. stop closes the connection and joins the thread.
 * release frees RakNet, and runFlag is shared between the caller and the thread.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.MediaType;
import com.welvidex.ftraknet.RakNet;

public class ProxyStream implements MediaStream, Runnable {
    public ProxyStream(Callback callback, String ip, int port, int clientId) {
        rakNet.create(0);

        this.callback = callback;
        this.ip = ip;
        this.port = port;
        this.clientId = clientId;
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
        // The same 100 KiB array receives every packet, so callback data is overwritten on the
        // next receive and must be copied to be kept.
        byte[] recvBuff = new byte[1024 * 100];
        int errorCount = 0;

        while (runFlag) {
            int recvSize = rakNet.reciveData(recvBuff, 0, recvBuff.length);
            if (recvSize == RakNet.PR_NOT_NEED_UP_DEAL) {
                try {
                    // Interruption does not stop polling. Only runFlag ends the loop.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // keep polling
                }
                continue;
            }

            // A failure event makes the loop ask RakNet to connect again while it is still
            // running, so each reported failure triggers another attempt.
            if (recvSize == RakNet.PR_CONNECT_FAILED) {
                if (runFlag && ip != null) {
                    rakNet.connect(ip, port, clientId);
                }
                Log.e(TAG, String.format("connect udp %s:%d failed", ip, port));
                continue;
            } else if (recvSize == RakNet.PR_CONNECT_SUCCEED) {
                Log.e(TAG, String.format("connect udp %s:%d success", ip, port));
                continue;
            } else if (recvSize == RakNet.PR_CONNECT_LOST) {
                Log.e(TAG, String.format("connect udp %s:%d lost", ip, port));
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
                    // The full packet, header included, is delivered.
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

        // Audio goes unreliable and video partly reliable. A nonzero RakNet result means sent, and
        // any other type returns false.
        if (mediaType == MediaType.AUDIO) {
            return rakNet.unreliableSend(data, offset, size) != 0;
        } else if (mediaType == MediaType.VIDEO) {
            return rakNet.partReliableSend(data, offset, size) != 0;
        }
        return false;
    }

    @Override
    public boolean start() {
        if (runFlag) {
            return false;
        }

        // The connect request does not wait. Success or failure arrives later as event codes
        // handled in run.
        rakNet.connect(ip, port, clientId);
        Log.e("connect",Integer.toString(clientId));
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

        rakNet.closeConnect();
        // Clearing runFlag ends the loop at its next check, and join waits for that.
        runFlag = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
    }

    private static final String TAG = "ProxyStream";
    private final Callback callback;
    private final int clientId;
    private final String ip;
    private final int port;
    private volatile boolean runFlag;
    private RakNet rakNet = new RakNet();
    private Thread thread;
}
