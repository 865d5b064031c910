/*
 * Queries a third-party service's status by string id, answering through a listener.
 */
package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.RCThirdServiceStatusListener;

/**
 * 功能描述：第三方服务<br>
 */
public interface RCThirdServiceRequest {

    public void serviceStatusQuery(String serviceId, RCThirdServiceStatusListener listener);
}
