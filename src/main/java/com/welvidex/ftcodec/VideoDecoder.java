/*
 * Decodes VP8 packets on a background thread and passes the decoded YUV frames to a VideoRenderer.
 * inputMedia checks each packet, pushes it into a 15-entry PackageBuffer under that buffer's
 * monitor and notifies. The run loop pops packets and waits on the same monitor when the buffer is
 * empty. start opens the decoder, allocates the output and the queue, and starts the thread; stop
 * clears runFlag, wakes and joins the thread, then closes the decoder. After a gap in sequence
 * numbers, frames are withheld until one with a positive frame type arrives.
 */
package com.welvidex.ftcodec;

import android.util.Log;

import com.welvidex.ftcodec.buffer.MediaPackage;
import com.welvidex.ftcodec.buffer.PackageBuffer;
import com.welvidex.ftcodec.codec.VpxDecoder;

public class VideoDecoder implements  Runnable {

    private static final String TAG = "VideoDecoder";
    private VpxDecoder decoder ;
    private PackageBuffer packageBuffer;
    private boolean runFlag;
    private Thread thread;
    private byte []yuvData;
    private VideoRenderer renderer;
    /**
     * True once the renderer has accepted the video size; stop resets it.
     */
    private boolean isInit = false;
    /**
     * Limits the packet-error logging to about 30 messages; start resets it.
     */
    private int errorBuffCount = 0;

    public VideoDecoder(VideoRenderer renderer) {
        this.renderer = renderer;
        decoder = new VpxDecoder();
    }


    /**
     * 读取一个MediaPackage包，如果包读取不到，会进入等待状态，被唤醒后返回false
     * @param pkg 包结构，用于存储读取到的MediaPackage
     * @return true表示读取到了数据
     */
    private boolean readPackage(MediaPackage pkg ) {
        // Returns false after waiting instead of popping again, so the caller checks runFlag first
        // and stop can end the loop.
        synchronized (packageBuffer) {
            if (!packageBuffer.pop(pkg)) {
                try {
                    // Skips the wait once runFlag is cleared, so the thread does not block again
                    // during shutdown.
                    if (runFlag)
                        packageBuffer.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return false;
            }
            return true;
        }
    }

    public void inputMedia(byte[] data, int start, int buffSize) {
        // Packets of 4 bytes or fewer, or larger than 102400 bytes, are rejected before their
        // header is checked; this method assumes start has created packageBuffer.
        if (buffSize <=4 || buffSize > 1024*100) {
            if (errorBuffCount++ < 30) {
                Log.e(TAG, String.format("check package fail %d: buffSize:%d",errorBuffCount,buffSize));
            }
            return;
        }
        if (!MediaPackage.check(data, start, buffSize, CodecType.VP8)) {
            if (errorBuffCount++ < 30) {
                Log.e(TAG, String.format("check package fail %d:%02x %02x %02x %02x", errorBuffCount, data[0], data[1], data[2], data[3]));
            }
            return;
        }

        synchronized (packageBuffer) {
            // A failed push is only logged and the packet is dropped; the notify still wakes the
            // reader.
            if (!packageBuffer.push(data,start,buffSize)) {
                if (errorBuffCount++ < 30) {
                    Log.e(TAG, String.format("Push fail %d",errorBuffCount));
                }
            }
            packageBuffer.notify();
        }
    }

    /**
     * Frees the decoder for good and sets it to null, so this goes after stop, and start must not
     * follow it.
     */
    public void release() {
        if (decoder!=null) {
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public void run() {
        MediaPackage pkg = new MediaPackage();
        int []frameType = new int[1];
        int ret;
        int errorCount = 0;
        short seq = 0;
        // True at the start so that nothing is shown until a frame with a positive type has been
        // decoded.
        boolean forceKeyFrame = true;

        while (runFlag) {
            //读取包
            if (!readPackage(pkg)) {
                continue;
            }

            //解码
            ret = decoder.decode(pkg.getPackageData(), pkg.getDataOffset(), pkg.getSize(), yuvData, 0, yuvData.length, frameType);
            // Only the first 10 failures in a row are logged; errorCount resets when a frame
            // reaches the renderer.
            if (ret <= 0) {
                errorCount++;
                if (errorCount <= 10) {
                    Log.e(TAG, String.format("vp8_decode fail:%d ,ret:%d",errorCount, ret));
                }
                continue;
            }

            // Sequence 5 followed by 7 gives 2 and means a lost packet. Short wraparound from
            // 32767 to -32768 gives -65535, which is not counted as a gap.
            if (pkg.getNumber() - seq >1) {
                forceKeyFrame = true;
            }
            seq = pkg.getNumber();


            //设置显示尺寸
            if (frameType[0] > 0) {
                forceKeyFrame= false;
            }
            if  (forceKeyFrame) {
                continue;
            }

            // renderer.update returns false until its GL surface exists, so this is retried on
            // each shown frame until it succeeds.
            if (!isInit) {
                isInit = renderer.update(decoder.getWidth(),decoder.getHeight());
            }

            //更新数据
            if (isInit)
                renderer.update(yuvData);
            errorCount = 0;

        }

    }

    /**
     * Returns true at once while running; fails if there is no renderer or if decoder.open returns
     * nonzero.
     */
    public boolean start()  {
        if (thread !=null)
            return true;
        if (renderer ==null) {
            return false;
        }
        if (decoder.open()!=0){
            return false;
        }
        errorBuffCount = 0;
        //分配内存
        yuvData = new byte[decoder.getMaxOutBuffSize()];
        packageBuffer = new PackageBuffer(15);
        runFlag = true;
        thread = new Thread(this);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        return true;
    }

    /**
     * The order matters: clear the flag, notify under the lock to wake a waiting reader, join, and
     * only then close the decoder so it never closes during a decode.
     */
    public void stop() {
        if (thread==null) {
            return ;
        }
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
        packageBuffer = null;
        decoder.close();
        yuvData = null;
        isInit = false;
    }
}
