/* Stand-in for the doctor chat SDK's RequestParams (com.alreria.healthtalk.net.http). */
package com.alreria.healthtalk.net.http;

/**
 * The chat SDK's request parameters: android-async-http's.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
