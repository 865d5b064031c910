/* Stand-in for the Youzan shop SDK's RequestInfoProvider (com.youzan.base.http). */
package com.youzan.base.http;

import java.util.Map;

/** What the web layer asks of the app for each request: the user and the cookies and headers to send. */
public interface RequestInfoProvider {
    String getUserId();

    String getChangedUserId(String uigKey);

    void fillRequestParams(String uid, String cookieKey, Map<String, String> cookieData);

    void fillHeaders(String cookieKey, Map<String, String> cookieData);
}
