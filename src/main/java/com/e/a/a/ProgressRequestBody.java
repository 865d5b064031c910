package com.e.a.a;

import com.e.a.c.ProgressListener;
import e.ab;
import e.v;

import f.g_2;
import f.l;
import f.r;

/**
 * Wraps a request body and reports the running byte count to the listener as it is written.
 */
public class ProgressRequestBody extends ab {
    /**
     * 实际的待包装请求体
     */
    private final ab body;
    /**
     * 实际的待包装请求体进度回调接口
     */
    private final ProgressListener listener;
    /**
     * 包装完成的BufferedSink
     */
    private f.d_2 bufferedSink;

    public ProgressRequestBody(ab body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public v a() {
        return body.a();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long b() {
        return body.b();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     */
    @Override
    public void a(f.d_2 sink) {
        try {
            // The counting wrapper is built on the first write and kept. Later calls still write
            // through the first sink that was wrapped.
            if (bufferedSink == null) {
                //包装
                bufferedSink = l.a(countingSink((r) sink));
            }
            //写入
            body.a(bufferedSink);
            // Flushing pushes buffered bytes through the counter, so the last progress callback
            // fires.
            bufferedSink.flush();
        } catch (IllegalStateException e){

        }
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private r countingSink(r sink) {
        return new g_2(sink) {
            // 当前写入字节数
            long bytesWritten = 0L;
            // 总字节长度，只获取一次
            long contentLength = 0L;

            @Override
            public void a_(f.c_2 source, long byteCount) {
                super.a_(source, byteCount);
                // The total is read lazily. If the body reports 0, it is read again on every
                // write.
                if (contentLength == 0) {
                    //获得总字节长度
                    contentLength = ProgressRequestBody.this.b();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                listener.onRequestProgress(bytesWritten, contentLength);
            }
        };
    }
}
