package com.cn21.yj.selvenex.ipcam.sdk;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
  public final static String APPLICATION_ID = "com.cn21.yj.selvenex.ipcam.sdk";
  public final static String BUILD_TYPE = "debug";
  public final static String FLAVOR = "arm7";
  public final static int VERSION_CODE = 49;
  public final static String VERSION_NAME = "49.0";
}
