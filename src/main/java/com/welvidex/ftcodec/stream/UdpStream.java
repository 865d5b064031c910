/*
 * Runs a UDP media stream: start opens the client and launches a receive thread, run loops while
 * runFlag is set and passes each datagram to the callback as audio or video, send forwards
 * outgoing bytes, and stop ends the loop and joins the thread. runFlag is the state shared between
 * the caller's thread and the receive thread, so it is volatile.
 */
package com.welvidex.ftcodec.stream;

import android.util.Log;

import com.welvidex.ftcodec.CodecType;
import com.welvidex.ftcodec.MediaType;

public class UdpStream implements MediaStream, Runnable {

    private static final String TAG = "UdpStream";

    private volatile boolean runFlag;
    private Thread thread;
    private Callback callback;

    private UdpClient client;
    private int sendErrorCount = 0;

    public UdpStream(Callback callback, String ip, int port) {
        this.callback = callback;
        client = new UdpClient(ip, port);
    }

    @Override
    public void release() {

    }

    @Override
    public void run() {
        // One buffer is reused for every datagram, so the callback must use or copy the bytes
        // before it returns.
        byte[] buffer = new byte[100 * 1024];
        // Counts bad datagrams in a row so that only the first 10 are logged; any valid audio or
        // video datagram resets it.
        int errorCount;

        errorCount = 0;
        while (runFlag) {
            // 从服务端接受数据
            int recvSize = client.recv(buffer, 0, buffer.length);
            // Nothing was received, so wait 10 ms to keep an idle socket from spinning the loop.
            if (recvSize <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // A datagram of 4 bytes or fewer is dropped as an error, so a 5-byte datagram is the
            // smallest one checked further.
            if (recvSize <= 4) {
                errorCount++;
                if (errorCount <= 10) {
                    Log.e(TAG, String.format("接收udp数据错误，recvSize%d", recvSize));
                }
                continue;
            }

            // The byte at index 1 holds the codec type, which picks the media type passed to the
            // callback.
            if (buffer[1] == CodecType.OPUS) {
                // 音频数据，收到有效数据后重置错误计数
                errorCount = 0;
                if (callback == null) {
                    continue;
                }
                callback.onStreamData(buffer, 0, recvSize, MediaType.AUDIO);
            } else if (buffer[1] == CodecType.VP8) {
                // 视频数据，收到有效数据后重置错误计数
                errorCount = 0;
                if (callback == null) {
                    continue;
                }
                callback.onStreamData(buffer, 0, recvSize, MediaType.VIDEO);
            } else {
                errorCount++;
                if (errorCount <= 10) {
                    Log.e(TAG, String.format("接收udp数据错误，codecType%d", buffer[1]));
                }
            }
        }
    }

    @Override
    public boolean send(byte[] data, int offset, int size, int type) {
        if (!runFlag) {
            return false;
        }

        boolean ok = client.send(data, offset, size);
        if (!ok) {
            sendErrorCount++;
            // Only the first 10 send failures in a row are logged; a success resets the count.
            if (sendErrorCount <= 10) {
                Log.e(TAG, String.format("发送数据错误:%d，seize%d", sendErrorCount, size));
            }
        } else {
            // 发送成功，清除错误计数
            sendErrorCount = 0;
        }

        return ok;
    }

    @Override
    public boolean start() {
        if (!client.open()) {
            Log.e(TAG, String.format("打开udp失败"));
            return false;
        }
        // Set before thread.start so that the new thread's first check of runFlag sees true.
        runFlag = true;
        sendErrorCount = 0;
        thread = new Thread(this);
        thread.start();
        return true;
    }

    @Override
    public void stop() {
        // Clearing runFlag makes the loop exit at its next check, and join then waits for the
        // receive thread to end.
        runFlag = false;
        client.close();
        try {
            if (thread != null) {
                thread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
    }
}
