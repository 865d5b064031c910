/* Stand-in for the Youzan shop SDK's JsCallback (com.youzan.systemweb). */
package com.youzan.systemweb;

/** The answer to a bridge call, run as script in the page. */
public interface JsCallback {
    void call(String result);
}
