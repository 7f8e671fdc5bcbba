package com.galmenia.galrono.pictovidslide.jd2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galmenia.galrono.pictovidslide.jd2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String SERVER_URL = "http://api.example/";
  public static final String adMob_REWARD_KEY = "ADMOB_REWARD_KEY_PLACEHOLDER";
  public static final String adMob_INTERSTITIAL_KEY = "ADMOB_INTERSTITIAL_KEY_PLACEHOLDER";
  public static final String adMob_BANNER_KEY = "ADMOB_BANNER_KEY_PLACEHOLDER";
  public static final String fB_BANNER_KEY = "FB_BANNER_KEY_PLACEHOLDER";
  public static final String fB_INTERSTITIAL_KEY = "FB_INTERSTITIAL_KEY_PLACEHOLDER";
  public static final String fB_NATIVE_KEY = "FB_NATIVE_KEY_PLACEHOLDER";
  public static final String fB_MEDIUM_RECTANGLE_KEY = "FB_MEDIUM_RECTANGLE_KEY_PLACEHOLDER";
  public static final String fB_NATIVE_BANNER_KEY = "FB_NATIVE_BANNER_KEY_PLACEHOLDER";
  public static final String startApp_APPLICATION_ID = "STARTAPP_APPLICATION_ID_PLACEHOLDER";
  public static final String startApp_ACCOUNT_ID = "STARTAPP_ACCOUNT_ID_PLACEHOLDER";
}
