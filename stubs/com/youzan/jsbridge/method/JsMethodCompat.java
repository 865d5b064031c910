/* Stand-in for the Youzan shop SDK's JsMethodCompat (com.youzan.jsbridge.method). */
package com.youzan.jsbridge.method;

/** One call the page made through the bridge: the method's name and its JSON parameters. */
public class JsMethodCompat {
    private final String name;
    private final String params;

    public JsMethodCompat(String name, String params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }
}
