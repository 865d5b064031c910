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
     * Sends a request built only from actionName; no other parameters are set on the bean. what is
     * passed through to tell responses apart in iResponseData.
     */
    public static void resend(Context context, String actionName, int what, IResponseData iResponseData) {

        BasePlatformBean bb = new BasePlatformBean();
        bb.setActionName(actionName);

        RCRequestNetwork.NetWorkGetData(context,bb,what,iResponseData);
    }

}
