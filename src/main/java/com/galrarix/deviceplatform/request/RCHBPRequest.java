package com.galrarix.deviceplatform.request;

import com.galrarix.deviceplatform.request.listener.hbp.RCHBPDoctorListener;
import com.galrarix.deviceplatform.request.listener.hbp.RCHBPVideoInstituteListener;

/**
 * 高血压服务: pages (pn from 0, 20 a page) of its doctors and of its seminar videos.
 */
public interface RCHBPRequest {

    /**
     * pn is text: "0" is the first page of 20, as BeanHBPList sends it.
     */
    void queryDoctorList(String pn, RCHBPDoctorListener listener);

    void queryVideoInstituteList(String pn, RCHBPVideoInstituteListener listener);
}
