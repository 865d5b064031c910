package com.galrarix.other.upyun.listener;

/**
 * Receives the end of an upload; the result string comes with the isComplete flag.
 */
public interface UpCompleteListener {
    /**
     * 上传完成的回调
     *
     * @param isComplete
     * @param result
     */
    void onComplete(boolean isComplete, String result);
}
