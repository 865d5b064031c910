/*
 * Stand-in for the callback of the earphone SDK's com.ble.BleConnectManager, which can't be had:
 * the step count that the earphone reports, or that the connection failed.
 */
package com.ble;

public interface ConnectCallback {

    void getStepCount(String stepData);

    void error();
}
