/*
 * Holds mutable static defaults for uploads: pool size, size limits, credential lifetime,
 * timeouts, bucket and API host.
 */
package com.e.a.a;

public class UploadConfig {
    // 并行上传的线程数
    public static int threadCount = 2;
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    public static long multipartThreshold = 4 * 1024 * 1024;
    /**
     * 500 * 1024 = 512,000 bytes.
     */
    public static int chunkSize = 500 * 1024;
    // 凭证默认过期时间 (秒)，默认半个小时
    public static long expirationSeconds = 30 * 60;
    // 默认连接超时 (秒)
    public static int connectTimeout = 15;
    // 默认写超时 (秒)
    public static int writeTimeout = 30;
    // 默认读超时 (秒)
    public static int readTimeout = 30;
    /**
     * Null until assigned. It is copied into upload params that lack a bucket.
     */
    public static String bucket;
    // 上传服务地址
    public static String apiHost = "https://v0.api.upyun.com";
}
