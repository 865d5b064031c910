package com.galrarix.lib.sdk.glide;

import java.io.File;

/**
 * 图片下载监听
 */
public interface RCGlideDownListener {

    /**
     * 下载完成，及路径
     */
    void onResourceReady(File file);

    /**
     * 下载失败
     */
    void onLoadFailed(String errorMessage);
}
