/*
 * Stand-in for the listener of the wristband ("手串") SDK's com.ly.BlueToothManager, which can't be
 * had: it hears the steps that one sync brought from the wristband.
 */
package com.ly;

public interface TotalDataListener {

    void getTotalData(int total);
}
