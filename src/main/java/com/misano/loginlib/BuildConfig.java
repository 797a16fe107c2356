package com.misano.loginlib;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.misano.loginlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  /**
   * 接口域名
   */
    public static final String BASE_REQUEST_HOST = "http://203.0.113.10:8082/xrz-app-web/";
    public static final String BASE_REQUEST_HOST_PHP_KEY = "app.service.example";
    public static final String BASE_REQUEST_HOST_PHP = "http://app.service.example/api/";
  public static final boolean LOG_DEBUG = true;
}
