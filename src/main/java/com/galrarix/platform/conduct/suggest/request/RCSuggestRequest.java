/*
 * Declares the two suggestion lookups and four string type codes. Each lookup answers
 * asynchronously through an RCSuggestListener rather than through a return value.
 */
package com.galrarix.platform.conduct.suggest.request;

import com.galrarix.platform.conduct.suggest.request.listener.RCSuggestListener;

public interface RCSuggestRequest {

    /**
     * The codes are kept as strings; the implementation copies its type argument unchanged into
     * the request's base type id.
     */
    public static final String CONDUCT_SUGGEST_TYPE_SPROT
            = "1000";
    public static final String CONDUCT_SUGGEST_TYPE_DIET
            = "1001";
    public static final String CONDUCT_SUGGEST_TYPE_SLEEP
            = "1002";
    public static final String CONDUCT_SUGGEST_TYPE_MENTALITY
            = "1003";

    /**
     * 干预指标的处方信息
     *
     * @param indicatorID 指标ID
     */
    public void getIndicatorSuggestInfo(String indicatorID,
                                        RCSuggestListener listener);

    /**
     * 干预分类的处方信息
     *
     * @param TYPE 类别
     */
    public void getConductSuggestInfo(String TYPE,
                                      RCSuggestListener listener);

}
