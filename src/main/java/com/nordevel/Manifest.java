/*
 * Holds string constants naming two custom permissions declared under this app's package.
 */
package com.nordevel;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.nordevel.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.nordevel.permission.MIPUSH_RECEIVE";
  }
}
