package com.selvenex.ipcam.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.selvenex.ipcam.sdk";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "cn21Arm7";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "49.0";
  public static final String BUILD_TIMESTAMP = "2020-01-06 09:32:48";
  public static final String LIBRARY_PACKAGE_NAME = "com.selvenex.ipcam.sdk";
  public static final String FLAVOR_company = "cn21";
  public static final String FLAVOR_cpuArch = "arm7";
}
