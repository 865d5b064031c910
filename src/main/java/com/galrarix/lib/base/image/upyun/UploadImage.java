package com.galrarix.lib.base.image.upyun;

import android.graphics.BitmapFactory;

import com.e.a.a.UploadConfig;
import com.e.a.a.UploadManager;
import com.e.a.c.CompletionListener;
import com.e.a.c.ProgressListener;
import com.galrarix.lib.base.unit.RCLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a picture to the image store (the upload service's form API, UploadConfig.apiHost, in
 * the bucket "dongya" unless UploadConfig.bucket names another) as soon as it is made; the listener
 * hears the progress (percent) and then the picture's address with its width and height, or the
 * error. The type names the folder (e.g. 0 for portraits).
 */
public class UploadImage {

    public interface UploadListener {
        void onProgressListener(int progress);

        void onUpLoadOverOk(String url, int width, int height);

        void onUpLoadOverError();
    }

    public UploadImage(final UploadListener listener, File file, int type) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated just to get the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        // bucket is shared static state; it is set only while nothing has set it, and the returned
        // address uses the same value.
        if (UploadConfig.bucket == null) {
            UploadConfig.bucket = "dongya";
        }
        Map<String, Object> params = new HashMap<>();
        // The key is /image/<type>/yyyyMMdd/ followed by a UUID without dashes (32 hex
        // characters). The day uses the device's time zone.
        params.put("save-key", "/image/" + type + "/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        UploadManager.getInstance().upload(file, params, "", "", new CompletionListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (!isSuccess) {
                    RCLog.e("UploadImage", result);
                    listener.onUpLoadOverError();
                    return;
                }
                try {
                    // A reply that isn't JSON or lacks "url" is reported as an error. The path is
                    // appended after apiHost and bucket with no slash added.
                    String path = new JSONObject(result).getString("url");
                    listener.onUpLoadOverOk(UploadConfig.apiHost + "/" + UploadConfig.bucket + path, width, height);
                } catch (JSONException e) {
                    listener.onUpLoadOverError();
                }
            }
        }, new ProgressListener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength) {
                // Multiplying before dividing, in long, gives 512 of 2048 bytes as 25. An unknown
                // length of 0 or less reports 0.
                listener.onProgressListener(contentLength <= 0 ? 0 : (int) (bytesWritten * 100 / contentLength));
            }
        });
    }
}
