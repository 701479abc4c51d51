package com.nordevel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.nordevel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anzhuo";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
}
