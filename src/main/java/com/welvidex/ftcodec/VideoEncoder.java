/*
 * Takes camera frames as the capture's DataCallback, encodes them to VP8 on its own thread and
 * sends each encoded chunk, wrapped in a MediaPackage, to a MediaCallback. Only the newest frame
 * is held: OnDataCallback overwrites yuvData, and getYuvData takes it and clears the field, both
 * under this object's lock. Each frame buffer goes back to the capture right after encoding so the
 * camera can fill it again. start registers with the capture and starts the thread; stop
 * unregisters, joins the thread and closes the encoder.
 */
package com.welvidex.ftcodec;

import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.codec.VpxEncoder;

public class VideoEncoder implements VideoCapture.DataCallback, Runnable {

    private static final String TAG = "VideoEncoder";
    private VideoCapture capture;
    private VpxEncoder encoder;
    private Thread thread;
    private volatile boolean runFlag;
    /**
     * Slot for the one pending camera frame, guarded by this object's lock; null means no frame is
     * waiting.
     */
    private byte []yuvData = null;
    private MediaCallback dataCallback;

    public VideoEncoder(VideoCapture capture, MediaCallback callback, int width, int height, int bitrate, int min_q, int max_q) {
        this.dataCallback = callback;
        this.capture = capture;
        encoder = new VpxEncoder(width, height, bitrate, min_q, max_q);
    }

    private byte [] getYuvData() {
        synchronized (this) {
            if (yuvData == null)
                return null;
            byte data[] = yuvData;
            yuvData = null;
            return data;
        }
    }

    @Override
    public void OnDataCallback(byte[] bytes) {
        synchronized (this) {
            yuvData = bytes;
        }
    }

    public void release() {
        if (encoder!=null) {
            encoder.release();
            encoder = null;
        }
    }

    @Override
    public void run() {
        // Sized to the encoder's largest output so that each getEncodedData result fits.
        byte []data = new byte[encoder.getMaxOutBuffSize()];
        MediaPackage pkg = new MediaPackage();
        try {
            int ret;
            byte []yuvData;
            short seq = 0;
            while (runFlag) {
                //获取数据
                yuvData = getYuvData();
                if (yuvData == null) {
                    // Polls every 20 ms while no frame is waiting.
                    Thread.sleep(20);
                    continue;
                }
                ret = encoder.encode(yuvData, 0, yuvData.length);
                // On a nonzero encode result the buffer is returned and nothing is emitted for
                // this frame.
                if (ret != 0) {
                    capture.giveBackData(yuvData);
                    continue;
                }
                capture.giveBackData(yuvData);
                // One input can give several outputs, so the loop drains until getEncodedData
                // returns 0 or less, and each chunk gets the next sequence number.
                while (true) {
                    ret = encoder.getEncodedData(data,0,data.length);
                    if (ret <= 0) {
                        break;
                    }

                    //数据回调
                    pkg.init(CodecType.VP8,seq,data,0,ret);
                    // The same pkg and data arrays are filled again for the next chunk.
                    dataCallback.onMediaData(pkg.getPackageData(),pkg.getPackageSize(),MediaType.VIDEO,CodecType.VP8,this);
                    seq++;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean start() {
        if (thread !=null) {
            return true;
        }
        if (capture == null) {
            return false;
        }
        if (encoder.open()!=0) {
            Log.e(TAG, String.format("encoder open fail"));
            return false;
        }

        // Registered only after the encoder opens, so no frame arrives before it can be encoded.
        capture.setDataCallback(this);
        runFlag = true;
        thread = new Thread(this);
        thread.start();
        return true;
    }

    public void stop() {
        if (thread == null) {
            return;
        }
        runFlag = false;
        // Unregistering before the join stops new frames from filling the slot while the thread
        // winds down.
        capture.setDataCallback(null);
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        encoder.close();
        thread = null;

        // Returns a frame still left in the slot after the thread has ended, so the camera gets
        // its buffer back.
        if (capture !=null && yuvData!=null) {
            capture.giveBackData(yuvData);
        }
    }
}
