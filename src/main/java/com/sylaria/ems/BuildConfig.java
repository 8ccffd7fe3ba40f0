package com.sylaria.ems;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sylaria.ems";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.3";
  public static final boolean LOG_DEBUG = false;
  public static final boolean JPUSH_DEBUG = false;
  public static final String END_POINT = System.getProperty("ems.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com");
  public static final String BUCKET = "media-bucket-01";
  public static final String OSS_HTTPURL = "http://img1.photostore.example";
}
