package com.gl365.android.member;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gl365.android.member";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "geile";
  public static final int VERSION_CODE = 80036000;
  public static final String VERSION_NAME = "8.3.7";
  // Field from build type: release
  public static final boolean IS_DEBUG_ENV = false;
}
