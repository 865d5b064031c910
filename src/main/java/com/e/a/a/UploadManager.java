/*
 * Runs uploads on a fixed-size thread pool owned by a lazily created singleton. upload() fills in
 * a default bucket and expiration, and wraps both listeners so their callbacks go through
 * ThreadUtils.post. It then copies the params and hands everything to an UploadTask run on the
 * pool.
 */
package com.e.a.a;

import com.e.a.c.CompletionListener;
import com.e.a.c.ProgressListener;
import com.e.a.d.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    private static UploadManager instance;
    private UpyunUploader uploader;
    private ExecutorService executor;

    private UploadManager() {
        // threadCount is read once, when the singleton is built. Changing it afterwards does not
        // resize the pool.
        executor = Executors.newFixedThreadPool(UploadConfig.threadCount);
        uploader = new UpyunUploader();
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public void upload(File file, final Map<String, Object> params, String formApiSecret,
                       String apiKey, final CompletionListener completionListener,
                       final ProgressListener progressListener) {

        // These defaults are written into the caller's own map, not only into the copy made below.
        if (params.get("bucket") == null) {
            params.put("bucket", UploadConfig.bucket);
        }
        if (params.get("expiration") == null) {
            // Expiration is Unix time in seconds. For example, 1,700,000,000,000 ms becomes
            // 1,700,000,000 s, plus 1,800 s, giving 1,700,001,800.
            long newExpiredAt = (System.currentTimeMillis() / 1000L) + UploadConfig.expirationSeconds;
            params.put("expiration", newExpiredAt);
        }

        ProgressListener progress = new ProgressListener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the caller passed no progress listener, the posted callback does
                        // nothing.
                        if (progressListener != null)
                            progressListener.onRequestProgress(bytesWritten, contentLength);
                    }
                });
            }
        };

        CompletionListener completion = new CompletionListener() {
            @Override
            public void onComplete(final boolean isSuccess, final String result) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        completionListener.onComplete(isSuccess, result);
                    }
                });
            }
        };

        // The task gets its own copy of the params, so later changes the caller makes to params do
        // not reach the queued upload.
        Map<String, Object> paramsCopy = new HashMap<>();
        paramsCopy.putAll(params);
        UploadTask task = new UploadTask(uploader, file, paramsCopy, formApiSecret, apiKey, completion, progress);
        executor.execute(task);
    }

}
