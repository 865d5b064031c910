/*
 * Three list-kind codes, 1 to 3; interface fields are implicitly public static final.
 */
package com.galrarix.deviceplatform.request;

/**
 * 功能描述：设备数据列表类型<br>
 */
public interface RCDevDataListType {

    public int DEVICE_TYPE_LIST = 1;
    public int DEVICE_INDICATOR_LIST = 2;
    public int DEVICE_USER_LIST = 3;

}
