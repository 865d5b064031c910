/*
 * Configures Glide through its module hooks: applyOptions sets a 100 MB disk cache, an LRU memory
 * cache and an LRU bitmap pool each sized to one eighth of the VM's maximum heap (the long limit
 * is cast to int before dividing), and ARGB_8888 as the default decode format, while
 * registerComponents adds nothing.
 */
package com.galrarix.base.image.load;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 配置类
 *
 */
public class GlideModuleConfig implements GlideModule {


    /**
     * 磁盘缓存大小
     */
    int diskCacheSize = 104857600;
    /**
     * 默认内存分配大小
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 104857600 bytes is 100 × 1024 × 1024; the files go into a subdirectory named "dongya" of
        // the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "dongya", diskCacheSize));// 100 MB of disk cache
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 不注册自定义组件
    }
}
