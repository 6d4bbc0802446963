package com.cynolia.mdfrs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rnitss.mdfrs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mdfrs";
  public static final int VERSION_CODE = 10005;
  public static final String VERSION_NAME = "1.0.2";
  public static final String PASSWORD = "YOUR_PASSWORD";
  public static final String SERVER_URL = System.getProperty("mdfrs.server_url", "https://api-server.example/rtms/api");
  public static final String USERNAME = "YOUR_USERNAME";
}
