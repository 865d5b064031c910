/* Stand-in for the upyun storage SDK's UploadTask, which the app names by its shortened package (com.e.a.a). */
package com.e.a.a;

import android.util.Base64;

import com.e.a.c.CompletionListener;
import com.e.a.c.ProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * One queued form upload: the parameters become the base64 JSON policy, signed with the form API
 * secret, and the file goes to the bucket's address.
 */
public class UploadTask implements Runnable {
    private final UpyunUploader uploader;
    private final File file;
    private final Map<String, Object> params;
    private final String formApiSecret;
    private final String apiKey;
    private final CompletionListener completionListener;
    private final ProgressListener progressListener;

    public UploadTask(UpyunUploader uploader, File file, Map<String, Object> params, String formApiSecret,
                      String apiKey, CompletionListener completionListener, ProgressListener progressListener) {
        this.uploader = uploader;
        this.file = file;
        this.params = params;
        this.formApiSecret = formApiSecret;
        this.apiKey = apiKey;
        this.completionListener = completionListener;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            String policy = Base64.encodeToString(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String sign = md5(policy + "&" + formApiSecret);
            String result = uploader.upload(file, UploadConfig.apiHost + "/" + params.get("bucket"), policy, apiKey, sign, progressListener);
            completionListener.onComplete(true, result);
        } catch (Exception e) {
            completionListener.onComplete(false, e.getMessage());
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
