/*
 * Shared status codes: 0 marks success, -1 no network, and six-digit values name login and
 * rate-limit conditions.
 */
package com.galrarix.network;

/**
 * Volley请求状态码
 */
public interface RequestCode {
    int STATUS_CODE_NOT_NETWORK = -1;
    /**
     * 请求成功标识码
     */
    int STATUS_CODE_OK = 0;

    /**
     * 【440101】登陆错误
     */
    int STATUS_CODE_LOGIN_ERROR = 440101;
    /**
     * 【450103】需要退出登陆
     */
    int STATUS_CODE_LOGIN_OUT = 450103;
    /**
     * 【450401】您操作太过于频繁，请稍后
     */
    int STATUS_CODE_Operating_limit = 450401;

}
