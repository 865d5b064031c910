package com.galrarix.deviceplatform.request.bean;

import com.galrarix.platform.base.bean.BasePlatformBean;

/**
 * Query of the behaviour library: the records of one conduct (2001 run, 2002 sleep, 2003 ride)
 * at data_time, of one device or, when empty, of all.
 */
public class BeanGetBehaviorLibrary extends BasePlatformBean {
    public String device_id;
    public String conduct_id;
    /**
     * Same yyyyMMddHHmmss start time that getBehaviorListDetailData takes as dataTime.
     */
    public String data_time;
}
