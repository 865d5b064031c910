package com.galrarix.deviceplatform.request;

import android.content.Context;

import com.galrarix.platform.base.bean.BasePlatformBean;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;

/**
 * 功能描述：n3请求<br>
 */
public class RCN3Request {

    /**
     * Sends a request built only from actionName; no other parameters are set on the bean. method is
     * the HTTP method (Request.Method), passed through to RCRequestNetwork.
     */
    public static void resend(Context context, String actionName, int method, IResponseData iResponseData) {

        BasePlatformBean bb = new BasePlatformBean();
        bb.setActionName(actionName);

        RCRequestNetwork.NetWorkGetData(context,bb,method,iResponseData);
    }

}
