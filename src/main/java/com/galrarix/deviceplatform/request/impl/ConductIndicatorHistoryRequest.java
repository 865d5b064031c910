package com.galrarix.deviceplatform.request.impl;

/**
 * The history query of a conduct's indicator. The built task history screen only creates it; its
 * queries (queryIndicatorData, queryConductHistory) are called only by screens left out of the build.
 */
public class ConductIndicatorHistoryRequest {
}
