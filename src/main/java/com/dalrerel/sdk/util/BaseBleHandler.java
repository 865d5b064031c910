/*
 * Abstract INotifyHandler base that keeps the BleManager passed to its constructor in a protected
 * field for subclasses to use.
 */
package com.dalrerel.sdk.util;

import com.dalrerel.ble.BleManager;

public abstract class BaseBleHandler implements INotifyHandler {

  protected BleManager bleManager;

  public BaseBleHandler(BleManager bleManager) {
    this.bleManager = bleManager;
  }
}
