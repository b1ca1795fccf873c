/*
 * Holds the app's push message permission name as a string constant.
 */
package com.taltevio.zhongdu.work;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.taltevio.zhongdu.work.permission.JPUSH_MESSAGE";
  }
}
