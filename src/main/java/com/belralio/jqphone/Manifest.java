/*
 * Holds the app's custom JPush message permission name as a compile-time string constant.
 */
package com.belralio.jqphone;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.belralio.jqphone.permission.JPUSH_MESSAGE";
  }
}
