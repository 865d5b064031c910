package com.galrarix.bean;

import com.galrarix.lib.base.network.NetworkMethod;
import com.galrarix.lib.base.network.RCBean;
import com.galrarix.manger.ApplicationController;
import com.galrarix.prefernces.PreferncesBasicInfo;

/**
 * Base request entity: blank p_token, the API base URL under the app's server address and the API
 * network method for every subclass.
 */
public class Bean extends RCBean {

    public String token;

    public Bean() {
        super();
        setP_token("");
        setBaseNetUrl(ApplicationController.baseUrl + (ApplicationController.IsAddRest ? "rest/3.0/" : ""));
        setNetworkMethod(NetworkMethod.API);
    }

    /**
     * Reads the stored app token, not the field set by setToken.
     */
    public String getToken() {
        return PreferncesBasicInfo.getAppLastToken();
    }

    public void setToken(String token) {
        this.token = token;
    }

}
