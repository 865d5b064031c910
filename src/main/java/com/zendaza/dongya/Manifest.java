/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.zendaza.dongya;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zendaza.dongya.permission.JPUSH_MESSAGE";
  }
}
