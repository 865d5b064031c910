package com.e.a.a;

import com.e.a.c.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * Wraps a request body and reports the running byte count to the listener as it is written.
 */
public class ProgressRequestBody extends RequestBody {
    /**
     * 实际的待包装请求体
     */
    private final RequestBody body;
    /**
     * 实际的待包装请求体进度回调接口
     */
    private final ProgressListener listener;
    /**
     * 包装完成的BufferedSink
     */
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // The counting wrapper is built on each write around the sink given to it, so a retry or
            // redirect writes the body into its own request.
            //包装
            bufferedSink = Okio.buffer(countingSink((Sink) sink));
            //写入
            body.writeTo(bufferedSink);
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
    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            // 当前写入字节数
            long bytesWritten = 0L;
            // 总字节长度，只获取一次
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read lazily. If the body reports 0, it is read again on every
                // write.
                if (contentLength == 0) {
                    //获得总字节长度
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                listener.onRequestProgress(bytesWritten, contentLength);
            }
        };
    }
}
