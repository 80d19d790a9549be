package com.ixletra.clever;

/**
 * 自动生成的程序配置文件
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixletra.clever";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.4.3";
}
