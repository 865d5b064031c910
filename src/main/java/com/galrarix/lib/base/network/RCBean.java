package com.galrarix.lib.base.network;

import com.galrarix.lib.base.userinfo.RCSPUserInfo;
import com.galrarix.manger.ApplicationController;

/**
 * A request: its public fields are the parameters, the action name is its path under the base URL
 * (a path that starts with "/" is taken from the server's root). Sent with the platform token
 * unless a subclass blanks it, and with the token of getToken() unless setCheckToken(false).
 */
public class RCBean {

    /**
     * This is the base the action name is resolved against by URI rules, so its trailing slash
     * matters.
     */
    private String baseNetUrl;
    private String actionName = "";
    private NetworkMethod networkMethod;
    /**
     * Sent as "p_token" only when it is neither null nor "".
     */
    private String p_token;
    private boolean checkToken = true;

    public RCBean() {
        // Both the base URL and the token are read once, when the bean is made. Later changes to
        // either do not reach beans that already exist.
        baseNetUrl = ApplicationController.baseUrl;
        p_token = RCSPUserInfo.getLastSDKToken();
    }

    public String getBaseNetUrl() {
        return baseNetUrl;
    }

    public void setBaseNetUrl(String baseNetUrl) {
        this.baseNetUrl = baseNetUrl;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setNetworkMethod(NetworkMethod networkMethod) {
        this.networkMethod = networkMethod;
    }

    public String getP_token() {
        return p_token;
    }

    public void setP_token(String p_token) {
        this.p_token = p_token;
    }

    public boolean isCheckToken() {
        return checkToken;
    }

    /**
     * With false, no "token" parameter is sent at all.
     */
    public void setCheckToken(boolean checkToken) {
        this.checkToken = checkToken;
    }

    /**
     * The app token this request carries; none on a plain platform request.
     */
    public String getToken() {
        // Subclasses override this. The default sends "token" as "" whenever checkToken is true.
        return "";
    }
}
